/*
 * An empty SampleCallback that EditSampleFragment uses as its listener before onAttach and after
 * onDetach.
 */
package com.quametro.clothio.fragments;

import com.quametro.clothio.data.Sample;

/**
 * A listener that does nothing.
 *
 */
final class NoOpSampleListener implements SampleCallback {
    @Override
    public void onSampleAdded(Sample sample, long id, boolean isDraft) {
    }

    @Override
    public void onSampleChanged(Sample sample, long id, boolean isDraft) {
    }
}

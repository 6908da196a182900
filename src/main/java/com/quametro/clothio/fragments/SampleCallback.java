package com.quametro.clothio.fragments;

import com.quametro.clothio.data.Sample;

/**
 * Implemented by the host activity. isDraft tells whether the sample was saved with status 0.
 */
public interface SampleCallback {
    void onSampleAdded(Sample sample, long id, boolean isDraft);

    void onSampleChanged(Sample sample, long id, boolean isDraft);
}

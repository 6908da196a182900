package com.quametro.clothio.fragments;

import com.quametro.clothio.data.Sample;

/**
 * Implemented by the host activity. isDraft tells whether the sample had status 0 when it was
 * loaded.
 */
public interface SampleCallback {
    void onSampleAdded(Sample sample, long id, boolean isDraft);

    void onSampleChanged(Sample sample, long id, boolean isDraft);
}

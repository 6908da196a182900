package com.quametro.clothio.fragments;

import com.quametro.clothio.data.Sample;

/**
 * A sample save listener that dismisses the Waiting Dialog and notifies the
 * activity of the sample saving result.
 *
 */
class SampleSaveListener implements SampleCallback {

    final EditSampleFragment owner;

    SampleSaveListener(EditSampleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSampleAdded(Sample sample, long id, boolean isDraft) {
        // The dialog is dismissed before the activity is told the result.
        WaitingDialogFragment.dismiss(owner.getActivity());
        owner.listener.onSampleAdded(sample, id, isDraft);
    }

    @Override
    public void onSampleChanged(Sample sample, long id, boolean isDraft) {
        WaitingDialogFragment.dismiss(owner.getActivity());
        owner.listener.onSampleChanged(sample, id, isDraft);
    }
}

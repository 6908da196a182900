/*
 * Shows or hides the storage field, width, length, dimension label, times sign and unit text
 * together, following the owns check box. When they are shown, the unit text is refilled from the
 * measure unit in PreferenceData. It reads owner.unitText, so that field must be assigned before
 * the first change fires.
 */
package com.quametro.clothio.fragments;

import android.view.View;
import android.widget.CompoundButton;

import com.quametro.clothio.R;
import com.quametro.clothio.data.PreferenceData;

/**
 * Listen for owns Checkbox changes and show or hide the corresponding widgets.
 *
 */
class StorageToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditSampleFragment owner;
    final View rootView;

    StorageToggleListener(EditSampleFragment owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        if (checked) {
            rootView.findViewById(R.id.storage).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.width).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.length).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.dimText).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.times).setVisibility(View.VISIBLE);
            owner.unitText.setVisibility(View.VISIBLE);
            // Read again on every tick, so a changed measure-unit preference shows the next time
            // the box is checked.
            owner.unitText.setText(PreferenceData.getInstance(owner.getActivity()).getMeasureUnit());
        } else {
            // GONE frees the widgets' layout space, unlike INVISIBLE.
            rootView.findViewById(R.id.storage).setVisibility(View.GONE);
            rootView.findViewById(R.id.width).setVisibility(View.GONE);
            rootView.findViewById(R.id.length).setVisibility(View.GONE);
            rootView.findViewById(R.id.dimText).setVisibility(View.GONE);
            rootView.findViewById(R.id.times).setVisibility(View.GONE);
            owner.unitText.setVisibility(View.GONE);
        }
    }
}

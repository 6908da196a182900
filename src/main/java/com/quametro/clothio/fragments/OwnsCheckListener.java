/*
 * Handles changes to the detail screen's owns box. It stores the new value on the sample, saves
 * the sample, and shows or hides the length bar, its value text and its unit to match.
 */
package com.quametro.clothio.fragments;

import android.view.View;
import android.widget.CompoundButton;

import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.data.Sample;

import java.sql.SQLException;

class OwnsCheckListener implements CompoundButton.OnCheckedChangeListener{
	final SampleDetailFragment fragment;
	
	OwnsCheckListener(SampleDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.sample.setOwns(isChecked);

		// The save uses the fragment's current connectionSource. A failed update is swallowed,
		// leaving the flag set only in memory.
		try {
			DaoManager.createDao(fragment.connectionSource, Sample.class).update(fragment.sample);
		} catch (SQLException e) {}
		
        // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not shift
        // when the box is toggled.
        if (isChecked) {
        	fragment.lengthBar.setVisibility(View.VISIBLE);
        	fragment.lengthText.setVisibility(View.VISIBLE);
        	fragment.unitText.setVisibility(View.VISIBLE);
        } else {
        	fragment.lengthBar.setVisibility(View.INVISIBLE);
        	fragment.lengthText.setVisibility(View.INVISIBLE);
        	fragment.unitText.setVisibility(View.INVISIBLE);
        }
	}

}

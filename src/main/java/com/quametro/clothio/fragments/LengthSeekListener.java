/*
 * Connects the detail fragment's length seek bar to its sample. Progress is counted in tenths of
 * the unit. The label follows every progress change, and the sample is saved when a touch ends.
 */
package com.quametro.clothio.fragments;

import android.widget.SeekBar;

import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.data.Sample;

import java.sql.SQLException;

class LengthSeekListener implements SeekBar.OnSeekBarChangeListener{
	final SampleDetailFragment fragment;
	
	LengthSeekListener(SampleDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so programmatic setProgress calls update the label too. For
		// example, progress 25 shows "2.5".
		fragment.lengthText.setText(progress / 10.0f + "");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = fragment.lengthBar.getProgress();
		fragment.sample.setLength(progress / 10.0f);
		// The new max is twice the chosen value, which puts the thumb back at mid-bar. For
		// example, progress 40 (4.0) gives max 80, and 0 resets the max to 1000.
		fragment.lengthBar.setMax(progress==0?1000:progress * 2);
		try {
			// The update goes through the fragment's current connectionSource. An SQLException is
			// swallowed, leaving the length changed only in memory.
			DaoManager.createDao(fragment.connectionSource, Sample.class).update(fragment.sample);
		} catch (SQLException e) {}
	}

}

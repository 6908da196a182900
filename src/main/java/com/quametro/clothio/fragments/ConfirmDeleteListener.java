/*
 * Runs when the delete dialog's positive button is pressed. It opens a Sample DAO on the app's
 * database helper and deletes the detail fragment's current sample. When the delete succeeds, it
 * notifies the activity.
 */
package com.quametro.clothio.fragments;

import android.content.DialogInterface;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.data.ClothDatabase;
import com.quametro.clothio.data.Sample;

import java.sql.SQLException;

class ConfirmDeleteListener implements DialogInterface.OnClickListener{
	final DeleteItemListener owner;
	
	ConfirmDeleteListener(DeleteItemListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,	int which) {
		ClothDatabase database = OpenHelperManager.getHelper(owner.fragment.getActivity(), ClothDatabase.class);
		
		// This replaces the fragment's shared connectionSource, which the length and owns
		// listeners later use for their updates.
		owner.fragment.connectionSource = new AndroidConnectionSource(database);
		
		Dao<Sample, String> sampleDao = null;
		
		try {
			sampleDao = DaoManager.createDao(owner.fragment.connectionSource, Sample.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		try {
			// delete returns the number of rows removed. Only a count of exactly 1 sends
			// onSampleDeleted, so an id with no row sends nothing.
			if (sampleDao.delete(owner.fragment.sample) == 1) {
	            owner.fragment.callbacks.onSampleDeleted(owner.fragment.sample.getId());
	        }
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}

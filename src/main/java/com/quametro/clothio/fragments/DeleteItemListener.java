/*
 * Asks for confirmation when the detail screen's delete item is chosen. It builds a yes/no alert
 * dialog and hands itself to ConfirmDeleteListener and CancelDeleteListener, which reach the
 * fragment through its fragment field.
 */
package com.quametro.clothio.fragments;

import android.app.AlertDialog;
import android.view.MenuItem;

import com.quametro.clothio.R;

class DeleteItemListener implements MenuItem.OnMenuItemClickListener{
	final SampleDetailFragment fragment;
	
	DeleteItemListener(SampleDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(R.string.delete_sample_message)
                .setTitle(R.string.delete_sample_title);
        builder.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this));
        builder.setNegativeButton(android.R.string.no, new CancelDeleteListener(this));

        // Create the AlertDialog object and show it
        builder.create().show();

		// Returning true reports the menu click as consumed.
		return true;
	}

}

/*
 * Opens EditSampleActivity for the sample shown in the detail fragment when its edit item is
 * chosen.
 */
package com.quametro.clothio.fragments;

import android.content.Intent;
import android.view.MenuItem;

import com.quametro.clothio.EditSampleActivity;

class EditItemListener implements MenuItem.OnMenuItemClickListener{
	final SampleDetailFragment fragment;
	
	EditItemListener(SampleDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent detailIntent = new Intent(fragment.getActivity(), EditSampleActivity.class);
        // The id of the sample currently loaded is passed under the extra key "id".
        detailIntent.putExtra("id", fragment.sample.getId());
        fragment.startActivity(detailIntent);
		return true;
	}

}

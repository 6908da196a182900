package com.quametro.clothio.fragments;

import android.view.MenuItem;

/**
 * Forwards the new-sample action to the list fragment's callbacks and reports the click as handled.
 */
class SelectAllMenuListener implements MenuItem.OnMenuItemClickListener {
	final SampleListFragment fragment;
	
	SelectAllMenuListener(SampleListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		fragment.callbacks.onNewSample();
        return true;
	}
}

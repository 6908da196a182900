package com.quametro.clothio.fragments;

import android.view.MenuItem;

/**
 * Forwards select-all to the list fragment's callbacks and reports the click as handled.
 */
class SelectAllMenuListener implements MenuItem.OnMenuItemClickListener {
	final SampleListFragment fragment;
	
	SelectAllMenuListener(SampleListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		fragment.callbacks.onSelectAll();
        return true;
	}
}

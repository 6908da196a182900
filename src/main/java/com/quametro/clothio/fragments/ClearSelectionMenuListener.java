package com.quametro.clothio.fragments;

import android.view.MenuItem;

/**
 * Forwards the filter action to the list fragment's callbacks and reports the click as handled.
 */
class ClearSelectionMenuListener implements MenuItem.OnMenuItemClickListener {
	final SampleListFragment fragment;
	
	ClearSelectionMenuListener(SampleListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		fragment.callbacks.onShowFilters();
        return true;
	}
}

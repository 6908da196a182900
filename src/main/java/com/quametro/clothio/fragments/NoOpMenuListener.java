/*
 * Consumes menu item clicks without taking any action, by always returning true.
 */
package com.quametro.clothio.fragments;

import android.view.MenuItem;

class NoOpMenuListener implements MenuItem.OnMenuItemClickListener {
	final SampleListFragment fragment;
	
	NoOpMenuListener(SampleListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return true;
	}
}

/*
 * Brings the search drawer toggle's indicator in line with the drawer's open or closed state
 * whenever it is run.
 */
package com.quametro.clothio.fragments;

class RefreshRunnable implements Runnable {
	final SearchDrawerFragment fragment;
	
	RefreshRunnable(SearchDrawerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.drawerToggle.syncState();
	}
}

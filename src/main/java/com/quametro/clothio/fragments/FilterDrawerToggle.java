/*
 * Drives the action bar toggle for the search drawer. Every open or close makes the activity
 * rebuild its options menu. The first open also records in default shared preferences, under
 * navigation_drawer_learned, that the drawer has been seen.
 */
package com.quametro.clothio.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class FilterDrawerToggle extends ActionBarDrawerToggle {
	final SearchDrawerFragment fragment;
	
	FilterDrawerToggle(SearchDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout,
	           int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
	    // The three resource ids are the drawer icon and the accessibility descriptions for the
	    // open and close states.
	    super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
	    this.fragment = fragment;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	    super.onDrawerOpened(drawerView);
	    // Both drawer callbacks act only when fragment.isAdded() is true.
	    if (fragment.isAdded()) {
	        // The fragment's in-memory flag skips the preference write on every later open.
	        if (!fragment.drawerLearned) {
	            fragment.drawerLearned = true;
	            // apply() saves the edit asynchronously, so the drawer callback does not wait on
	            // storage.
	            PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
	                    .edit()
	                    .putBoolean("navigation_drawer_learned", true)
	                    .apply();
	        }
	        // Invalidating the menu makes the activity call its menu callbacks again, so the menu
	        // items can follow the drawer state.
	        fragment.getActivity().supportInvalidateOptionsMenu();
	    }
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	    super.onDrawerClosed(drawerView);
	    if (fragment.isAdded()) {
	        fragment.getActivity().supportInvalidateOptionsMenu();
	    }
	}
}

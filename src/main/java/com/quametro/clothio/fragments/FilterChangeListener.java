/*
 * Reruns the search drawer's filters whenever a view it is registered on is clicked or a compound
 * button changes state. Both callbacks do the same thing.
 */
package com.quametro.clothio.fragments;

import android.view.View;
import android.widget.CompoundButton;

public class FilterChangeListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	final SearchDrawerFragment fragment;
	
	public FilterChangeListener(SearchDrawerFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	fragment.applyFilters();
    }

	@Override
	public void onClick(View v) {
		fragment.applyFilters();
	}
}

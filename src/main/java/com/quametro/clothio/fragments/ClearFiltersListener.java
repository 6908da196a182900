/*
 * Unticks the search drawer's colour, material, pattern and owns checkboxes, then runs one filter
 * pass. The static searchEnabled flag on SearchDrawerFragment is held false while the boxes change
 * and is set back to true before applyFilters is called.
 */
package com.quametro.clothio.fragments;

import android.view.View;

class ClearFiltersListener implements View.OnClickListener {
	final SearchDrawerFragment fragment;
	
	ClearFiltersListener(SearchDrawerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// setChecked(false) fires a box's checked-change listener only when the box was ticked.
		// Any such listener runs while this flag is false.
		SearchDrawerFragment.searchEnabled = false;
		
		// Colour boxes, in the same order as the search drawer's colour fields.
		fragment.whiteCheck.setChecked(false);
        fragment.greyCheck.setChecked(false);
        fragment.blackCheck.setChecked(false);
        fragment.redCheck.setChecked(false);
        fragment.orangeCheck.setChecked(false);
        fragment.yellowCheck.setChecked(false);
        fragment.aquamarineCheck.setChecked(false);
        fragment.greenCheck.setChecked(false);
        fragment.lightBlueCheck.setChecked(false);
        fragment.darkBlueCheck.setChecked(false);
        fragment.purpleCheck.setChecked(false);
        fragment.pinkCheck.setChecked(false);
        fragment.brownCheck.setChecked(false);

        // Material boxes.
        fragment.cottonCheck.setChecked(false);
        fragment.linenCheck.setChecked(false);
        fragment.silkCheck.setChecked(false);
        fragment.woolCheck.setChecked(false);
        fragment.polyesterCheck.setChecked(false);
        fragment.rayonCheck.setChecked(false);
        fragment.nylonCheck.setChecked(false);
        fragment.acrylicCheck.setChecked(false);

        // Pattern boxes.
        fragment.plainCheck.setChecked(false);
        fragment.stripedCheck.setChecked(false);
        fragment.checkedCheck.setChecked(false);
        fragment.plaidCheck.setChecked(false);
        fragment.polkaCheck.setChecked(false);
        fragment.chevronCheck.setChecked(false);
        fragment.animalCheck.setChecked(false);
        fragment.floralCheck.setChecked(false);
        fragment.geometricCheck.setChecked(false);
        fragment.abstractCheck.setChecked(false);
        fragment.houndstoothCheck.setChecked(false);
        fragment.childishCheck.setChecked(false);
        fragment.patchworkCheck.setChecked(false);
        fragment.motifCheck.setChecked(false);
        
        // The owns box is cleared last, before the flag goes back on.
        fragment.ownsCheck.setChecked(false);

        // The flag must be true again before the pass below, so that the filters run with it in
        // its normal state.
        SearchDrawerFragment.searchEnabled = true;
        
        // A single pass over the fully cleared state, rather than one pass for each box that
        // changed.
        fragment.applyFilters();
	}
}

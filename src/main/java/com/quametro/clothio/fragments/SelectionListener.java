package com.quametro.clothio.fragments;

/**
 * Receives the chosen sample by id, plus the new-sample and filter actions.
 */
public interface SelectionListener {
	public void onItemSelected(long sampleId, boolean isDraft);
	public void onNewSample();
	public void onShowFilters();
}

/*
 * SelectionListener whose three callbacks ignore every event.
 */
package com.quametro.clothio.fragments;

final class NoOpSelectionListener implements SelectionListener {
	@Override
	public void onItemSelected(long sampleId, boolean isDraft) {}
	@Override
	public void onNewSample(){}
	@Override
	public void onShowFilters(){}
}

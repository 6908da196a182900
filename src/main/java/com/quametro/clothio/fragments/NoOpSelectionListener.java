package com.quametro.clothio.fragments;

/**
 * Ignores every selection event, for use when nothing listens.
 */
final class NoOpSelectionListener implements SelectionListener {
	@Override
	public void onItemToggled(long sampleId, boolean selected) {}
	@Override
	public void onSelectAll(){}
	@Override
	public void onClearSelection(){}
}

package com.quametro.clothio.fragments;

/**
 * Receives selection changes by sample id, plus select-all and clear requests.
 */
public interface SelectionListener {
	public void onItemToggled(long sampleId, boolean selected);
	public void onSelectAll();
	public void onClearSelection();
}

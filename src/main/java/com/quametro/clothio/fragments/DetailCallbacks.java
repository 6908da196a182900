package com.quametro.clothio.fragments;

/**
 * A callback interface that all activities containing fragment must
 * implement. This mechanism allows activities to be notified when a
 * sample has been deleted.
 */
public interface DetailCallbacks {
	/**
	 * Called only after exactly one row was deleted, with that sample's id.
	 */
	public void onSampleDeleted(long sampleId);
}

/*
 * Empty DetailCallbacks held by the detail fragment while no activity is attached.
 */
package com.quametro.clothio.fragments;

final class NoOpDetailCallbacks implements DetailCallbacks {
	@Override
	public void onSampleDeleted(long sampleId) {}
}

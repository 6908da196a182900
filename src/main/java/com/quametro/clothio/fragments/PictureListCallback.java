package com.quametro.clothio.fragments;

import java.util.ArrayList;

/**
 * A callback for filter selection / cancellation.
 *
 */
public interface PictureListCallback {

    /**
     * Receives the column names of the ticked filters.
     */
    public abstract void onFiltersSelected(ArrayList<String> checks);

    /**
     * Called when no filter is ticked.
     */
    public abstract void onCancelled();

}

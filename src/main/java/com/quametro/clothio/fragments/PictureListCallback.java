package com.quametro.clothio.fragments;

import java.util.ArrayList;

/**
 * A callback for picture list selection / cancellation.
 *
 */
public interface PictureListCallback {

    /**
     * Receives the paths of the chosen pictures.
     */
    public abstract void onPicturesSelected(ArrayList<String> paths);

    /**
     * Called when selection ends without a choice.
     */
    public abstract void onCancelled();

}

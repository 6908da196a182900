package com.quametro.clothio.fragments;

/**
 * A callback for a String value.
 *
 */
public interface StringCallback {
    /**
     * Called with the chosen value.
     */
    public abstract void onSelected(String value);
}

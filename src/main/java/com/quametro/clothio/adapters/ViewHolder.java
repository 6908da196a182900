/*
 * Holds the child views of one list item, so they are found once in newView and not again on every
 * bind.
 */
package com.quametro.clothio.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    public ImageView thumb;
    public LinearLayout designerContainer;
    public TextView title;
    public TextView designer;
    public TextView draftTag;
}

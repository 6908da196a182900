/*
 * Shows each cursor row as a list item by reading it into a Sample. newView inflates the item
 * layout once and keeps its child views in a ViewHolder stored as the view's tag; bindView reads
 * that holder back for every row the view is reused for. bindView puts a placeholder image in the
 * thumbnail, sets the texts or the draft tag, and only then hands an image-load task to the
 * application's submit, which fills the thumbnail later.
 */
package com.quametro.clothio.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quametro.clothio.R;
import com.quametro.clothio.imaging.ImageLoadRunnable;
import com.quametro.clothio.imaging.PriorityFutureTask;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.helpers.ClothioApplication;

public class SampleCursorAdapter extends CursorAdapter {

    public SampleCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Any view passed here must come from newView, which sets the tag; otherwise holder is
        // null and the next lines fail.
        ViewHolder holder = (ViewHolder) view.getTag();
        Sample sample = new Sample(cursor);

        // Set thumbnail
        holder.thumb.setImageResource(R.drawable.search_anim_icon);
        // The task holds the thumbnail view and the picture path. The placeholder set just above
        // keeps a reused view from showing the previous row's image until the load finishes.
        PriorityFutureTask task = new PriorityFutureTask(new ImageLoadRunnable(
                holder.thumb, sample.getPicture()));

        if (sample.getStatus() == Sample.STATUS_DRAFT) {
            // The tilt depends only on the id, so a row gets the same angle each time it is bound;
            // for example id 5 gives 685 % 23 = 18, negated because 5 is odd, so -18, while id 4
            // gives +19; for non-negative ids the angle stays between -22 and 22.
            float rotation = sample.getId() * 137 % 23 *
                    (sample.getId() % 2 == 0 ? 1 : -1);
            holder.draftTag.setRotation(rotation);
            holder.draftTag.setVisibility(View.VISIBLE);
            holder.designerContainer.setVisibility(View.GONE);
            // Texts are cleared because views are reused, and an earlier row's name or designer
            // would otherwise remain.
            holder.designer.setText("");
            holder.title.setText("");
        } else {
            holder.draftTag.setVisibility(View.GONE);
            holder.title.setText(sample.getName());

            if (sample.getDesigner().length() > 0) {
                holder.designerContainer.setVisibility(View.VISIBLE);
                holder.designer.setText(sample.getDesigner());
            } else {
                // The designer text is not cleared here; hiding its container is enough to keep a
                // stale name out of sight.
                holder.designerContainer.setVisibility(View.GONE);
            }
        }

        ((ClothioApplication) context.getApplicationContext()).submit(task);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View v = LayoutInflater.from(context).inflate(R.layout.sample_list_item, parent, false);

        // Find Views and store their references in this holder.
        holder.title = (TextView) v.findViewById(R.id.title);
        holder.designer = (TextView) v.findViewById(R.id.designer);
        holder.thumb = (ImageView) v.findViewById(R.id.thumb);
        holder.designerContainer = (LinearLayout) v.findViewById(R.id.designerContainer);
        holder.draftTag = (TextView) v.findViewById(R.id.draftTag);

        // Associate the holder with the view for later lookup.
        v.setTag(holder);

        return v;
    }
}

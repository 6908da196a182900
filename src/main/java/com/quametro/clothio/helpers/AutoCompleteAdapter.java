package com.quametro.clothio.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quametro.clothio.R;
import com.quametro.clothio.data.AutoCompleteDummy;
import com.quametro.clothio.imaging.ImageLoadRunnable;
import com.quametro.clothio.imaging.PriorityFutureTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests stored names, each shown with up to four thumbnails of the samples that use it. Typing
 * keeps the names that start with the typed text; picking one puts the name into the field.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<AutoCompleteDummy> items;
    private List<AutoCompleteDummy> shown;

    public AutoCompleteAdapter(Context context, ArrayList<AutoCompleteDummy> items) {
        this.context = context;
        this.items = items;
        this.shown = items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AutoCompleteDummy getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoCompleteDummy item = getItem(position);
        AutoCompleteDummy.AutoCompleteDummyClassHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.autocomplete_item, parent, false);
            holder = item.new AutoCompleteDummyClassHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sample1 = (ImageView) convertView.findViewById(R.id.sample1);
            holder.sample2 = (ImageView) convertView.findViewById(R.id.sample2);
            holder.sample3 = (ImageView) convertView.findViewById(R.id.sample3);
            holder.sample4 = (ImageView) convertView.findViewById(R.id.sample4);
            convertView.setTag(holder);
        } else {
            holder = (AutoCompleteDummy.AutoCompleteDummyClassHolder) convertView.getTag();
        }

        holder.name.setText(item.name);
        ImageView[] thumbs = {holder.sample1, holder.sample2, holder.sample3, holder.sample4};
        for (int i = 0; i < thumbs.length; i++) {
            if (i < item.samples.size()) {
                // Loaded as the sample list loads its thumbnails.
                thumbs[i].setVisibility(View.VISIBLE);
                thumbs[i].setImageResource(R.drawable.search_anim_icon);
                ((ClothioApplication) context.getApplicationContext()).submit(new PriorityFutureTask(
                        new ImageLoadRunnable(thumbs[i], item.samples.get(i).getPicture())));
            } else {
                thumbs[i].setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new NameFilter();
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<AutoCompleteDummy> matches = new ArrayList<AutoCompleteDummy>();
            String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
            for (AutoCompleteDummy item : items) {
                if (item.name.toLowerCase(Locale.getDefault()).startsWith(typed)) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shown = (List<AutoCompleteDummy>) results.values;
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object result) {
            return ((AutoCompleteDummy) result).name;
        }
    }
}

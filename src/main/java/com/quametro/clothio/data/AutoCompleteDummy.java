package com.quametro.clothio.data;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Represents the results for an AutoCompleteTextView.
 */
public class AutoCompleteDummy {

	/**
	 * The source query for these results.
	 */
	public String name;

	/**
	 * The Samples themselves.
	 */
	public List<Sample> samples;

	/**
	 * View holder for one result row: four sample thumbnail slots and the query label.
	 */
	public class AutoCompleteDummyClassHolder {

		public ImageView sample1;
		public ImageView sample2;
		public ImageView sample3;
		public ImageView sample4;

		public TextView name;
	}
}

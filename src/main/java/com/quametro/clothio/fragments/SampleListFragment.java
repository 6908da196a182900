package com.quametro.clothio.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ap;
import android.support.v4.app.as;
import android.support.v4.app.at;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quametro.clothio.R;
import com.quametro.clothio.adapters.SampleCursorAdapter;
import com.quametro.clothio.data.loaders.SampleLoader;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

/**
 * A list fragment showing the stored samples. List items can be given an
 * 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the
 * {@link SelectionListener} interface.
 */
public class SampleListFragment extends ap implements
		at<Cursor> {
	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	SelectionListener callbacks;

	/**
	 * A dummy implementation of the {@link SelectionListener} interface that
	 * does nothing. Used only when this fragment is not attached to an
	 * activity.
	 */
	private static SelectionListener dummyCallbacks = new NoOpSelectionListener();

	private static int instanceCount = 0;
	/**
	 * The current activated item position.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;

	// Sample adapter
	private SampleCursorAdapter adapter;
	// Progress bar
	private SmoothProgressBar progressBar;
	// Progress text
	private TextView emptyText;
	
	// Animator
	private com.a.a.i fadeInAnimator, fadeOutAnimator;
	
	/**
	 * Stays -1 until the first load finishes, then holds that load's row count. Nothing here
	 * resets it, so the empty-text choice is made only once.
	 */
	private long itemCount = -1;

	public SampleListFragment() {
		// Starts with the no-op listener so that clicks arriving before attachment, or after
		// detachment, go nowhere.
		callbacks = dummyCallbacks;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof SelectionListener)) {
			// Fails fast when the host activity cannot receive selection callbacks.
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (SelectionListener) activity;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		c(true);
	}

	/**
	 * Id 1000 loads all non-removed samples. Id 1001 reads its filter column names from args under
	 * BUNDLE_CHECKS. Any other id returns null. The progress bar fades in and the empty view is
	 * hidden while the query runs.
	 */
	@Override
	public android.support.v4.a.m<Cursor> a(int id,
			Bundle args) {
		// Start animation for filling information
		fadeInAnimator.a();
		a().getEmptyView().setVisibility(View.GONE);
		
		
		SampleLoader loader = null;
		switch (id) {
		case 1000:
			loader = new SampleLoader(j());
			break;
		case 1001:
			// If a filter bundle was specified, those items are added to the
			// loader
			ArrayList<String> checks = args
					.getStringArrayList(SampleLoader.BUNDLE_CHECKS);
			loader = new SampleLoader(j(), checks);
			break;
		}
		return loader;
	}

	@Override
	public void a(android.support.v4.a.m<Cursor> loader,
			Cursor data) {
		// Put results to the list (data)
		a().getEmptyView().setVisibility(View.VISIBLE);
		adapter.b(data);
		
		if (itemCount < 0) {
			// If it's the first load, emptyText is changed between "no items found" or "to much filtered"
			itemCount = data.getCount();
			// If the first load found rows, any later empty list can only come from filtering, so
			// the empty text says so instead of "no items".
			if (itemCount > 0) {
				emptyText.setText(R.string.too_much_filtered);	
			}
		}

		fadeOutAnimator.a();
	}

	@Override
	public void a(android.support.v4.a.m<Cursor> loader) {
		// Release the cursor held by the adapter
		adapter.b(null);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		// Loading starts only after the view has been built, because the loader callbacks use the
		// adapter, progress bar and empty text created there.
		loadSamples();
	}
	
	@Override
	public void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);
		inflater.inflate(R.menu.sample_list, menu);
		menu.findItem(R.id.filter).setOnMenuItemClickListener(new NoOpMenuListener(this));
		menu.findItem(R.id.newSample).setOnMenuItemClickListener(new SelectAllMenuListener(this));
		menu.findItem(R.id.filter).setOnMenuItemClickListener(new ClearSelectionMenuListener(this));
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sample_list, container, false);

		adapter = new SampleCursorAdapter(j(), null);

		// Set adapter to listview
		a(adapter);
		
		// Setup fade animations for the progress bar
		progressBar = (SmoothProgressBar) view.findViewById(R.id.listProgress);
		fadeInAnimator = com.a.a.i.a(progressBar, "alpha", new float[]{1f});
		fadeInAnimator.a(250L);
		
		fadeOutAnimator = com.a.a.i.a(progressBar, "alpha", new float[]{0f});
		fadeOutAnimator.a(2500L);
		
		emptyText = (TextView) view.findViewById(R.id.emptyViewText);
		
		return view;
	}

	@Override
	public void a(ListView listView, View view, int position,
			long id) {
		super.a(listView, view, position, id);
		// The second argument is true only when the row's status column is 0. Removed rows (status
		// -1) never reach the list because the loader excludes them.
		callbacks.onItemSelected(
				id,
				((Cursor) listView.getItemAtPosition(position)).getInt(((Cursor) listView
						.getItemAtPosition(position)).getColumnIndex("status")) == 0);
	}

	/**
	 * checks holds column names that must all be true, for example ["owns", "red"]. They reach the
	 * loader through BUNDLE_CHECKS, and forceLoad makes the query run right away.
	 */
	public void loadFiltered(ArrayList<String> checks) {
		Bundle extras = new Bundle();
		extras.putStringArrayList(SampleLoader.BUNDLE_CHECKS, checks);
		as mgr = j().g();
		mgr.a(1001);
		mgr.a(1000);
		android.support.v4.a.m<Cursor> loader = mgr
				.a(1001, extras, this);
		loader.forceLoad();
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setSingleChoice(boolean isSingle) {
		a().setChoiceMode(
				isSingle ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * Clearing unchecks the previously activated row. The new position is stored either way, so a
	 * later clear knows which row to uncheck.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			a().setItemChecked(activatedPosition, false);
		} else {
			a().setItemChecked(position, true);
		}

		activatedPosition = position;
	}

	/**
	 * Unfiltered load: id 1000 ignores its args, so none are passed.
	 */
	public void loadSamples() {
		// Call loader to load data from database
		as mgr = j().g();
		mgr.a(1001);
		mgr.a(1000);
		android.support.v4.a.m<Cursor> loader = mgr
				.a(1000, null, this);
		loader.forceLoad();
	}

	@Override
	public void d() {
		super.d();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = dummyCallbacks;
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
		// Nothing is written for INVALID_POSITION, so on restore the key is absent and no row is
		// re-activated.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}
}

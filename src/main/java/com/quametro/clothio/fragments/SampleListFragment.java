package com.quametro.clothio.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.quametro.clothio.R;
import com.quametro.clothio.adapters.SampleCursorAdapter;
import com.quametro.clothio.data.Sample;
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
public class SampleListFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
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
	private ObjectAnimator fadeInAnimator, fadeOutAnimator;
	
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof SelectionListener)) {
			// Fails fast when the host activity cannot receive selection callbacks.
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (SelectionListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Id 1000 loads all non-removed samples. Id 1001 reads its filter column names from args under
	 * BUNDLE_CHECKS. Any other id returns null. The progress bar fades in and the empty view is
	 * hidden while the query runs.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id,
			Bundle args) {
		// Start animation for filling information
		fadeInAnimator.start();
		getListView().getEmptyView().setVisibility(View.GONE);
		
		
		SampleLoader loader = null;
		switch (id) {
		case 1000:
			loader = new SampleLoader(getActivity());
			break;
		case 1001:
			// If a filter bundle was specified, those items are added to the
			// loader
			ArrayList<String> checks = args
					.getStringArrayList(SampleLoader.BUNDLE_CHECKS);
			loader = new SampleLoader(getActivity(), checks);
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor data) {
		// Put results to the list (data)
		getListView().getEmptyView().setVisibility(View.VISIBLE);
		adapter.swapCursor(data);
		
		if (itemCount < 0) {
			// If it's the first load, emptyText is changed between "no items found" or "to much filtered"
			itemCount = data.getCount();
			// If the first load found rows, any later empty list can only come from filtering, so
			// the empty text says so instead of "no items".
			if (itemCount > 0) {
				emptyText.setText(R.string.too_much_filtered);	
			}
		}

		fadeOutAnimator.start();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Release the cursor held by the adapter
		adapter.swapCursor(null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.sample_list, menu);
		menu.findItem(R.id.filter).setOnMenuItemClickListener(new NoOpMenuListener(this));
		menu.findItem(R.id.newSample).setOnMenuItemClickListener(new SelectAllMenuListener(this));
		menu.findItem(R.id.filter).setOnMenuItemClickListener(new ClearSelectionMenuListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sample_list, container, false);

		adapter = new SampleCursorAdapter(getActivity(), null);

		// Set adapter to listview
		setListAdapter(adapter);
		
		// Setup fade animations for the progress bar
		progressBar = (SmoothProgressBar) view.findViewById(R.id.listProgress);
		fadeInAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f);
		fadeInAnimator.setDuration(250L);
		
		fadeOutAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0f);
		fadeOutAnimator.setDuration(2500L);
		
		emptyText = (TextView) view.findViewById(R.id.emptyViewText);
		
		return view;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		// The second argument is true only when the row's status column is 0. Removed rows (status
		// -1) never reach the list because the loader excludes them.
		callbacks.onItemSelected(
				id,
				((Cursor) listView.getItemAtPosition(position)).getInt(((Cursor) listView
						.getItemAtPosition(position)).getColumnIndex("status")) == Sample.STATUS_DRAFT);
	}

	/**
	 * checks holds column names that must all be true, for example ["owns", "red"]. They reach the
	 * loader through BUNDLE_CHECKS, and forceLoad makes the query run right away.
	 */
	public void loadFiltered(ArrayList<String> checks) {
		Bundle extras = new Bundle();
		extras.putStringArrayList(SampleLoader.BUNDLE_CHECKS, checks);
		LoaderManager mgr = getActivity().getSupportLoaderManager();
		mgr.destroyLoader(1001);
		mgr.destroyLoader(1000);
		Loader<Cursor> loader = mgr
				.initLoader(1001, extras, this);
		loader.forceLoad();
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setSingleChoice(boolean isSingle) {
		getListView().setChoiceMode(
				isSingle ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * Clearing unchecks the previously activated row. The new position is stored either way, so a
	 * later clear knows which row to uncheck.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		activatedPosition = position;
	}

	/**
	 * Unfiltered load: id 1000 ignores its args, so none are passed.
	 */
	public void loadSamples() {
		// Call loader to load data from database
		LoaderManager mgr = getActivity().getSupportLoaderManager();
		mgr.destroyLoader(1001);
		mgr.destroyLoader(1000);
		Loader<Cursor> loader = mgr
				.initLoader(1000, null, this);
		loader.forceLoad();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = dummyCallbacks;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is written for INVALID_POSITION, so on restore the key is absent and no row is
		// re-activated.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}
}

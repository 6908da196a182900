/*
 * Builds the filter drawer: onCreateView inflates a layout of checkboxes for ownership, colour,
 * fibre and pattern, and gives each box, and the clear button, a listener bound to this fragment.
 * The host activity then calls setUp with the drawer layout, which wires the action bar toggle,
 * opens the drawer unless the learned preference is set or the fragment was restored, and posts a
 * refresh. applyFilters turns the ticked boxes into a list of name strings and passes it to the
 * host's PictureListCallback, or cancels when nothing is ticked. Callbacks exist only between
 * attach and detach, and the toggle only after setUp.
 */
package com.quametro.clothio.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quametro.clothio.R;
import com.quametro.clothio.SampleListActivity;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a
 * navigation drawer holding the search filters.
 */
public class SearchDrawerFragment extends Fragment {
	/**
	 * Gate for applyFilters: while it is false, no list is built and no callback is called. Being
	 * static, one value is shared by every instance of this fragment.
	 */
	static boolean searchEnabled = true;
	/**
	 * Filter boxes, all found in onCreateView. Adding one means finding it and giving it a
	 * listener there, and adding its branch in applyFilters; otherwise it stays null or is never
	 * read.
	 */
	CheckBox ownsCheck;
	CheckBox whiteCheck,greyCheck,blackCheck;
	CheckBox redCheck,orangeCheck,yellowCheck,aquamarineCheck,greenCheck;
	CheckBox lightBlueCheck,darkBlueCheck,purpleCheck,pinkCheck,brownCheck;
	CheckBox cottonCheck,linenCheck,silkCheck,woolCheck,polyesterCheck,rayonCheck,nylonCheck,acrylicCheck;
	CheckBox plainCheck,stripedCheck,checkedCheck,plaidCheck,polkaCheck,chevronCheck,animalCheck,floralCheck,geometricCheck,abstractCheck,houndstoothCheck,childishCheck,patchworkCheck,motifCheck;

	/**
	 * Shown only while at least one filter is ticked; applyFilters switches its visibility after
	 * each run.
	 */
	private Button clearResultsButton;

	private SampleListActivity sampleActivity;

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	ActionBarDrawerToggle drawerToggle;

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	private PictureListCallback callbacks;

	/**
	 * Whether the user has already learned about the drawer. Stored in the
	 * shared preferences.
	 */
	boolean drawerLearned;

	/**
	 * Root view inflated in onCreateView; every filter box is looked up inside it.
	 */
	private LinearLayout drawerView;
	/**
	 * The drawer's own view, looked up in the activity by setUp; openDrawer and isDrawerOpen work
	 * on this view, not on drawerView.
	 */
	private View containerView;
	private DrawerLayout drawerLayout;

	/**
	 * Set in onCreate when there is saved state, so setUp does not force the drawer open again
	 * after the fragment is recreated.
	 */
	private boolean restoredFromState;

	/**
	 * Assumes the host is an ActionBarActivity; any other host makes the cast throw.
	 */
	private ActionBar getSupportActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Resets the action bar to the app title in standard mode; onCreateOptionsMenu uses it while
	 * the drawer is open.
	 */
	private void setupActionBar() {
		// Show the app title in the action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(R.string.app_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout root must be a LinearLayout for this cast. Every id looked up below must
		// exist in it, or the later setOnCheckedChangeListener calls hit null.
		drawerView = (LinearLayout) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);

		whiteCheck = (CheckBox) drawerView.findViewById(R.id.checkWhite);
		greyCheck = (CheckBox) drawerView.findViewById(R.id.checkGrey);
		blackCheck = (CheckBox) drawerView.findViewById(R.id.checkBlack);
		redCheck = (CheckBox) drawerView.findViewById(R.id.checkRed);
		orangeCheck = (CheckBox) drawerView.findViewById(R.id.checkOrange);
		yellowCheck = (CheckBox) drawerView.findViewById(R.id.checkYellow);
		aquamarineCheck = (CheckBox) drawerView.findViewById(R.id.checkAquamarine);
		greenCheck = (CheckBox) drawerView.findViewById(R.id.checkGreen);
		lightBlueCheck = (CheckBox) drawerView.findViewById(R.id.checkLblue);
		darkBlueCheck = (CheckBox) drawerView.findViewById(R.id.checkDblue);
		purpleCheck = (CheckBox) drawerView.findViewById(R.id.checkPurple);
		pinkCheck = (CheckBox) drawerView.findViewById(R.id.checkPink);
		brownCheck = (CheckBox) drawerView.findViewById(R.id.checkBrown);
		cottonCheck = (CheckBox) drawerView.findViewById(R.id.checkCotton);
		linenCheck = (CheckBox) drawerView.findViewById(R.id.checkLinen);
		silkCheck = (CheckBox) drawerView.findViewById(R.id.checkSilk);
		woolCheck = (CheckBox) drawerView.findViewById(R.id.checkWool);
		polyesterCheck = (CheckBox) drawerView.findViewById(R.id.checkPolyester);
		rayonCheck = (CheckBox) drawerView.findViewById(R.id.checkRayon);
		nylonCheck = (CheckBox) drawerView.findViewById(R.id.checkNylon);
		acrylicCheck = (CheckBox) drawerView.findViewById(R.id.checkAcrylic);
		plainCheck = (CheckBox) drawerView.findViewById(R.id.checkPlain);
		stripedCheck = (CheckBox) drawerView.findViewById(R.id.checkStriped);
		checkedCheck = (CheckBox) drawerView.findViewById(R.id.checkChecked);
		plaidCheck = (CheckBox) drawerView.findViewById(R.id.checkPlaid);
		polkaCheck = (CheckBox) drawerView.findViewById(R.id.checkPolka);
		chevronCheck = (CheckBox) drawerView.findViewById(R.id.checkChevron);
		animalCheck = (CheckBox) drawerView.findViewById(R.id.checkAnimal);
		floralCheck = (CheckBox) drawerView.findViewById(R.id.checkFloral);
		geometricCheck = (CheckBox) drawerView.findViewById(R.id.checkGeometric);
		abstractCheck = (CheckBox) drawerView.findViewById(R.id.checkAbstract);
		houndstoothCheck = (CheckBox) drawerView.findViewById(R.id.checkHoundstooth);
		childishCheck = (CheckBox) drawerView.findViewById(R.id.checkChildish);
		patchworkCheck = (CheckBox) drawerView.findViewById(R.id.checkPatchwork);
		motifCheck = (CheckBox) drawerView.findViewById(R.id.checkMotif);

		ownsCheck = (CheckBox) drawerView.findViewById(R.id.owns);

		clearResultsButton = (Button) drawerView.findViewById(R.id.btnClearResults);

		// Each box gets its own listener instance, all bound to this fragment, so a tick or untick
		// on any box reaches the fragment the same way.
		whiteCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		greyCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		blackCheck.setOnCheckedChangeListener(new FilterChangeListener(this));

		redCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		orangeCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		yellowCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		aquamarineCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		greenCheck.setOnCheckedChangeListener(new FilterChangeListener(this));

		lightBlueCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		darkBlueCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		purpleCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		pinkCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		brownCheck.setOnCheckedChangeListener(new FilterChangeListener(this));

		cottonCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		linenCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		silkCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		woolCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		polyesterCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		rayonCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		nylonCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		acrylicCheck.setOnCheckedChangeListener(new FilterChangeListener(this));


		plainCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		stripedCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		checkedCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		plaidCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		polkaCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		chevronCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		animalCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		floralCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		geometricCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		abstractCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		houndstoothCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		childishCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		patchworkCheck.setOnCheckedChangeListener(new FilterChangeListener(this));
		motifCheck.setOnCheckedChangeListener(new FilterChangeListener(this));

		ownsCheck.setOnCheckedChangeListener(new FilterChangeListener(this));

		// The clear button gets a different listener type, also bound to this fragment.
		clearResultsButton.setOnClickListener(new ClearFiltersListener(this));

		return drawerView;
	}

	/**
	 * Must run after onCreate, since it reads drawerLearned and restoredFromState. It must also
	 * run after the activity's views exist, since fragmentId is looked up there. drawerLayout and
	 * drawerToggle are only assigned here; onOptionsItemSelected and onConfigurationChanged use
	 * drawerToggle without a check, so they need this method to have run first.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		containerView = getActivity()
				.findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// darken the main content while the drawer is open
		this.drawerLayout.setScrimColor(getResources().getColor(R.color.drawer_overlay));

		// The drawer toggle ties together the proper interactions
		// between the sliding drawer and the action bar app icon
		ActionBar actionBar = getSupportActionBar();
		// Together with the next call, this lets the home icon show the drawer indicator and
		// deliver its clicks as an options item, which onOptionsItemSelected hands to the toggle.
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setHomeButtonEnabled(true);

		// The two string resources are the accessibility descriptions for the open and closed
		// drawer states.
		drawerToggle = new FilterDrawerToggle(this, getActivity(), this.drawerLayout,
				R.drawable.ic_drawer, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer.
		if (!drawerLearned && !restoredFromState) {
			this.drawerLayout.openDrawer(containerView);
		}

		// Refresh once the drawer layout is ready
		this.drawerLayout.post(new RefreshRunnable(this));

		// Without this listener the toggle hears no drawer slides, so the home icon would not
		// follow the drawer's state.
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// There are two casts on the same host. If the host is not a SampleListActivity, this
		// first cast throws a plain ClassCastException. The custom message below only appears for
		// a SampleListActivity that lacks PictureListCallback.
		sampleActivity = (SampleListActivity) activity;

		try {
			callbacks = (PictureListCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement PictureListCallback.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once per creation from the default shared preferences. When the key is absent the
		// value is false, and setUp opens the drawer.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		drawerLearned = sharedPref.getBoolean("navigation_drawer_learned",
				false);

		if (savedInstanceState != null) {
			restoredFromState = true;
		}
	}

	/**
	 * Runs because onActivityCreated turned on the options menu. While the drawer is open, the
	 * action bar is reset to the app title before the menu is built.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (drawerLayout != null && isDrawerOpen()) {
			setupActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Returns true if the {@link #drawerLayout} is open.
	 */
	public boolean isDrawerOpen() {
		// Returns false before setUp as well as when the drawer is closed.
		return drawerLayout != null
				&& drawerLayout.isDrawerOpen(containerView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle gets the first look, so a home icon click opens or closes the drawer and is
		// consumed; anything else falls through to the default handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}


	/**
	 * Builds the filter list in a fixed order from the ticked boxes and reports it to the host.
	 * For example, with Owns, White and Cotton ticked, onFiltersSelected receives ["owns",
	 * "white", "cotton"]; with nothing ticked, onCancelled is called instead. SampleLoader's
	 * checks take this same form: column names, each required to be true.
	 */
	public void applyFilters() {
		// While the static gate is off, nothing happens, including no change to the clear button.
		if (searchEnabled) {
			ArrayList<String> checks = new ArrayList<String>();
			if (ownsCheck.isChecked()) {
				checks.add("owns");
			}
			if (whiteCheck.isChecked()) {
				checks.add("white");
			}
			if (greyCheck.isChecked()) {
				checks.add("grey");
			}
			if (blackCheck.isChecked()) {
				checks.add("black");
			}
			if (redCheck.isChecked()) {
				checks.add("red");
			}
			if (orangeCheck.isChecked()) {
				checks.add("orange");
			}
			if (yellowCheck.isChecked()) {
				checks.add("yellow");
			}
			// Green is added before aquamarine here, the reverse of their order in the fields and
			// in onCreateView.
			if (greenCheck.isChecked()) {
				checks.add("green");
			}
			if (aquamarineCheck.isChecked()) {
				checks.add("aquamarine");
			}
			if (lightBlueCheck.isChecked()) {
				checks.add("lightBlue");
			}
			if (darkBlueCheck.isChecked()) {
				checks.add("darkBlue");
			}
			if (purpleCheck.isChecked()) {
				checks.add("purple");
			}
			if (pinkCheck.isChecked()) {
				checks.add("pink");
			}
			if (brownCheck.isChecked()) {
				checks.add("brown");
			}
			if (cottonCheck.isChecked()) {
				checks.add("cotton");
			}
			if (linenCheck.isChecked()) {
				checks.add("linen");
			}
			if (silkCheck.isChecked()) {
				checks.add("silk");
			}
			if (woolCheck.isChecked()) {
				checks.add("wool");
			}
			if (polyesterCheck.isChecked()) {
				checks.add("polyester");
			}
			if (rayonCheck.isChecked()) {
				checks.add("rayon");
			}
			if (nylonCheck.isChecked()) {
				checks.add("nylon");
			}
			if (acrylicCheck.isChecked()) {
				checks.add("acrylic");
			}
			if (plainCheck.isChecked()) {
				checks.add("plain");
			}
			if (stripedCheck.isChecked()) {
				checks.add("striped");
			}
			if (checkedCheck.isChecked()) {
				checks.add("checked");
			}
			if (plaidCheck.isChecked()) {
				checks.add("plaid");
			}
			if (polkaCheck.isChecked()) {
				checks.add("polka");
			}
			if (chevronCheck.isChecked()) {
				checks.add("chevron");
			}
			if (animalCheck.isChecked()) {
				checks.add("animal");
			}
			if (floralCheck.isChecked()) {
				checks.add("floral");
			}
			if (geometricCheck.isChecked()) {
				checks.add("geometric");
			}
			if (abstractCheck.isChecked()) {
				// The abstract box maps to "abstractPattern", not "abstract", so a string here
				// need not equal the box's name.
				checks.add("abstractPattern");
			}
			if (houndstoothCheck.isChecked()) {
				checks.add("houndstooth");
			}
			if (childishCheck.isChecked()) {
				checks.add("childish");
			}
			if (patchworkCheck.isChecked()) {
				checks.add("patchwork");
			}
			if (motifCheck.isChecked()) {
				checks.add("motif");
			}
			// An empty list is reported as a cancel rather than as an empty filter. The clear
			// button is hidden because nothing is left to clear.
			if (checks.isEmpty()) {
				callbacks.onCancelled();
				clearResultsButton.setVisibility(View.GONE);
			} else {
				// A new list is built on every call, so the host receives a list that this
				// fragment no longer touches.
				callbacks.onFiltersSelected(checks);
				clearResultsButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// callbacks stays null from here until the next onAttach.
		callbacks = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this flag, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called, so the toggle would never see home icon clicks.
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved. The non-null bundle handed back to onCreate on recreation is
		// what sets restoredFromState.
		super.onSaveInstanceState(outState);
	}

	/**
	 * Relies on setUp having run, since drawerToggle is only assigned there.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		drawerToggle.onConfigurationChanged(newConfig);
	}

}

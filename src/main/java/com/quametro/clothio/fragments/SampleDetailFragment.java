/*
 * Shows one stored Sample. onCreate reads its id from the arguments, and onCreateView looks up the
 * views. Each onResume takes the database helper, loads the sample by id and fills the title,
 * texts, colour swatches, material and pattern lists, the owns box and the length bar; onPause
 * releases the helper. The package-visible sample, connectionSource, callbacks and length views
 * are shared with the menu, seek-bar and checkbox listeners, which read and write them directly.
 * callbacks points at the attached activity between onAttach and onDetach, and at a do-nothing
 * instance at all other times.
 */
package com.quametro.clothio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.R;
import com.quametro.clothio.data.ClothDatabase;
import com.quametro.clothio.data.PreferenceData;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.imaging.FabricOverlayTask;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A fragment representing a single Sample detail screen.
 *
 */
public class SampleDetailFragment extends Fragment {
	/**
	 * Reloaded on each onResume. queryForId returns null when no row has the id, and the menu and
	 * widget listeners read this field as it stands at click time.
	 */
	Sample sample;
	
	/**
	 * Starts as the do-nothing instance, so any deletion callback before onAttach or after
	 * onDetach goes nowhere.
	 */
	DetailCallbacks callbacks = noOpCallbacks;
	
	/**
	 * Created anew on each onResume and by ConfirmDeleteListener. The length and owns listeners
	 * build their DAOs on whichever instance is current.
	 */
	AndroidConnectionSource connectionSource;
	
	/**
	 * View references looked up once per view creation and refilled on every resume.
	 */
	private TextView nameText;
    private TextView shopText;
    private TextView designerText;
    private ImageView pictureView;
    /**
     * One view per colour; onResume shows or hides each one.
     */
    private View aquamarineSwatch;
    private View blackSwatch;
    private View brownSwatch;
    private View darkBlueSwatch;
    private View greenSwatch;
    private View greySwatch;
    private View lightBlueSwatch;
    private View orangeSwatch;
    private View pinkSwatch;
    private View purpleSwatch;
    private View redSwatch;
    private View whiteSwatch;
    private View yellowSwatch;
    /**
     * These three are package-visible because LengthSeekListener and OwnsCheckListener rescale,
     * relabel and hide them.
     */
    SeekBar lengthBar;
    TextView lengthText;
    TextView unitText;
    private TextView materialsText;
    private TextView patternsText;
    private TextView materialsTitleView;
    private TextView patternsTitleView;
    private TextView storageText;
    private CheckBox ownsCheckBox;
    
    /**
     * Static, so every fragment instance shares the same do-nothing callbacks.
     */
    private static DetailCallbacks noOpCallbacks = new NoOpDetailCallbacks();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the sample
     * id arrives through the arguments instead.
     */
    public SampleDetailFragment() {
    }
    
    /**
     * Id of the sample to show; it is 0 when the arguments carry no item_id.
     */
    private long itemId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_sample_detail, container, false);

        nameText = (TextView) rootView.findViewById(R.id.name);
        shopText = (TextView) rootView.findViewById(R.id.shop);
        designerText = (TextView) rootView.findViewById(R.id.designer);
        pictureView = (ImageView) rootView.findViewById(R.id.picture);
        aquamarineSwatch = rootView.findViewById(R.id.aquamarine);
        blackSwatch = rootView.findViewById(R.id.black);
        brownSwatch = rootView.findViewById(R.id.brown);
        darkBlueSwatch = rootView.findViewById(R.id.dblue);
        greenSwatch = rootView.findViewById(R.id.green);
        greySwatch = rootView.findViewById(R.id.grey);
        lightBlueSwatch = rootView.findViewById(R.id.lblue);
        orangeSwatch = rootView.findViewById(R.id.orange);
        pinkSwatch = rootView.findViewById(R.id.pink);
        purpleSwatch = rootView.findViewById(R.id.purple);
        redSwatch = rootView.findViewById(R.id.red);
        whiteSwatch = rootView.findViewById(R.id.white);
        yellowSwatch = rootView.findViewById(R.id.yellow);
        materialsTitleView = (TextView) rootView.findViewById(R.id.materialsTitle);
        patternsTitleView = (TextView) rootView.findViewById(R.id.patternsTitle);
        materialsText = (TextView) rootView.findViewById(R.id.materials);
        patternsText = (TextView) rootView.findViewById(R.id.patterns);
        // Emptied before any sample is loaded; onResume sets both again.
        materialsText.setText("");
        patternsText.setText("");
        ownsCheckBox = (CheckBox) rootView.findViewById(R.id.owns);
        lengthBar = (SeekBar) rootView.findViewById(R.id.measure);
        lengthText = (TextView) rootView.findViewById(R.id.measureText);
        unitText = (TextView) rootView.findViewById(R.id.unity);
        // The unit label is read from the stored preference once per view creation, not on each
        // resume.
        unitText.setText(PreferenceData.getInstance(getActivity()).getMeasureUnit());
        storageText = (TextView) rootView.findViewById(R.id.storage);
        
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// Fails at attach time if the host cannot receive deletion callbacks, instead of failing
		// later at the first delete.
		if (!(activity instanceof DetailCallbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		callbacks = (DetailCallbacks) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked, and the share, edit and delete
		// items would not get their listeners.
		setHasOptionsMenu(true);

		// Load the sample item id specified by the arguments
		if (getArguments().containsKey("item_id")) {
			itemId = getArguments().getLong("item_id");
		}else{
			// With no item_id, onResume looks up id "0".
			itemId = 0;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.sample_detail, menu);
		
		MenuItem shareItem = menu.findItem(R.id.share);
		// Each item's listener holds this fragment rather than a copy of the sample, so it acts on
		// whichever sample is loaded when it is clicked.
		shareItem.setOnMenuItemClickListener(new ShareItemListener(this));
		
		MenuItem editItem = menu.findItem(R.id.edit);
		editItem.setOnMenuItemClickListener(new EditItemListener(this));
		
		MenuItem deleteItem = menu.findItem(R.id.delete);
		deleteItem.setOnMenuItemClickListener(new DeleteItemListener(this));
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		// Drops the activity reference, so a later delete confirmation reaches the do-nothing
		// callbacks instead.
		callbacks = noOpCallbacks;
	}
	
	/**
	 * Gives back the helper taken in onResume, which takes it again.
	 */
	@Override
	public void onPause(){
		super.onPause();
		OpenHelperManager.releaseHelper();
	}

	@Override
	public void onResume(){
		super.onResume();
		
		// Each resume takes the helper again, matching the release in onPause, and wraps it in a
		// new connection source that the listeners then share.
		ClothDatabase database = OpenHelperManager.getHelper(getActivity(), ClothDatabase.class);
		
		connectionSource = new AndroidConnectionSource(database);
		
		Dao<Sample, String> sampleDao = null;
		
		try {
			sampleDao = DaoManager.createDao(connectionSource, Sample.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			// The DAO's id type is String, so the long id is turned into text; for example, itemId
			// 42 queries id "42".
			sample = sampleDao.queryForId(itemId+"");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// With no sample found, nothing below runs and the views keep whatever they showed before.
		if(sample != null){
			// These casts require the host to be an ActionBarActivity. An empty name falls back to
			// the app name as title, and an empty designer clears the subtitle.
			if (sample.getName().isEmpty()) {
				((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(R.string.app_name);
	        }else{
	        	((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(sample.getName());
	        }
			if (sample.getDesigner().isEmpty()) {
				((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(null);
	        }else{
	        	((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(sample.getDesigner());
	        }
			// Empty fields are hidden with GONE so they take no space. Filled ones are made
			// visible again in case an earlier resume hid them.
			if (sample.getName().length() == 0) {
	            nameText.setVisibility(View.GONE);
	        } else {
	        	nameText.setVisibility(View.VISIBLE);
	            nameText.setText(sample.getName());
	        }
	        if (sample.getShop().length() == 0) {
	            shopText.setVisibility(View.GONE);
	        } else {
	        	shopText.setVisibility(View.VISIBLE);
	            shopText.setText(sample.getShop());
	        }
	        if (sample.getDesigner().length() == 0) {
	            designerText.setVisibility(View.GONE);
	        } else {
	        	designerText.setVisibility(View.VISIBLE);
	            designerText.setText(sample.getDesigner());
	        }
	        
	        // Labels are added in the fixed order of the checks below, which sets their order on
	        // screen.
	        ArrayList<String> materials = new ArrayList<String>();
	        ArrayList<String> patterns = new ArrayList<String>();
	        
	        // The picture path is stored as the image view's tag just before the overlay task is
	        // started with that view.
	        pictureView.setTag(sample.getPicture());

	        // An AsyncTask can be executed only once, so every resume builds a new task.
	        new FabricOverlayTask(pictureView, getActivity()).execute();
	        
	        // Each swatch is shown or hidden again, so a colour removed by an edit goes.
	        if (sample.isAquamarine()) {
                aquamarineSwatch.setVisibility(View.VISIBLE);
            } else {
                aquamarineSwatch.setVisibility(View.GONE);
            }
	        if (sample.isBlack()) {
                blackSwatch.setVisibility(View.VISIBLE);
            } else {
                blackSwatch.setVisibility(View.GONE);
            }
	        if (sample.isBrown()) {
                brownSwatch.setVisibility(View.VISIBLE);
            } else {
                brownSwatch.setVisibility(View.GONE);
            }
	        if (sample.isDarkBlue()) {
                darkBlueSwatch.setVisibility(View.VISIBLE);
            } else {
                darkBlueSwatch.setVisibility(View.GONE);
            }
	        if (sample.isGreen()) {
                greenSwatch.setVisibility(View.VISIBLE);
            } else {
                greenSwatch.setVisibility(View.GONE);
            }
	        if (sample.isGrey()) {
                greySwatch.setVisibility(View.VISIBLE);
            } else {
                greySwatch.setVisibility(View.GONE);
            }
	        if (sample.isLightBlue()) {
                lightBlueSwatch.setVisibility(View.VISIBLE);
            } else {
                lightBlueSwatch.setVisibility(View.GONE);
            }
	        if (sample.isOrange()) {
                orangeSwatch.setVisibility(View.VISIBLE);
            } else {
                orangeSwatch.setVisibility(View.GONE);
            }
	        if (sample.isPink()) {
                pinkSwatch.setVisibility(View.VISIBLE);
            } else {
                pinkSwatch.setVisibility(View.GONE);
            }
	        if (sample.isPurple()) {
                purpleSwatch.setVisibility(View.VISIBLE);
            } else {
                purpleSwatch.setVisibility(View.GONE);
            }
	        if (sample.isRed()) {
                redSwatch.setVisibility(View.VISIBLE);
            } else {
                redSwatch.setVisibility(View.GONE);
            }
	        if (sample.isWhite()) {
                whiteSwatch.setVisibility(View.VISIBLE);
            } else {
                whiteSwatch.setVisibility(View.GONE);
            }
	        if (sample.isYellow()) {
                yellowSwatch.setVisibility(View.VISIBLE);
            } else {
                yellowSwatch.setVisibility(View.GONE);
            }

	        if (sample.isAcrylic()) {
                materials.add(getResources().getString(R.string.acrylic));
            }
	        if (sample.isCotton()) {
                materials.add(getResources().getString(R.string.cotton));
            }
	        if (sample.isLinen()) {
                materials.add(getResources().getString(R.string.linen));
            }
	        if (sample.isNylon()) {
                materials.add(getResources().getString(R.string.nylon));
            }
	        if (sample.isPolyester()) {
                materials.add(getResources().getString(R.string.polyester));
            }
	        if (sample.isRayon()) {
                materials.add(getResources().getString(R.string.rayon));
            }
	        if (sample.isSilk()) {
                materials.add(getResources().getString(R.string.silk));
            }
	        if (sample.isWool()) {
                materials.add(getResources().getString(R.string.wool));
            }

	        if (!materials.isEmpty()) {
                // ArrayList.toString gives "[a, b]", so cutting off the first and last characters
                // leaves "a, b" for display.
                materialsText.setText(materials.
                        toString().substring(1, materials.toString().length()-1));
            } else {
                // When no material flag is set, the unknown label is shown instead of an empty
                // line.
                materialsText.setText(getResources().getString(R.string._unknown));
            }

	        if (sample.isAbstractPattern()) {
                patterns.add(getResources().getString(R.string.abstract_pattern));
            }
	        if (sample.isAnimal()) {
                patterns.add(getResources().getString(R.string.animal_pattern));
            }
	        if (sample.isChecked()) {
                patterns.add(getResources().getString(R.string.checked));
            }
	        if (sample.isChevron()) {
                patterns.add(getResources().getString(R.string.chevron));
            }
	        if (sample.isChildish()) {
                patterns.add(getResources().getString(R.string.childish_motif));
            }
	        if (sample.isFloral()) {
                patterns.add(getResources().getString(R.string.floral));
            }
	        if (sample.isGeometric()) {
                patterns.add(getResources().getString(R.string.geometric));
            }
	        if (sample.isHoundstooth()) {
                patterns.add(getResources().getString(R.string.houndstooth));
            }
	        if (sample.isMotif()) {
                patterns.add(getResources().getString(R.string.motif));
            }
	        if (sample.isPatchwork()) {
                patterns.add(getResources().getString(R.string.patchwork));
            }
	        if (sample.isPlaid()) {
                patterns.add(getResources().getString(R.string.plaid));
            }
	        if (sample.isPlain()) {
                patterns.add(getResources().getString(R.string.plain));
            }
	        if (sample.isPolka()) {
                patterns.add(getResources().getString(R.string.polka_dots));
            }
	        if (sample.isStriped()) {
                patterns.add(getResources().getString(R.string.striped));
            }

	        // Patterns use the same bracket stripping and unknown fallback as materials.
	        if (!patterns.isEmpty()) {
                patternsText.setText(patterns.
                        toString().substring(1, patterns.toString().length()-1));
            } else {
                patternsText.setText(getResources().getString(R.string._unknown));
            }
	        
	        // Set before setChecked below, so restoring owns=true also fires it, writes the sample
	        // back and shows the length views. When owns is false it fires only if the box was ticked.
	        ownsCheckBox.setOnCheckedChangeListener(new OwnsCheckListener(this));
	        
	        // The seek listener is attached before setMax and setProgress, so setProgress also
	        // fires onProgressChanged and relabels the length text.
	        lengthBar.setOnSeekBarChangeListener(new LengthSeekListener(this));
	        
	        // The bar works in tenths of the length unit
	        lengthBar.setMax(sample.getLength()==0?1000:Math.round(sample.getLength() * 20));
            // The max is twice the length in tenths, so the thumb starts mid-bar. For example,
            // length 3.5 gives max 70 and progress 35; length 0 gives max 1000 and progress 0.
            lengthBar.setProgress(Math.round(sample.getLength() * 10));
            // This overwrites the rounded label the listener just wrote with the stored float; for
            // example, 2.54 shows "2.54" although the bar holds 25.
            lengthText.setText(sample.getLength()+"");
	        
	        // Storage text appears only for owned samples that have a non-empty storage value.
	        if (sample.isOwns()) {
                ownsCheckBox.setChecked(true);
                if (sample.getStorage().length() > 0) {
                    storageText.setText(sample.getStorage());
                    storageText.setVisibility(View.VISIBLE);
                } else {
                    storageText.setVisibility(View.GONE);
                }
            } else {
                // Unticks a box left ticked before an edit; the listener then hides the length.
                ownsCheckBox.setChecked(false);
                storageText.setVisibility(View.GONE);
            }
		}		
	}
}

/*
 * Builds the form for creating or editing a clothing sample and saves it. onCreate reads the
 * picturePath and fastShoot arguments, and onAttach binds the host activity as listener.
 * onCreateView then binds the views, decodes the picture, ticks colour boxes from ColorDetector
 * and, for a fast shoot, saves at once as a draft. Afterwards loadSample fills the autocomplete
 * lists and, when the id argument is above 0, the stored sample's values. saveSample copies the
 * form into sample and hands it to SaveSampleTask, whose SampleSaveListener dismisses the waiting
 * dialog and forwards the result to listener.
 */
package com.quametro.clothio.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.R;
import com.quametro.clothio.data.AutoCompleteDummy;
import com.quametro.clothio.data.ClothDatabase;
import com.quametro.clothio.data.Designer;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.data.Shop;
import com.quametro.clothio.data.StoragePlace;
import com.quametro.clothio.helpers.AutoCompleteAdapter;
import com.quametro.clothio.helpers.ColorDetector;
import com.quametro.clothio.imaging.SaveSampleTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EditSampleFragment extends Fragment {

    /**
     * A listener that does nothing.
     */
    private static SampleCallback defaultListener = new NoOpSampleListener();

    // Callback of the attached activity.
    SampleCallback listener = defaultListener;

    // Views that contain the sample's properties.
    private EditText nameEdit;
    /**
     * Each box gets an adapter in loadSample, built from every row of the designer, shop or
     * storage table and the samples whose matching column holds that name.
     */
    private AutoCompleteTextView designerEdit, shopEdit, storageEdit;
    /**
     * Each box mirrors one boolean of Sample: loadSample reads it and saveSample writes it back.
     * The thirteen colour boxes can also be ticked by detector indices 0 to 12 in onCreateView.
     */
    private CheckBox whiteCheck, greyCheck, blackCheck, redCheck, orangeCheck, yellowCheck, greenCheck, aquamarineCheck, lightBlueCheck, darkBlueCheck, purpleCheck, pinkCheck, brownCheck, cottonCheck, linenCheck, silkCheck, woolCheck, polyesterCheck, rayonCheck, nylonCheck, acrylicCheck, plainCheck, stripedCheck, checkedPatternCheck, plaidCheck, polkaCheck, chevronCheck, animalCheck, motifCheck, floralCheck, geometricCheck, abstractCheck, houndstoothCheck, childishCheck, patchworkCheck;
    /**
     * Its state decides, through StorageToggleListener, whether storage, size and unit widgets are
     * visible, and saveSample stores it as the owns flag.
     */
    private CheckBox ownsCheck;
    /**
     * Parsed as floats on save, with blank or unparsable text stored as 0. loadSample leaves a
     * field empty when the stored value is not above 0, so a 0 round-trips as blank.
     */
    private EditText widthEdit, lengthEdit;
    /**
     * Shows the decoded picture, either from the picturePath argument or, after loadSample, from
     * the stored sample.
     */
    private ImageView pictureView;
    /**
     * Package-private because StorageToggleListener shows, hides and fills it through its owner
     * reference.
     */
    TextView unitText;

    // The sample to edit. Null if we are adding a new sample.
    private Sample sample;

    // The id of the sample to edit.
    private long sampleId;

    // The path to the picture file.
    private String picturePath;

    // The status saved with the sample; 0 when taken with fast shoot.
    private int status = Sample.STATUS_STORED;

    // Whether we are editing a draft.
    boolean isDraft;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_edit_sample, viewGroup, false);
        nameEdit = (EditText) rootView.findViewById(R.id.name_edit);
        designerEdit = (AutoCompleteTextView) rootView.findViewById(R.id.designer_edit);
        shopEdit = (AutoCompleteTextView) rootView.findViewById(R.id.shop_edit);
        whiteCheck = (CheckBox) rootView.findViewById(R.id.checkWhite);
        greyCheck = (CheckBox) rootView.findViewById(R.id.checkGrey);
        blackCheck = (CheckBox) rootView.findViewById(R.id.checkBlack);
        redCheck = (CheckBox) rootView.findViewById(R.id.checkRed);
        orangeCheck = (CheckBox) rootView.findViewById(R.id.checkOrange);
        yellowCheck = (CheckBox) rootView.findViewById(R.id.checkYellow);
        aquamarineCheck = (CheckBox) rootView.findViewById(R.id.checkAquamarine);
        greenCheck = (CheckBox) rootView.findViewById(R.id.checkGreen);
        lightBlueCheck = (CheckBox) rootView.findViewById(R.id.checkLblue);
        darkBlueCheck = (CheckBox) rootView.findViewById(R.id.checkDblue);
        purpleCheck = (CheckBox) rootView.findViewById(R.id.checkPurple);
        pinkCheck = (CheckBox) rootView.findViewById(R.id.checkPink);
        brownCheck = (CheckBox) rootView.findViewById(R.id.checkBrown);
        cottonCheck = (CheckBox) rootView.findViewById(R.id.checkCotton);
        linenCheck = (CheckBox) rootView.findViewById(R.id.checkLinen);
        silkCheck = (CheckBox) rootView.findViewById(R.id.checkSilk);
        woolCheck = (CheckBox) rootView.findViewById(R.id.checkWool);
        polyesterCheck = (CheckBox) rootView.findViewById(R.id.checkPolyester);
        rayonCheck = (CheckBox) rootView.findViewById(R.id.checkRayon);
        nylonCheck = (CheckBox) rootView.findViewById(R.id.checkNylon);
        acrylicCheck = (CheckBox) rootView.findViewById(R.id.checkAcrylic);
        plainCheck = (CheckBox) rootView.findViewById(R.id.checkPlain);
        stripedCheck = (CheckBox) rootView.findViewById(R.id.checkStriped);
        checkedPatternCheck = (CheckBox) rootView.findViewById(R.id.checkChecked);
        plaidCheck = (CheckBox) rootView.findViewById(R.id.checkPlaid);
        polkaCheck = (CheckBox) rootView.findViewById(R.id.checkPolka);
        chevronCheck = (CheckBox) rootView.findViewById(R.id.checkChevron);
        animalCheck = (CheckBox) rootView.findViewById(R.id.checkAnimal);
        motifCheck = (CheckBox) rootView.findViewById(R.id.checkMotif);
        floralCheck = (CheckBox) rootView.findViewById(R.id.checkFloral);
        geometricCheck = (CheckBox) rootView.findViewById(R.id.checkGeometric);
        abstractCheck = (CheckBox) rootView.findViewById(R.id.checkAbstract);
        houndstoothCheck = (CheckBox) rootView.findViewById(R.id.checkHoundstooth);
        childishCheck = (CheckBox) rootView.findViewById(R.id.checkChildish);
        patchworkCheck = (CheckBox) rootView.findViewById(R.id.checkPatchwork);
        ownsCheck = (CheckBox) rootView.findViewById(R.id.owns_cb);
        storageEdit = (AutoCompleteTextView) rootView.findViewById(R.id.storage);
        widthEdit = (EditText) rootView.findViewById(R.id.width);
        lengthEdit = (EditText) rootView.findViewById(R.id.length);
        pictureView = (ImageView) rootView.findViewById(R.id.picture);


        // Load the picture in the pictureView
        if (picturePath != null) {
            // The same bitmap feeds both colour detection and pictureView, so the file is decoded
            // once here.
            Bitmap pictureBitmap = BitmapFactory.decodeFile(picturePath);
            ColorDetector detector = new ColorDetector(pictureBitmap);
            List<Integer> colors = detector.detectColors();

            // Auto-marca els colors detectats
            for(int color : colors) {
                // Index 0 is white, 1 grey, 2 black, 3 red, 4 orange, 5 yellow, 6 green, 7
                // aquamarine, 8 light blue, 9 dark blue, 10 purple, 11 pink and 12 brown. Other
                // values are ignored because there is no default case. For example, [2, 8] ticks
                // black and light blue.
                switch(color) {
                    case 0:
                        whiteCheck.setChecked(true);
                        break;
                    case 1:
                        greyCheck.setChecked(true);
                        break;
                    case 2:
                        blackCheck.setChecked(true);
                        break;
                    case 3:
                        redCheck.setChecked(true);
                        break;
                    case 4:
                        orangeCheck.setChecked(true);
                        break;
                    case 5:
                        yellowCheck.setChecked(true);
                        break;
                    case 6:
                        greenCheck.setChecked(true);
                        break;
                    case 7:
                        aquamarineCheck.setChecked(true);
                        break;
                    case 8:
                        lightBlueCheck.setChecked(true);
                        break;
                    case 9:
                        darkBlueCheck.setChecked(true);
                        break;
                    case 10:
                        purpleCheck.setChecked(true);
                        break;
                    case 11:
                        pinkCheck.setChecked(true);
                        break;
                    case 12:
                        brownCheck.setChecked(true);
                        break;
                }
            }

            // status is a draft only when onCreate saw fastShoot true. The save then runs before
            // loadSample, so sample is still null and a new Sample is stored with the detected
            // colours and the empty text fields.
            if (status == Sample.STATUS_DRAFT) {
                saveSample();
            }
            pictureView.setImageBitmap(pictureBitmap);
        }
        // Must be assigned before loadSample, because restoring the owns flag there can fire
        // StorageToggleListener, which reads unitText.
        unitText = (TextView) rootView.findViewById(R.id.unity);

        // Registered before loadSample so that restoring the owns flag there also updates the
        // storage widgets' visibility.
        ownsCheck.setOnCheckedChangeListener(new StorageToggleListener(this, rootView));

        // Runs after colour detection, so for an existing sample its stored colour flags overwrite
        // the boxes ticked above.
        loadSample();

        return rootView;
    }

    /**
     * Reads the sample and the three name lists through one helper taken from OpenHelperManager.
     * It then fills the form only when a sample was found.
     */
    public void loadSample() {
        // A missing id defaults to 0, meaning a new sample, and the query below is skipped.
        sampleId = getArguments().getLong("id", 0);
        ClothDatabase helper = OpenHelperManager.getHelper(getActivity(), ClothDatabase.class);
        AndroidConnectionSource connectionSource = new AndroidConnectionSource(helper);

        // This DAO is also used by the three loops below to collect the samples that share each
        // shop, storage or designer name.
        Dao<Sample, String> sampleDao = null;
        try {
            sampleDao = DaoManager.createDao(connectionSource, Sample.class);
            // The DAO key type is String, so the id is turned into text, for example 42 becomes
            // "42".
            if (sampleId > 0) {
                //dades de la Mostra
                sample = sampleDao.queryForId("" + sampleId);
            }

        } catch (SQLException e) {
            // The failure is only logged. sample stays null and the form behaves as for a new
            // sample.
            e.printStackTrace();
        }

        // Each AutoCompleteDummy pairs a name with the samples that use it, and becomes one
        // suggestion for the adapters below.
        ArrayList<AutoCompleteDummy> shops = new ArrayList<AutoCompleteDummy>();
        ArrayList<AutoCompleteDummy> designers = new ArrayList<AutoCompleteDummy>();
        ArrayList<AutoCompleteDummy> storages = new ArrayList<AutoCompleteDummy>();
        Dao<Shop, String> shopsDao = null;
        try {
            // An SQLException ends only this block, keeping the shops added so far, while storages
            // and designers still load.
            shopsDao = DaoManager.createDao(connectionSource, Shop.class);
            List<Shop> entryList = shopsDao.queryForAll();
            for (int i = 0; i < entryList.size(); i++) {
                Shop entry = entryList.get(i);
                AutoCompleteDummy dummy = new AutoCompleteDummy();
                dummy.name = entry.getName();
                // Collects the samples whose shop column equals this name. For example, shop "A"
                // used by two samples gives a dummy holding those two.
                dummy.samples = sampleDao.queryForEq("shop", dummy.name);
                shops.add(dummy);
            }
        } catch (SQLException e) {
        }
        Dao<StoragePlace, String> storagesDao = null;
        try {
            storagesDao = DaoManager.createDao(connectionSource, StoragePlace.class);
            List<StoragePlace> entryList = storagesDao.queryForAll();
            for (int i = 0; i < entryList.size(); i++) {
                StoragePlace entry = entryList.get(i);
                AutoCompleteDummy dummy = new AutoCompleteDummy();
                dummy.name = entry.getName();
                // Same pairing as for shops, matched on the storage column.
                dummy.samples = sampleDao.queryForEq("storage", dummy.name);
                storages.add(dummy);
            }
        } catch (SQLException e) {
        }
        Dao<Designer, String> designerDao = null;
        try {
            designerDao = DaoManager.createDao(connectionSource, Designer.class);
            List<Designer> entryList = designerDao.queryForAll();
            for (int i = 0; i < entryList.size(); i++) {
                Designer entry = entryList.get(i);
                AutoCompleteDummy dummy = new AutoCompleteDummy();
                dummy.name = entry.getName();
                // Same pairing again, matched on the designer column.
                dummy.samples = sampleDao.queryForEq("designer", dummy.name);
                designers.add(dummy);
            }

        } catch (SQLException e) {
        }
        // The lists are read, so the helper taken above is given back.
        OpenHelperManager.releaseHelper();
        // Adapters are set even when a list is empty, which gives a box with no suggestions.
        designerEdit.setAdapter(new AutoCompleteAdapter(getActivity(), designers));
        shopEdit.setAdapter(new AutoCompleteAdapter(getActivity(), shops));
        storageEdit.setAdapter(new AutoCompleteAdapter(getActivity(), storages));

        // Only an existing sample fills the form. A new one keeps the detected colours and empty
        // fields.
        if (sample != null) {
            // A null or empty name clears the subtitle instead of leaving an earlier one shown.
            if (sample.getName() != null && sample.getName().length() != 0) {
                ((ActionBarActivity) getActivity()).getSupportActionBar().setSubtitle(sample.getName());
            } else {
                ((ActionBarActivity) getActivity()).getSupportActionBar().setSubtitle(null);
            }

            nameEdit.setText(sample.getName());
            shopEdit.setText(sample.getShop());
            designerEdit.setText(sample.getDesigner());
            storageEdit.setText(sample.getStorage());
            // setChecked here can fire StorageToggleListener, which shows or hides the storage and
            // size widgets.
            ownsCheck.setChecked(sample.isOwns());
            // Values that are not above 0, such as the 0 saved for a blank field, are left empty
            // rather than shown as "0.0".
            if (sample.getLength() > 0) {
                lengthEdit.setText(sample.getLength() + "");
            }
            if (sample.getWidth() > 0) {
                widthEdit.setText(sample.getWidth() + "");
            }

            // These overwrite any colour boxes ticked by detection in onCreateView.
            whiteCheck.setChecked(sample.isWhite());
            greyCheck.setChecked(sample.isGrey());
            blackCheck.setChecked(sample.isBlack());
            redCheck.setChecked(sample.isRed());
            orangeCheck.setChecked(sample.isOrange());
            yellowCheck.setChecked(sample.isYellow());
            greenCheck.setChecked(sample.isGreen());
            aquamarineCheck.setChecked(sample.isAquamarine());
            lightBlueCheck.setChecked(sample.isLightBlue());
            darkBlueCheck.setChecked(sample.isDarkBlue());
            purpleCheck.setChecked(sample.isPurple());
            pinkCheck.setChecked(sample.isPink());
            brownCheck.setChecked(sample.isBrown());
            cottonCheck.setChecked(sample.isCotton());
            linenCheck.setChecked(sample.isLinen());
            silkCheck.setChecked(sample.isSilk());
            woolCheck.setChecked(sample.isWool());
            polyesterCheck.setChecked(sample.isPolyester());
            rayonCheck.setChecked(sample.isRayon());
            nylonCheck.setChecked(sample.isNylon());
            acrylicCheck.setChecked(sample.isAcrylic());
            plainCheck.setChecked(sample.isPlain());
            stripedCheck.setChecked(sample.isStriped());
            checkedPatternCheck.setChecked(sample.isChecked());
            plaidCheck.setChecked(sample.isPlaid());
            polkaCheck.setChecked(sample.isPolka());
            chevronCheck.setChecked(sample.isChevron());
            animalCheck.setChecked(sample.isAnimal());
            floralCheck.setChecked(sample.isFloral());
            geometricCheck.setChecked(sample.isGeometric());
            abstractCheck.setChecked(sample.isAbstractPattern());
            houndstoothCheck.setChecked(sample.isHoundstooth());
            childishCheck.setChecked(sample.isChildish());
            patchworkCheck.setChecked(sample.isPatchwork());
            motifCheck.setChecked(sample.isMotif());

            // The stored path replaces any picturePath argument, so saveSample writes this one
            // back.
            picturePath = sample.getPicture();
            Bitmap pictureBitmap = BitmapFactory.decodeFile(picturePath);
            pictureView.setImageBitmap(pictureBitmap);

            // A stored status of 0 marks a draft.
            isDraft = sample.getStatus() == Sample.STATUS_DRAFT;
        }
    }

    /**
     * The activity must implement SampleCallback, or IllegalStateException is thrown. The cast
     * above the check runs first, so the activity must also be an ActionBarActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        // The action bar title is set before the interface check, so the cast to ActionBarActivity
        // runs for every host.
        super.onAttach(activity);
        ((ActionBarActivity) activity).getSupportActionBar().setTitle(R.string.edit);
        if (!(activity instanceof SampleCallback)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        // Kept until onDetach swaps back the no-op listener, so save results reach this activity
        // only while it is attached.
        listener = (SampleCallback) activity;
    }

    /**
     * Runs before onCreateView, so picturePath and status are ready for colour detection and the
     * fast-shoot save there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("picturePath")) {
            picturePath = getArguments().getString("picturePath");
        }
        // Without fastShoot, status keeps its STATUS_STORED default.
        if (getArguments().getBoolean("fastShoot", false)) {
            status = Sample.STATUS_DRAFT;
        }
    }

    /**
     * Shows the waiting dialog, then copies every widget into sample and starts an asynchronous
     * save. The dialog is dismissed by SampleSaveListener when a callback arrives.
     */
    public void saveSample() {
        WaitingDialogFragment.show(getActivity());
        // Null for a new sample, and for the fast-shoot save called from onCreateView before
        // loadSample.
        if (sample == null) {
            sample = new Sample();
        }
        // Text is stored as entered, so an empty field saves an empty string, not null.
        sample.setName(nameEdit.getText().toString());
        sample.setDesigner(designerEdit.getText().toString());
        sample.setShop(shopEdit.getText().toString());

        sample.setWhite(whiteCheck.isChecked());
        sample.setGrey(greyCheck.isChecked());
        sample.setBlack(blackCheck.isChecked());
        sample.setRed(redCheck.isChecked());
        sample.setOrange(orangeCheck.isChecked());
        sample.setYellow(yellowCheck.isChecked());
        sample.setGreen(greenCheck.isChecked());
        sample.setAquamarine(aquamarineCheck.isChecked());
        sample.setLightBlue(lightBlueCheck.isChecked());
        sample.setDarkBlue(darkBlueCheck.isChecked());
        sample.setPurple(purpleCheck.isChecked());
        sample.setPink(pinkCheck.isChecked());
        sample.setBrown(brownCheck.isChecked());

        sample.setCotton(cottonCheck.isChecked());
        sample.setLinen(linenCheck.isChecked());
        sample.setSilk(silkCheck.isChecked());
        sample.setWool(woolCheck.isChecked());
        sample.setPolyester(polyesterCheck.isChecked());
        sample.setRayon(rayonCheck.isChecked());
        sample.setNylon(nylonCheck.isChecked());
        sample.setAcrylic(acrylicCheck.isChecked());

        sample.setPlain(plainCheck.isChecked());
        sample.setStriped(stripedCheck.isChecked());
        sample.setChecked(checkedPatternCheck.isChecked());
        sample.setPlaid(plaidCheck.isChecked());
        sample.setPolka(polkaCheck.isChecked());
        sample.setChevron(chevronCheck.isChecked());
        sample.setAnimal(animalCheck.isChecked());
        sample.setFloral(floralCheck.isChecked());
        sample.setGeometric(geometricCheck.isChecked());
        sample.setAbstractPattern(abstractCheck.isChecked());
        sample.setHoundstooth(houndstoothCheck.isChecked());
        sample.setChildish(childishCheck.isChecked());
        sample.setPatchwork(patchworkCheck.isChecked());
        sample.setMotif(motifCheck.isChecked());

        sample.setOwns(ownsCheck.isChecked());
        sample.setStorage(storageEdit.getText().toString());

        try {
            // "12.5" becomes 12.5f, while "" or "abc" throws NumberFormatException and stores 0.
            sample.setWidth(Float.parseFloat(widthEdit.getText().toString()));
        } catch (NumberFormatException e) {
            sample.setWidth(0f);
        }
        try {
            sample.setLength(Float.parseFloat(lengthEdit.getText().toString()));
        } catch (NumberFormatException e) {
            sample.setLength(0f);
        }

        // Set only from the fastShoot argument, so a loaded draft saved from a form opened without
        // fastShoot is stored with STATUS_STORED.
        sample.setStatus(status);
        // Overwritten on every save, including edits of an existing sample.
        sample.setCreationTime(System.currentTimeMillis());
        sample.setPicture(picturePath);


        // The save result arrives later through SampleSaveListener, which forwards it to listener
        // as onSampleAdded or onSampleChanged.
        new SaveSampleTask(sample, getActivity()).execute(new SampleSaveListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Results of a save that finishes after detaching go to the no-op listener.
        listener = defaultListener;
    }

}

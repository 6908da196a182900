/*
 * Saves a Sample from a background thread. Each non-empty designer, shop and storage name is
 * resolved to a record, taking the first match by name or creating a new one, and linked to the
 * sample. A sample without an id gets its colors detected from its picture and is inserted; any
 * other sample is updated. The failed and added flags are set in the background and read in
 * onPostExecute to choose the callback: added, changed, or, on a database error, only closing the
 * waiting dialog.
 */
package com.quametro.clothio.imaging;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.quametro.clothio.data.ClothDatabase;
import com.quametro.clothio.data.Designer;
import com.quametro.clothio.data.Sample;
import com.quametro.clothio.data.Shop;
import com.quametro.clothio.data.StoragePlace;
import com.quametro.clothio.fragments.SampleCallback;
import com.quametro.clothio.fragments.WaitingDialogFragment;
import com.quametro.clothio.helpers.ColorDetector;

import java.sql.SQLException;
import java.util.List;

public class SaveSampleTask extends AsyncTask<SampleCallback, Void, Sample> {

    private Sample sample;
    /**
     * Used as the context for the database helper and for closing the waiting dialog.
     */
    private Activity activity;
    private SampleCallback listener = null;
    private boolean failed = false;
    // Set when the sample had no id and a new row was created for it.
    private boolean added = false;

    public SaveSampleTask(Sample sample, Activity activity) {
        this.sample = sample;
        this.activity = activity;
    }

    /**
     * Sets a color flag on the sample for each color index the detector finds in the picture.
     */
    private void fillColors(Sample sample) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(sample.getPicture());
        } catch (OutOfMemoryError e) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes every second pixel in each direction, so a 4000x3000 picture becomes
                // 2000x1500, a quarter of the memory. If this also fails, bitmap stays null and is
                // passed on as it is.
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(sample.getPicture(), options);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        ColorDetector colorDetector = new ColorDetector(bitmap);
        List<Integer> found = colorDetector.detectColors();

        // Detected color indices: 0 white ... 12 brown
        for (int color : found) {
            // Flags are only ever set to true, never cleared, so repeated indices do no harm and
            // indices outside 0 to 12 are ignored.
            switch (color) {
                case 0:
                    sample.setWhite(true);
                    break;
                case 1:
                    sample.setGrey(true);
                    break;
                case 2:
                    sample.setBlack(true);
                    break;
                case 3:
                    sample.setRed(true);
                    break;
                case 4:
                    sample.setOrange(true);
                    break;
                case 5:
                    sample.setYellow(true);
                    break;
                case 6:
                    sample.setGreen(true);
                    break;
                case 7:
                    sample.setAquamarine(true);
                    break;
                case 8:
                    sample.setLightBlue(true);
                    break;
                case 9:
                    sample.setDarkBlue(true);
                    break;
                case 10:
                    sample.setPurple(true);
                    break;
                case 11:
                    sample.setPink(true);
                    break;
                case 12:
                    sample.setBrown(true);
                    break;
            }
        }
    }

    /**
     * Saves the sample to the database, creating designer, shop and storage records as needed
     * @return the saved sample
     */
    protected Sample saveSample(SampleCallback... params) {
        // dependency inject the callback listener
        if (params.length > 0) listener = params[0];

        // get database handle
        ClothDatabase clothDb = OpenHelperManager.getHelper(activity, ClothDatabase.class);
        Dao<Sample, Object> sampleDao;
        Dao<Shop, Object> shopDao;
        Dao<StoragePlace, Object> storageDao;
        Dao<Designer, Object> designerDao;

        // The DAOs are built fresh on each call over this connection source, which wraps the
        // helper obtained above.
        AndroidConnectionSource connectionSource = new AndroidConnectionSource(clothDb);

        try {
            // connect to tables
            sampleDao = DaoManager.createDao(connectionSource, Sample.class);
            shopDao = DaoManager.createDao(connectionSource, Shop.class);
            storageDao = DaoManager.createDao(connectionSource, StoragePlace.class);
            designerDao = DaoManager.createDao(connectionSource, Designer.class);

            // create new records in designer, shop and storage tables as needed, and update sample
            String designer = this.sample.getDesigner();
            String shop = this.sample.getShop();
            String storage = this.sample.getStorage();

            // A null or empty name leaves the sample's linked designer as it was.
            if (designer != null && designer.length() > 0) {
                Designer designerObj;
                // Matches on the exact name; if several records share it, the first returned is
                // used.
                List<Designer> designers = designerDao.queryForEq("name", designer);
                if (designers.size() == 0) {
                    designerObj = new Designer();
                    designerObj.setName(designer);
                    designerObj.setCreationTime(System.currentTimeMillis());
                    // The creation time is in milliseconds; the returned object is the stored
                    // record, which is then linked to the sample.
                    designerObj = designerDao.createIfNotExists(designerObj);
                } else {
                    designerObj = designers.get(0);
                }

                sample.setDesignerItem(designerObj);
            }

            // Shop names are resolved the same way as designer names.
            if (shop != null && shop.length() > 0) {
                Shop shopObj;
                List<Shop> shops = shopDao.queryForEq("name", shop);
                if (shops.size() == 0) {
                    shopObj = new Shop();
                    shopObj.setName(shop);
                    shopObj.setCreationTime(System.currentTimeMillis());
                    shopObj = shopDao.createIfNotExists(shopObj);
                } else {
                    shopObj = shops.get(0);
                }
                sample.setShopItem(shopObj);
            }

            // Storage names follow the same lookup-or-create rule.
            if (storage != null && storage.length() > 0) {
                StoragePlace storageObj;
                List<StoragePlace> storages = storageDao.queryForEq("name", storage);
                if (storages.size() == 0) {
                    storageObj = new StoragePlace();
                    storageObj.setName(storage);
                    storageObj.setCreationTime(System.currentTimeMillis());
                    storageObj = storageDao.createIfNotExists(storageObj);
                } else {
                    storageObj = storages.get(0);
                }
                sample.setStorageItem(storageObj);
            }

            // INSERT OR UPDATE
            if (this.sample.getId() == null) {
                // Colors are detected only when the sample is first inserted; an update keeps the
                // color flags the sample already carries.
                fillColors(this.sample);
                sampleDao.create(this.sample);
                added = true;

            } else {
                sampleDao.update(this.sample);

            }
        } catch (SQLException e) {
            // The sample is still returned; the flag keeps both callbacks from running.
            this.failed = true;
        }
        // Releases the helper taken at the start, whether the save worked or hit an SQLException.
        OpenHelperManager.releaseHelper();

        // The same object is returned even after a failure, so the caller still has the edited
        // values.
        return this.sample;
    }

    /**
     * Runs on the UI thread. With no listener nothing happens, not even closing the waiting
     * dialog.
     */
    protected void deliverResult(Sample sample) {
        if (listener != null) {
            if (failed) {
                // Nothing was saved: only the waiting dialog goes, and the form stays to be saved again.
                WaitingDialogFragment.dismiss(activity);
            } else if (!added) {
                // Reports the sample, its id and whether it is a draft; the sample passed in is
                // the same object as this.sample.
                listener.onSampleChanged(sample, sample.getId(), this.sample.getStatus() == Sample.STATUS_DRAFT);
            } else {
                listener.onSampleAdded(sample, sample.getId(), this.sample.getStatus() == Sample.STATUS_DRAFT);
            }
        }
    }

    @Override
    protected Sample doInBackground(SampleCallback... params) {
        return saveSample(params);
    }

    protected void onPostExecute(Sample sample) {
        deliverResult(sample);
    }
}

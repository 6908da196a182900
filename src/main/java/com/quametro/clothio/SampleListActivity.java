package com.quametro.clothio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;

import com.quametro.clothio.fragments.ErrorDialogFragment;
import com.quametro.clothio.fragments.PictureListCallback;
import com.quametro.clothio.fragments.SampleListFragment;
import com.quametro.clothio.fragments.SearchDrawerFragment;
import com.quametro.clothio.fragments.SelectionListener;
import com.quametro.clothio.fragments.StringCallback;
import com.quametro.clothio.imaging.SaveBitmapTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The launcher: the sample list, with the filters in a drawer. A new sample starts here from a
 * picture taken with the camera or picked from the gallery.
 */
public class SampleListActivity extends ActionBarActivity implements SelectionListener,
        PictureListCallback, StringCallback {

    private static final int PICK_PICTURE = 1;

    private SampleListFragment listFragment;
    private SearchDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_list);
        listFragment = (SampleListFragment) getSupportFragmentManager().findFragmentById(R.id.sample_list);
        drawerFragment = (SearchDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
    }

    /**
     * Back from another screen, the rows are read again under the filters still ticked.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        drawerFragment.applyFilters();
    }

    /**
     * A draft opens in the editor, any other sample in the detail screen.
     */
    @Override
    public void onItemSelected(long sampleId, boolean isDraft) {
        Intent intent;
        if (isDraft) {
            intent = new Intent(this, EditSampleActivity.class);
            intent.putExtra("id", sampleId);
        } else {
            intent = new Intent(this, SampleDetailActivity.class);
            intent.putExtra("item_id", sampleId);
        }
        startActivity(intent);
    }

    /**
     * The newSample action: a picture from the gallery, or from the camera.
     */
    @Override
    public void onNewSample() {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, getString(R.string.new_sample));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        startActivityForResult(chooser, PICK_PICTURE);
    }

    /**
     * The filter action opens the drawer.
     */
    @Override
    public void onShowFilters() {
        drawerLayout.openDrawer(findViewById(R.id.navigation_drawer));
    }

    @Override
    public void onFiltersSelected(ArrayList<String> checks) {
        listFragment.loadFiltered(checks);
    }

    @Override
    public void onCancelled() {
        listFragment.loadSamples();
    }

    /**
     * The gallery answers with the picture's Uri, the camera with the picture itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (data.getData() != null) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } else if (data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            new ErrorDialogFragment().show(getSupportFragmentManager(), "error");
        } else {
            new SaveBitmapTask(this, bitmap).execute(this);
        }
    }

    /**
     * Receives the path of the stored picture from SaveBitmapTask, or null if it could not be stored.
     */
    @Override
    public void onSelected(String value) {
        if (value == null) {
            new ErrorDialogFragment().show(getSupportFragmentManager(), "error");
            return;
        }
        Intent intent = new Intent(this, EditSampleActivity.class);
        intent.putExtra("picturePath", value);
        startActivity(intent);
    }
}

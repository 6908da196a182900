package com.quametro.clothio;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.quametro.clothio.data.Sample;
import com.quametro.clothio.fragments.EditSampleFragment;
import com.quametro.clothio.fragments.SampleCallback;

/**
 * The editor; the intent's extras ("id", "picturePath", "fastShoot") are the fragment's arguments.
 */
public class EditSampleActivity extends ActionBarActivity implements SampleCallback {

    private EditSampleFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = new EditSampleFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (EditSampleFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_sample, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            fragment.saveSample();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The new sample is stored: back to the screen the editor came from.
     */
    @Override
    public void onSampleAdded(Sample sample, long id, boolean isDraft) {
        finish();
    }

    /**
     * The edited sample is stored: back to the screen the editor came from.
     */
    @Override
    public void onSampleChanged(Sample sample, long id, boolean isDraft) {
        finish();
    }
}

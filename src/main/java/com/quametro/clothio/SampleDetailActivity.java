package com.quametro.clothio;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.quametro.clothio.fragments.DetailCallbacks;
import com.quametro.clothio.fragments.SampleDetailFragment;

/**
 * Shows one sample; the intent's extras ("item_id") are the fragment's arguments.
 */
public class SampleDetailActivity extends ActionBarActivity implements DetailCallbacks {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SampleDetailFragment fragment = new SampleDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The sample is gone: back to the list, which reads its rows again.
     */
    @Override
    public void onSampleDeleted(long sampleId) {
        finish();
    }
}

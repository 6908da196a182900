/*
 * Shares the current sample from the detail menu. It sends the sample's name as text and its
 * picture as a stream in an ACTION_SEND intent.
 */
package com.quametro.clothio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.io.File;

class ShareItemListener implements MenuItem.OnMenuItemClickListener{
	final SampleDetailFragment fragment;
	
	ShareItemListener(SampleDetailFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                fragment.sample.getName());
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(fragment.sample.getPicture())));
        // The wildcard type lets any app that accepts a send intent handle it.
        shareIntent.setType("*/*");
        fragment.startActivity(shareIntent);

		
		return true;
	}

}

/*
 * Handles the delete dialog's negative button by doing nothing, so the sample stays stored.
 */
package com.quametro.clothio.fragments;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener{
	final DeleteItemListener owner;
	
	CancelDeleteListener(DeleteItemListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,	int which) { }

}

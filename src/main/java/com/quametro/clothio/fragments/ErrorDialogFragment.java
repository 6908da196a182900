/*
 * Shows the error layout in a dialog titled error_dialog_title that the user can cancel.
 */
package com.quametro.clothio.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quametro.clothio.R;

public class ErrorDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.dialog_error_open_picture, viewGroup);
        getDialog().setTitle(R.string.error_dialog_title);
        // The back key can close the dialog.
        getDialog().setCancelable(true);
        return rootView;
    }
}

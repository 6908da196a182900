package com.quametro.clothio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quametro.clothio.R;

/**
 * Progress dialog shown while a sample is saved. The most recent one shown, or re-created with its
 * activity, is kept in current.
 */
public class WaitingDialogFragment extends DialogFragment {

    private static WaitingDialogFragment current;

    /**
     * Created with an empty Bundle.
     */
    public static WaitingDialogFragment newInstance() {
        WaitingDialogFragment dialog = new WaitingDialogFragment();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Looks up a fragment tagged "waitingDialog" and, if found, passes it to ft. The new dialog is
     * stored in current and given the same tag.
     */
    public static void show(Context context) {

        FragmentActivity activity = (FragmentActivity) context;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("waitingDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        current = newInstance();
        current.show(ft, "waitingDialog");
    }

    /**
     * When current is null that step is skipped. Otherwise dismiss() is called on it and it is cleared,
     * so a second call skips it too. Then a dialog still tagged "waitingDialog" is removed.
     */
    public static void dismiss(Context context) {
        if (current != null) {
            current.dismiss();
            current = null;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity == null) {
            // The caller's fragment was re-created with its activity; current was dismissed above.
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("waitingDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.waiting_layout, viewGroup, false);
        ((TextView) rootView.findViewById(R.id.message)).setText("Your Sample is being prepared, wait a moment");

        ImageView progressIcon = (ImageView) rootView.findViewById(R.id.indeterminate_icon);
        Animation animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.indeterminate_icon_animation);
        progressIcon.startAnimation(animRotate);

        // Not cancelable, so it stays until dismiss(Context) is called.
        getDialog().setTitle("Sewing the sample...");
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }
}

/*
 * Shows a single image built in code, using the drawable id from the public iconResId field, and
 * dismisses itself when the image is tapped.
 */
package com.norrelio.mygohomeclient.activity.wallet.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Asset chooser shown from the receive screen: the chosen asset's mark; a tap closes it.
 */
public final class ChooserDialogFragment extends DialogFragment {
    /**
     * This must be set after newInstance and before the view is created. It is not kept in the
     * arguments, so a recreated fragment has 0 and shows no image.
     */
    public int iconResId;

    public static ChooserDialogFragment newInstance() {
        return new ChooserDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iconView = new ImageView(getActivity());
        iconView.setImageResource(iconResId);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the tap close the dialog even after the host has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return iconView;
    }
}

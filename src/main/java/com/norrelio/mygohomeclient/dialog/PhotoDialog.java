/*
 * Offers two choices in an AlertDialog built around a custom two-button layout. Each button runs
 * its public listener, if one is set, and then dismisses the dialog.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norrelio.live.customer.R;

public class PhotoDialog extends DialogFragment {
    /**
     * Read when a button is tapped, not captured at creation, so they may be assigned any time
     * before the tap; a null listener makes its button only close the dialog.
     */
    public View.OnClickListener firstListener=null,secondListener=null;
    public static PhotoDialog newInstance() {
        PhotoDialog fragment = new PhotoDialog();
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is discarded; the fragment shows the AlertDialog built below.
        super.onCreateDialog(savedInstanceState);
        // Use the Builder class for convenient dialog construction
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_photo, null);
        Button button1=(Button)view.findViewById(R.id.buttonFirst);
        Button button2=(Button)view.findViewById(R.id.buttonSecond);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(firstListener!=null)firstListener.onClick(v);
                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondListener!=null)secondListener.onClick(v);
                dismiss();
            }
        });
        builder.setView(view);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}

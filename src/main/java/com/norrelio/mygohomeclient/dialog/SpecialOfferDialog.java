/*
 * Shows a one-button alert about a special offer, with endDate filled into the message, and runs
 * the caller's listener when the tenant confirms. endDate survives the fragment being rebuilt,
 * through its saved state.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.norrelio.live.customer.R;

/**
 * Tells the tenant of the special offer on a contract and until when it runs (endDate).
 */
public class SpecialOfferDialog extends DialogFragment {
    /**
     * Set by the caller after newInstance and before the dialog is shown; it is the argument for
     * the message's format string.
     */
    public String endDate;
    /**
     * Not saved in the bundle, so a rebuilt dialog has none until the caller sets it again, and
     * confirming then only closes it.
     */
    public View.OnClickListener listener;

    public static SpecialOfferDialog newInstance() {
        return new SpecialOfferDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt with its activity keeps the end date it showed.
        if (savedInstanceState != null) {
            endDate = savedInstanceState.getString("endDate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("endDate", endDate);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.special_offer_title)
                .setMessage(getString(R.string.special_offer_message, endDate))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // A dialog button callback has no View at hand, so the listener gets
                            // null and must not use its argument.
                            listener.onClick(null);
                        }
                    }
                }).create();
    }
}

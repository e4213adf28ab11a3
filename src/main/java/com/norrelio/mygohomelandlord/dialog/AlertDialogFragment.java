/*
 * Builds an AlertDialog from values set through chained setters before the fragment is shown. Each
 * setter returns this, so a caller can write
 * newInstance().setTitle(...).setMessage(...).setPositiveButton(...) and then show it.
 * onCreateDialog reads the stored values only when the dialog is created, so the setters must run
 * before then.
 */
package com.norrelio.mygohomelandlord.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * An alert with an optional icon, title and message and one positive button; the button runs its
 * listener and closes the dialog.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * 0 means no icon; any other value is passed to the builder as a drawable resource id.
     */
    public int iconResId;
    private String title;
    private String message;
    private String positiveText;
    private View.OnClickListener positiveListener;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    public AlertDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Without a call to this the dialog has no button at all; a null listener still gives a button
     * that only closes the dialog.
     */
    public AlertDialogFragment setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message);
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        // The positive button is added only when its text is set, so the text alone decides
        // whether the button exists.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (positiveListener != null) {
                    // Converts the dialog's callback into a View click by handing the listener the
                    // button that was pressed; the platform then closes the dialog after a
                    // positive click.
                    positiveListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            });
        }
        return builder.create();
    }
}

/*
 * Shows a dialog with a title, a message and three buttons: two configurable actions and a cancel.
 * Callers create it with newInstance, set text and listeners through the chaining setters or the
 * public cancelListener field, and then show it. onCreateDialog reads those fields once to build
 * the view. Every button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrelio.live.customer.R;

public class ThreeButtonDialog  extends DialogFragment {

    /**
     * Always true here; it is passed to the builder in onCreateDialog.
     */
    private boolean cancelable = true;

    protected String title;
    protected String message;
    protected String firstButtonText;
    protected String secondButtonText;
    private View.OnClickListener firstListener = null;
    private View.OnClickListener secondListener = null;
    /**
     * Public and set directly, unlike the other two listeners; if it is null, the cancel button
     * only dismisses.
     */
    public View.OnClickListener cancelListener = null;

    public static ThreeButtonDialog newInstance() {
        return new ThreeButtonDialog();
    }

    /**
     * Values live only in instance fields and are not put in the arguments Bundle, so a dialog
     * that the system recreates after a configuration change comes back with null text and no
     * listeners.
     */
    public final ThreeButtonDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    public final ThreeButtonDialog setMessage(final String message) {
        this.message = message;
        return this;
    }

    public final ThreeButtonDialog setFirstButton(final String text, final View.OnClickListener listener) {
        this.firstButtonText = text;
        this.firstListener = listener;
        return this;
    }

    public final ThreeButtonDialog setSecondButton(final String text, final View.OnClickListener listener) {
        this.secondButtonText = text;
        this.secondListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent; the builder attaches the view as the dialog's content.
        final View view = inflater.inflate(R.layout.dialog_three_button, null);
        final Button btnFirst = (Button) view.findViewById(R.id.buttonFirst);
        final Button btnSecond = (Button) view.findViewById(R.id.buttonSecond);
        final Button btnCancel = (Button) view.findViewById(R.id.buttonCancel);
        final TextView txtTitle = (TextView) view.findViewById(R.id.textViewTitle);
        final TextView txtMessage = (TextView) view.findViewById(R.id.textViewMessage);
        btnFirst.setText(firstButtonText);
        btnSecond.setText(secondButtonText);
        txtTitle.setText(title);
        txtMessage.setText(message);

        // The listener runs before dismiss, so it sees the dialog still attached.
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (firstListener != null) {
                    firstListener.onClick(v);
                }

                dismiss();
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (secondListener != null) {
                    secondListener.onClick(v);
                }

                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

                dismiss();
            }
        });

        // Cancelability is applied on the builder when the dialog is created.
        builder.setView(view).setCancelable(cancelable);
        return builder.create();
    }

}

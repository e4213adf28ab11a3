/*
 * A confirm-style dialog with a title, a message and two buttons, set up through chained setters
 * that each return this. onCreateDialog copies the stored text into the inflated views and
 * attaches handlers that run the matching listener and then close the dialog. The positive
 * listener can be set only together with its text through setPositiveButton, while the negative
 * listener is a public field. The setters must be called before the dialog is shown, since the
 * values are read once, when the dialog is built.
 */
package com.norrelio.mygohomelandlord.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrelio.live.customer.R;

public final class TwoButtonDialog extends DialogFragment {

    /**
     * Title and message are applied unconditionally, so unset values show empty text.
     */
    protected String title;
    protected String message;
    protected String positiveText;
    protected String negativeText;
    /**
     * Private, so setPositiveButton is the only way to set it.
     */
    private View.OnClickListener positiveListener = null;
    /**
     * Public field; setNegativeText sets only the label, so the listener is assigned directly.
     */
    public View.OnClickListener negativeListener = null;

    public static TwoButtonDialog newInstance() {
        return new TwoButtonDialog();
    }

    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Text and listener are stored together; passing a null listener makes the button only
     * dismiss.
     */
    public TwoButtonDialog setPositiveButton(String text, View.OnClickListener positiveListener) {
        this.positiveText = text;
        this.positiveListener = positiveListener;
        return this;
    }

    public TwoButtonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_two_button, null);
        Button buttonFirst = (Button) view.findViewById(R.id.buttonFirst);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);

        // An empty or null label keeps the button text from the layout instead of blanking it.
        if (!TextUtils.isEmpty(positiveText)) {
            buttonFirst.setText(positiveText);
        }

        // Same rule as the positive button: only a non-empty label replaces the layout text.
        if (!TextUtils.isEmpty(negativeText)) {
            buttonCancel.setText(negativeText);
        }

        textViewTitle.setText(title);
        textViewMessage.setText(message);

        buttonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                // The dialog closes after the callback, even when no listener was set.
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }
}

/*
 * Shows a title, a message and a single button in a centred window. The chained setters only store
 * values, and onCreateView reads them once. It picks how the message is rendered from textColor
 * and wires the button to run the caller's listener and then dismiss. onResume resizes the window
 * every time the fragment resumes.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;

public class OneButtonDialog extends DialogFragment {
    protected String title, message, buttonText;
    private View.OnClickListener buttonListener = null;
    /**
     * Doubles as a switch: left at white, the message goes through UiUtil.setHtmlText; any other
     * color is applied to the message view and the message is set as plain text.
     */
    public int textColor = Color.WHITE;

    public static OneButtonDialog newInstance() {
        OneButtonDialog fragment = new OneButtonDialog();
        return fragment;
    }

    public final OneButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public final OneButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Stores the button label and listener; with a null listener the button only closes the
     * dialog.
     */
    public final OneButtonDialog setButton(String buttonText, View.OnClickListener onClickListener) {
        this.buttonText = buttonText;
        this.buttonListener = onClickListener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Store access variables for window and blank point
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Set the width of the dialog proportional to 75% of the screen width
        int width = size.x;
        window.setLayout((int) (width * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_one_button, null);
        // Guarded because the window may be absent; the no-title feature must be requested before
        // the layout becomes the dialog's content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        Button buttonOne = (Button) layout.findViewById(R.id.buttonOne);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) layout.findViewById(R.id.textViewMessage);

        buttonOne.setText(buttonText);
        textViewTitle.setText(title);
        // Example: with textColor set to Color.BLACK before showing, the message is set in black
        // through setText rather than through the HTML helper.
        if(textColor==Color.WHITE)UiUtil.setHtmlText(textViewMessage, message);
        else{
            textViewMessage.setTextColor(textColor);
            textViewMessage.setText(message);
        }

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still attached when it runs.
                if (buttonListener != null) buttonListener.onClick(v);
                dismiss();
            }
        });
        return layout;
    }
}

/*
 * Shows a centred dialog with a title, a message, two extra text lines and one button. The four
 * strings are stored through chained setters and copied into the inflated layout once, in
 * onCreateView, so they must be set before the dialog is shown. The button runs the optional
 * clickListener and then dismisses the dialog. onResume sizes the window each time the fragment
 * resumes.
 */
package com.norrelio.mygohomeclient.activity.wallet.dialog;

import android.app.DialogFragment;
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

public final class OneButtonWalletDialog extends DialogFragment {
    /**
     * Optional and set by the caller; when it is null, the button only dismisses the dialog.
     */
    public View.OnClickListener clickListener = null;

    protected String title;
    protected String message;
    protected String fromMgpText;
    protected String toMgtText;

    public static OneButtonWalletDialog newInstance() {
        return new OneButtonWalletDialog();
    }

    /**
     * Each setter returns this so calls can chain, as in newInstance().setTitle(a).setMessage(b);
     * a value set after onCreateView does not reach a view that is already built.
     */
    public final OneButtonWalletDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public final OneButtonWalletDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public final OneButtonWalletDialog setFromMgpText(String fromMgpText) {
        this.fromMgpText = fromMgpText;
        return this;
    }

    public final OneButtonWalletDialog setToMgtText(String toMgtText) {
        this.toMgtText = toMgtText;
        return this;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // dialog takes three quarters of the screen width
        int width = (int) (size.x * 0.75);

        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_one_button_wallet, null);
        // getDialog() is null when the fragment is not shown as a dialog, hence the guard;
        // requestFeature must run before the window gets its content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        Button buttonOne = (Button) view.findViewById(R.id.buttonOne);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
        TextView textViewFromMGP = (TextView) view.findViewById(R.id.textViewFromMGP);
        TextView textViewToMGT = (TextView) view.findViewById(R.id.textViewToMGT);

        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewFromMGP.setText(fromMgpText);
        textViewToMGT.setText(toMgtText);

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it still sees the dialog on
                // screen.
                if (clickListener != null)
                    clickListener.onClick(v);
                OneButtonWalletDialog.this.dismiss();
            }
        });
        return view;
    }
}

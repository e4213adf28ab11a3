/*
 * General confirm dialog, 75% of the screen wide, showing a title, an optional message, and accept
 * and cancel buttons. Callers configure it through chained setters that take string resource ids.
 * The resource ids, the plain message and the colour id are saved in onSaveInstanceState and
 * restored in onCreate, so they survive recreation. The two listeners are plain fields and are not
 * part of that bundle. Each button calls its listener if one is present and then dismisses the
 * dialog.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ConfirmDialog extends DialogFragment {

    public static ConfirmDialog newInstance() {
        ConfirmDialog dialog = new ConfirmDialog();
        return dialog;
    }

    /**
     * -1 marks an id as unset. The >= 0 checks in onCreateView use that marker to tell set ids
     * from unset ones.
     */
    protected int titleRes = -1;
    protected int messageRes = -1;
    public String message;

    protected int acceptTextRes = -1;
    protected int cancelTextRes = -1;

    private View.OnClickListener acceptListener = null;
    /**
     * Public field with no setter, so callers assign it directly. A null value makes cancel only
     * dismiss.
     */
    public View.OnClickListener cancelListener = null;

    /**
     * Colour resource id for the message text. -1 keeps the layout's colour.
     */
    public int messageColorRes = -1;

    public final ConfirmDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public final ConfirmDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    /**
     * Sets the button label and its action together, so the accept button always gets both.
     */
    public final ConfirmDialog setAcceptText(int acceptTextRes, View.OnClickListener acceptListener) {
        this.acceptTextRes = acceptTextRes;
        this.acceptListener = acceptListener;
        return this;
    }

    public final ConfirmDialog setCancelText(int cancelTextRes) {
        this.cancelTextRes = cancelTextRes;
        return this;
    }

    private static final String KEY_TITLE_RES = "titleRes";
    private static final String KEY_MESSAGE_RES = "messageRes";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ACCEPT_TEXT_RES = "acceptTextRes";
    private static final String KEY_CANCEL_TEXT_RES = "cancelTextRes";
    private static final String KEY_MESSAGE_COLOR_RES = "messageColorRes";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved bundle. A fresh instance keeps whatever the
        // setters stored. The -1 defaults match the unset marker.
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt(KEY_TITLE_RES, -1);
            messageRes = savedInstanceState.getInt(KEY_MESSAGE_RES, -1);
            message = savedInstanceState.getString(KEY_MESSAGE);
            acceptTextRes = savedInstanceState.getInt(KEY_ACCEPT_TEXT_RES, -1);
            cancelTextRes = savedInstanceState.getInt(KEY_CANCEL_TEXT_RES, -1);
            messageColorRes = savedInstanceState.getInt(KEY_MESSAGE_COLOR_RES, -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TITLE_RES, titleRes);
        outState.putInt(KEY_MESSAGE_RES, messageRes);
        outState.putString(KEY_MESSAGE, message);
        outState.putInt(KEY_ACCEPT_TEXT_RES, acceptTextRes);
        outState.putInt(KEY_CANCEL_TEXT_RES, cancelTextRes);
        outState.putInt(KEY_MESSAGE_COLOR_RES, messageColorRes);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // For example, 0.75 × 1080 px gives 810 px.
        int width = (int) (size.x * 0.75);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_confirm, null);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        Button buttonAccept = (Button) view.findViewById(R.id.accept);
        Button buttonCancel = (Button) view.findViewById(R.id.cancel);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);

        // titleRes and acceptTextRes go to setText without a check, so setTitleRes and
        // setAcceptText must be given real ids before the dialog is shown.
        buttonAccept.setText(acceptTextRes);
        // The cancel button keeps its layout text unless a cancel resource was set.
        if (cancelTextRes >= 0) {
            buttonCancel.setText(cancelTextRes);
        }

        textViewTitle.setText(titleRes);

        // messageRes takes priority over message. With messageRes -1 and message "Saved", the text
        // "Saved" is shown. With neither, the message view is GONE and takes no space.
        if (messageRes >= 0) {
            textViewMessage.setText(messageRes);
        } else if (!TextUtils.isEmpty(message)) {
            textViewMessage.setText(message);
        } else {
            textViewMessage.setVisibility(View.GONE);
        }

        if (messageColorRes >= 0) {
            // Resolves the colour resource to an ARGB int through the fragment's Resources.
            textViewMessage.setTextColor(getResources().getColor(messageColorRes));
        }

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (acceptListener != null) {
                    acceptListener.onClick(view);
                }
                // dismiss() runs after the listener, so the listener still sees the dialog
                // attached.
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dismiss();
            }
        });

        return view;
    }

}

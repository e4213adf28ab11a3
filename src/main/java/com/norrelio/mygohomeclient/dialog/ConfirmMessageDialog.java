/*
 * Confirm dialog with a free-text field. Accept passes the typed text to MessageConfirmListener,
 * hides the keyboard and dismisses. Cancel calls an optional click listener and dismisses. The
 * title and accept label come from withDeleteTitle and withConfirmListener, each of which sets a
 * fixed string resource. Those two ids are saved and restored across recreation; the listener is
 * not.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;

public final class ConfirmMessageDialog extends DialogFragment {

    public interface MessageConfirmListener {
        void onMessageConfirmed(String message);
    }

    public static ConfirmMessageDialog newInstance() {
        ConfirmMessageDialog dialog = new ConfirmMessageDialog();
        return dialog;
    }

    /**
     * Defaults to 0. Both titleRes and acceptTextRes are passed straight to setText, so
     * withDeleteTitle and withConfirmListener should run before the view is created.
     */
    protected int titleRes;
    protected int messageRes = -1;


    protected int acceptTextRes;

    private MessageConfirmListener listener = null;
    private View.OnClickListener cancelListener = null;

    private int messageColorRes = -1;


    /**
     * Chainable, and always uses the same title string resource.
     */
    public final ConfirmMessageDialog withDeleteTitle() {
        this.titleRes = R.string.delete_plan_house_ask_title2;
        return this;
    }


    /**
     * Sets the accept label to the confirm string at the same time as the listener it triggers.
     */
    public final ConfirmMessageDialog withConfirmListener(ConfirmMessageDialog.MessageConfirmListener listener) {
        this.acceptTextRes = R.string.confirm;
        this.listener = listener;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the fallback if a key is missing from the bundle.
            this.titleRes = savedInstanceState.getInt("titleRes", this.titleRes);
            this.acceptTextRes = savedInstanceState.getInt("acceptTextRes", this.acceptTextRes);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleRes", this.titleRes);
        outState.putInt("acceptTextRes", this.acceptTextRes);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Uses 75% of the display width, truncated to an int. For example, 1080 px gives 810 px.
        int width = (int)((double)size.x * 0.75);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_confirm_send_message, null);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_radius_4_4);
            getDialog().getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }

        final Button buttonAccept = (Button) view.findViewById(R.id.accept);
        Button buttonCancel = (Button) view.findViewById(R.id.cancel);
        final TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
        final EditText messageEdit = (EditText)view.findViewById(R.id.editTextMessage);

        buttonAccept.setText(this.acceptTextRes);
        textViewTitle.setText(this.titleRes);

        // The message view is shown only for a positive id. Otherwise it keeps the visibility from
        // the layout.
        if (messageRes > 0) {
            textViewMessage.setText(messageRes);
            textViewMessage.setVisibility(View.VISIBLE);
        }

        if (messageColorRes >= 0) {
            textViewMessage.setTextColor(getResources().getColor(messageColorRes));
        }

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Empty text is passed on as an empty string; no length check is made.
                    listener.onMessageConfirmed(messageEdit.getText().toString());
                    // The keyboard is hidden only when a listener is set. The dialog is dismissed
                    // either way.
                    hideSoftInput(getActivity(), messageEdit);
                }
                dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        return view;
    }


    /**
     * Uses the window token of the given view, so the keyboard closes only for the window that
     * view belongs to.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

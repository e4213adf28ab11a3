/*
 * Builds a titled confirm/cancel prompt. Callers chain the setters, which only store text and
 * listeners in fields. onCreateView copies those fields into the inflated layout, so the setters
 * must be called before the dialog is shown. Each button runs the caller's listener and then
 * dismisses, unless dismissOnClick is false. onResume sizes the window on each resume to three
 * quarters of the screen width.
 */
package com.norrelio.mygohomeclient.dialog;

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

public class NotificationDialog extends DialogFragment {
    /**
     * Read once, in onCreateView; a null value leaves the matching view empty.
     */
    protected String confirmText, cancelText, title, message;
    private View.OnClickListener confirmListener = null,cancelListener=null;
    /**
     * Applied through setCancelable in onCreateView, so it must be set before the view is created.
     */
    public boolean cancelable=true;
    /**
     * When false, a button runs its listener and the dialog stays open.
     */
    public boolean dismissOnClick = true;
    public static NotificationDialog newInstance() {
        NotificationDialog fragment = new NotificationDialog();
        return fragment;
    }

    /**
     * Returns this so calls chain, e.g. newInstance().setTitle(t).setConfirmButton(ok, l).
     */
    public final NotificationDialog setConfirmButton(String text,View.OnClickListener onClickListener){
        this.confirmText=text;
        this.confirmListener=onClickListener;
        return this;
    }
    public final NotificationDialog setCancelButton(String text,View.OnClickListener onClickListener){
        this.cancelText=text;
        this.cancelListener=onClickListener;
        return this;
    }
    public final NotificationDialog setTitle(String title){
        this.title=title;
        return this;
    }
    public final NotificationDialog setMessage(String message){
        this.message=message;
        return this;
    }
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        // Width comes from the default display on each resume; e.g. a screen 1080 px wide gives
        // (int)(1080 * 0.75) = 810 px, and the height wraps the content.
        window.setLayout((int) (width * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_notification, null);
        // The window is only touched when it exists; the feature request has to happen before
        // DialogFragment attaches this layout as content.
        if(getDialog()!=null&&getDialog().getWindow()!=null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        Button buttonConfirm=(Button)layout.findViewById(R.id.buttonDialogNotificationConfirm);
        Button buttonCancel=(Button)layout.findViewById(R.id.buttonDialogNotificationCancel);
        TextView textViewTitle=(TextView)layout.findViewById(R.id.textViewDialogNotificationTitle);
        TextView textViewMessage=(TextView)layout.findViewById(R.id.textViewDialogNotificationMessage);

        buttonCancel.setText(cancelText);
        buttonConfirm.setText(confirmText);
        textViewTitle.setText(title);
        textViewMessage.setText(message);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and the dialog closes even when no listener
                // was given, unless dismissOnClick is false.
                if (confirmListener != null) confirmListener.onClick(v);
                if (dismissOnClick) dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as confirm, with the caller's listener first. The listener and the
                // flag are read at tap time, so changes made after showing still apply.
                if (cancelListener != null) cancelListener.onClick(v);
                if (dismissOnClick) dismiss();
            }
        });
        setCancelable(cancelable);
        return layout;
    }
}

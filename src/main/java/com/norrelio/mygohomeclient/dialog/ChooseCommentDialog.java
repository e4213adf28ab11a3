/*
 * Full-width dialog that offers two comment choices and a close area. Tapping a choice forwards
 * the click to the matching public listener, if one is set, and then dismisses the dialog. The
 * listeners are read when the click happens, so callers can assign them at any point before the
 * user taps.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;

public class ChooseCommentDialog extends DialogFragment {

    public static ChooseCommentDialog newInstance() {
        ChooseCommentDialog dialog = new ChooseCommentDialog();
        return dialog;
    }

    /**
     * Both listeners are optional. If one is null, tapping that choice only closes the dialog.
     */
    public View.OnClickListener productCommentClickListener = null;
    public View.OnClickListener landlordCommentClickListener = null;

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Spans the whole display width, and its height wraps the content.
        window.setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_choose_comment_view, null);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // ARGB colour whose alpha byte is 0x80, so the window background is about half
            // transparent.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x802F0C0E));

            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        TextView textViewProductComment = (TextView) view.findViewById(R.id.textViewProductComment);
        TextView textViewLandlordComment = (TextView) view.findViewById(R.id.textViewLandlordComment);
        LinearLayout linearLayoutClose = (LinearLayout) view.findViewById(R.id.linearLayoutClose);
        textViewProductComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productCommentClickListener != null) {
                    productCommentClickListener.onClick(view);
                }
                // dismiss() runs after the listener, so the listener still sees the dialog
                // attached.
                dismiss();
            }
        });

        textViewLandlordComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (landlordCommentClickListener != null) {
                    landlordCommentClickListener.onClick(view);
                }
                dismiss();
            }
        });
        // The close area dismisses without calling either listener.
        linearLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

}

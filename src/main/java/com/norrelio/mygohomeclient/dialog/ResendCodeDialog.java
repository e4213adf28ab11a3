/*
 * Asks an unverified account to send a verification code or change the mobile number.
 * onCreateDialog builds a non-cancelable AlertDialog from a custom layout, sets its texts and
 * hides the cancel button, and onStart fades and slides the content in. The second button and a
 * ResendCountDownTimer share the package-visible canResend flag and resendButton. While the timer
 * runs it shows the remaining seconds and keeps canResend false; when it finishes it sets the flag
 * and restyles the button. onDestroyView cancels any running timer.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;

public class ResendCodeDialog extends DialogFragment {
    private String tag = ResendCodeDialog.class.getSimpleName();
    /**
     * Public fields read at tap time, so they can be set after newInstance and before the user
     * taps.
     */
    public View.OnClickListener confirmListener = null, resendListener = null;
    private View.OnClickListener cancelListener = null;
    /**
     * Package-visible so ResendCountDownTimer can change its text and background while counting.
     */
    Button resendButton;
    private LinearLayout contentLayout;
    /**
     * Starts false; only a finished countdown sets it true, and each tick resets it to false.
     */
    boolean canResend = false;
    CountDownTimer countDownTimer = null;
    /**
     * A value of -1 means unset; only positive IDs replace texts in onCreateDialog.
     */
    private int messageResId = -1, cancelButtonResId = -1;

    public static ResendCodeDialog newInstance() {
        ResendCodeDialog fragment = new ResendCodeDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateDialog has already run at this point, so getDialog() exists. Color 0 has zero
        // alpha, which leaves only the layout's own drawables visible. The super call returns no
        // view, so the AlertDialog's custom view stays the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Use the Builder class for convenient dialog construction
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_send_verification_code, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
        if (messageResId > 0) textViewMessage.setText(getString(messageResId));
        Button buttonFirst = (Button) view.findViewById(R.id.buttonFirst);
        resendButton = (Button) view.findViewById(R.id.buttonSecond);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        if (cancelButtonResId > 0) buttonCancel.setText(getString(cancelButtonResId));

        textViewTitle.setText(R.string.text_account_not_verified);
        textViewMessage.setText(R.string.text_verify_security);
        buttonCancel.setVisibility(View.GONE);
        buttonFirst.setText(R.string.send_verification_code);
        resendButton.setText(R.string.text_change_mobile_number);
        // Starts grey; ResendCountDownTimer swaps this background on each tick and again when it
        // finishes.
        resendButton.setBackgroundResource(R.drawable.btn_background_grey_b4b1ad);

        buttonFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(v);
                dismiss();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call the listener. Only when canResend is true does the tap also
                // replace any running countdown with a fresh 45-second one, whose first tick turns
                // canResend false again.
                if (resendListener != null) {
                    if (canResend) {
                        resendListener.onClick(v);
                        cancelCountDown();
                        countDownTimer = new ResendCountDownTimer(ResendCodeDialog.this).start();
                    } else resendListener.onClick(v);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(v);
                dismiss();
            }
        });
        // Back presses and outside taps won't close the dialog; only the buttons dismiss it.
        builder.setView(view).setCancelable(false);
        setCancelable(false);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer along with the view, so no tick or finish callback touches the button of
        // a destroyed view.
        cancelCountDown();
    }

    /**
     * Clearing the field after cancel makes repeated calls do nothing.
     */
    final void cancelCountDown(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        View footerView2 = contentLayout;

        // Passing false lets each child keep its own interpolator, so only the translation eases,
        // and both run for 500 ms. The content slides down from 150 px above its place while
        // fading from transparent to opaque. Because this runs in onStart, the entrance replays
        // each time the fragment starts again.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation animation2 = new AlphaAnimation(0, 1);
        animation2.setDuration(500);
        TranslateAnimation anim2 = new TranslateAnimation(0, 0, -150, 0);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setDuration(500);
        set.addAnimation(animation2);
        set.addAnimation(anim2);
        footerView2.startAnimation(set);
    }
}

/*
 * Shows a dialog with a message, a primary button and a resend button that stays disabled for a
 * 45-second countdown. onCreateDialog builds the view, labels the resend button with 45 seconds
 * and starts the timer. Each tick shows the seconds left and keeps resending off, and the finish
 * enables it and changes the button's look. A resend click forwards to resendListener and restarts
 * the countdown. onDestroyView stops the timer, and onStart fades the content in while sliding it
 * down into place.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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

public class VerificationCodeDialog extends DialogFragment {
    private String tag = VerificationCodeDialog.class.getSimpleName();
    private Button resendButton;
    public View.OnClickListener firstButtonListener = null;
    public View.OnClickListener resendListener = null;
    /**
     * Cleared on every tick and set only when the countdown finishes, so clicks on the resend
     * button during a countdown are ignored.
     */
    private boolean resendEnabled = false;
    /**
     * Holds at most one running timer, because startCountDown cancels the previous one before
     * starting another.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * An empty message keeps whatever text the layout already shows.
     */
    public String message = "";
    private LinearLayout contentLayout;

    public static VerificationCodeDialog newInstance() {
        return new VerificationCodeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window background can be made
        // transparent here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_forget_pwd_send_verification_code, null);
        TextView messageTextView = (TextView) view.findViewById(R.id.textViewMessage);
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        if (!TextUtils.isEmpty(message))
            messageTextView.setText(message);

        Button button1 = (Button) view.findViewById(R.id.buttonFirst);
        resendButton = (Button) view.findViewById(R.id.buttonSecond);

        // Shows 45 seconds right away, before the timer's first tick updates the label.
        resendButton.setText(String.format(getString(R.string.resend_verification_code), 45));
        startCountDown();

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstButtonListener != null)
                    firstButtonListener.onClick(v);

                dismiss();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resendListener != null && resendEnabled) {
                    resendListener.onClick(v);
                    // The countdown restarts only after the listener has run, and its first tick
                    // turns resending off again.
                    startCountDown();
                }
            }
        });

        builder.setView(view).setCancelable(false);

        return builder.create();
    }

    public final void startCountDown() {
        cancelCountDown();
        // 45 × 1000 = 45000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(45 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                resendEnabled = false;
                // Integer division drops the fraction, so 44600 ms left is shown as 44.
                resendButton.setText(String.format(getString(R.string.resend_verification_code), millisUntilFinished / 1000));
                resendButton.setBackgroundResource(R.drawable.btn_gray_stroke);
            }

            public void onFinish() {
                // Resending is allowed again, and the button shows its plain resend label instead
                // of a seconds count.
                resendEnabled = true;
                resendButton.setBackgroundResource(R.drawable.btn_red_shape_press);
                resendButton.setText(R.string.resend_verification);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps later ticks from updating a button whose view is gone.
        cancelCountDown();
    }

    /**
     * Does nothing when no timer is running, and clears the field so a later call does not cancel
     * twice.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // contentLayout is set in onCreateDialog, which the lifecycle runs before onStart.
        LinearLayout container = this.contentLayout;
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        // The content starts 150 pixels above its place and eases down over the same 500 ms in
        // which it fades from transparent to opaque.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -150, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);

        container.startAnimation(animationSet);
    }
}

/*
 * Counts down 45 seconds in one-second ticks for a ResendCodeDialog. It writes the remaining
 * seconds into the dialog's resend button and then allows resending again.
 */
package com.norrelio.mygohomeclient.dialog;

import android.os.CountDownTimer;

import com.norrelio.live.customer.R;

final class ResendCountDownTimer extends CountDownTimer {

    final ResendCodeDialog dialog;

    ResendCountDownTimer(ResendCodeDialog dialog) {
        super(45000L, 1000L);
        this.dialog = dialog;
    }

    public final void onFinish() {
        dialog.canResend = true;
        dialog.resendButton.setBackgroundResource(R.drawable.btn_red_shape_press);
        dialog.resendButton.setText(R.string.resend_verification);
    }

    public final void onTick(long millisUntilFinished) {
        dialog.canResend = false;
        // Remaining milliseconds are floored to whole seconds; e.g. 30500 ms formats as 30.
        dialog.resendButton.setText(String.format(dialog.getString(R.string.resend_verification_code), (millisUntilFinished / 1000)));
        dialog.resendButton.setBackgroundResource(R.drawable.btn_change_sucess);
    }
}

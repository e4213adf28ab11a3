/*
 * Resend handler for the verification dialog. It sends a new code request using the fragment's
 * current mode and input, then dismisses this dialog; a successful response shows a fresh one.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.view.View;

import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.dialog.VerificationCodeDialog;

final class ResendClickListener implements View.OnClickListener {
  final ForgotPasswordFragment fragment;
  final VerificationCodeDialog dialog;

  ResendClickListener(ForgotPasswordFragment fragment, VerificationCodeDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    Logger.logWarn();
    fragment.requestVerificationCode();
    dialog.dismiss();
  }
}

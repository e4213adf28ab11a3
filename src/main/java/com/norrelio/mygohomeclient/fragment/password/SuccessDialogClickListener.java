/*
 * Confirm handler for the dialog that ForgotPasswordFragment shows once a code is sent. It opens a
 * new ForgotPasswordVerificationFragment through the sign-in activity's addFragment.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.view.View;

final class SuccessDialogClickListener implements View.OnClickListener {
  final ForgotPasswordFragment fragment;

  SuccessDialogClickListener(ForgotPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    ForgotPasswordVerificationFragment forgotPasswordVerificationFragment = ForgotPasswordVerificationFragment.newInstance();
    fragment.activity.addFragment(forgotPasswordVerificationFragment);
  }
}

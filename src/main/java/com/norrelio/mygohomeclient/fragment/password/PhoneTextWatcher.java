/*
 * After every edit of the recovery input, sets the fragment's verified flag and restores the
 * get-code button's accent colour (orange for landlords, red otherwise). It also hides the error
 * text, undoing what a failed get-code click showed.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;

final class PhoneTextWatcher implements TextWatcher {

  final ForgotPasswordFragment fragment;

  PhoneTextWatcher(ForgotPasswordFragment fragment) {this.fragment = fragment;}

  @Override
  public final void beforeTextChanged(final CharSequence charSequence, final int start,
                                      final int count, final int after) {
  }

  @Override
  public final void onTextChanged(final CharSequence charSequence, final int start,
                                  final int before, final int count) {
  }

  @Override
  public final void afterTextChanged(final Editable editable) {
    // Any change counts, including the clearing done by the mode toggle; no format check happens
    // here.
    fragment.verified = true;
    fragment.getCodeButton.setTextColor(UserPrefs.isLandlord() ? fragment.getResources().getColor(
        R.color.orange_f88008) : fragment.getResources().getColor(
        R.color.red_eb3349));
    fragment.errorText.setVisibility(View.GONE);
  }
}

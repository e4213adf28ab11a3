/*
 * Ties the confirm field to the new-password field. The confirm field is enabled only while a new
 * password is typed; emptying the new password disables and clears it, and then the pair is
 * re-validated without alerts.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.text.Editable;
import android.text.TextWatcher;

final class NewPasswordTextWatcher implements TextWatcher {

  final ResetPasswordFragment fragment;

  NewPasswordTextWatcher(ResetPasswordFragment fragment) {this.fragment = fragment;}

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
    if (editable.length() > 0) {
      fragment.confirmPasswordField.setEnabled(true);
    } else {
      fragment.confirmPasswordField.setEnabled(false);
      // Clearing the confirm field also fires ConfirmPasswordTextWatcher, which validates again
      // and hides the error text.
      fragment.confirmPasswordField.setText("");
    }
    fragment.validatePasswords(false);
  }
}

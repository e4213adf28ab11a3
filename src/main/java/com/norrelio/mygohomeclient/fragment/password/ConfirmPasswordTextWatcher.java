/*
 * Re-checks the two password fields after each edit of the confirm field, so the next button's
 * colour follows whether they match.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ConfirmPasswordTextWatcher implements TextWatcher {

  final ResetPasswordFragment fragment;

  ConfirmPasswordTextWatcher(ResetPasswordFragment fragment) {this.fragment = fragment;}

  @Override
  public final void beforeTextChanged(final CharSequence charSequence, final int start,
                                      final int count, final int after) {
  }

  @Override
  public final void onTextChanged(final CharSequence charSequence, final int start,
                                  final int before, final int count) {
  }

  @Override
  public final void afterTextChanged(final Editable s) {
    // Passing false only recolours the next button, so no alert appears while the user is typing.
    fragment.validatePasswords(false);
    // INVISIBLE hides the error text but keeps its layout space, so the form does not shift while
    // typing.
    fragment.passwordErrorText.setVisibility(View.INVISIBLE);
  }
}

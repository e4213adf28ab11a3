/*
 * Handles the editor action of the confirm-password field. The done action or a plain Enter
 * (IME_NULL) only hides the keyboard and is reported as consumed; every other action is left to
 * default handling.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ConfirmEditorActionListener implements TextView.OnEditorActionListener {

  final ResetPasswordFragment fragment;

  ConfirmEditorActionListener(ResetPasswordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE
        || actionId == EditorInfo.IME_NULL) {
      fragment.activity.hideKeyboard();
      return true;
    } else {
      return false;
    }
  }
}

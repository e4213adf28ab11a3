/*
 * Watches editor actions on the recovery input. It logs the action id and hides the keyboard on
 * the done action, and always returns false so the system's own handling of the action still runs.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norrelio.mygohomeclient.Utility.Logger;

final class InputEditorActionListener implements TextView.OnEditorActionListener {

  final ForgotPasswordFragment fragment;

  InputEditorActionListener(ForgotPasswordFragment fragment) {this.fragment = fragment;}

  @Override
  public final boolean onEditorAction(final TextView textView, final int actionId,
                                      final KeyEvent keyEvent) {
    new StringBuilder("TAG =  ").append(ForgotPasswordFragment.TAG).append(" ").append(actionId);
    Logger.logWarn();
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      fragment.activity.hideKeyboard();
    }
    return false;

  }
}

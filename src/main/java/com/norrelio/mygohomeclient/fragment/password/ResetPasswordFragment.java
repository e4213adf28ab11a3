/*
 * Lets the user type a new password, confirm it and submit it. The two text watchers call
 * validatePasswords silently after each edit to recolour the next button. The next button calls it
 * with alerts and, if it passes, sends the new password, with ResetPasswordCallback handling the
 * answer. Each eye button toggles its own field between the hidden and visible input types.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class ResetPasswordFragment extends Fragment implements View.OnClickListener {

  /**
   * Host activity, set by the cast in onAttach. The watchers and ResetPasswordCallback use it for
   * alerts, the keyboard and navigation.
   */
  SignInActivity activity;

  private ImageView backButton;

  private TextView nextButton;

  private ImageView showPasswordButton;

  private ImageView showConfirmPasswordButton;

  // Input types for a hidden and a visible password
  private int hiddenInputType = 129;

  private int visibleInputType = 144;

  /**
   * Package-visible so NewPasswordTextWatcher can enable, disable and clear it.
   */
  EditText confirmPasswordField;

  private EditText newPasswordField;

  /**
   * Package-visible so ConfirmPasswordTextWatcher can hide it on each edit.
   */
  TextView passwordErrorText;

  private static String TAG = "";


  public static ResetPasswordFragment newInstance() {
    ResetPasswordFragment fragment = new ResetPasswordFragment();
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Requires a SignInActivity host; any other context throws ClassCastException.
    this.activity = (SignInActivity) context;
    activity.trackScreen(getClass().getSimpleName());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_forgot_password_reset, container, false);
    backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);

    nextButton = (TextView) view.findViewById(R.id.textViewNextButton);

    newPasswordField = (EditText) view.findViewById(R.id.editTextNewPassword);
    // Both fields start masked. The eye buttons compare against hiddenInputType to decide which
    // way to toggle.
    newPasswordField.setInputType(hiddenInputType);

    confirmPasswordField = (EditText) view
        .findViewById(R.id.editTextConfirmPassword);
    confirmPasswordField.setInputType(hiddenInputType);

    passwordErrorText = (TextView) view.findViewById(R.id.textPassError);

    showPasswordButton = (ImageView) view.findViewById(R.id.imageViewShowPassword);
    showConfirmPasswordButton = (ImageView) view
        .findViewById(R.id.imageViewShowConfirmPassword);

    // Check Landlord or not
    if (UserPrefs.isLandlord()) {
      view.findViewById(R.id.rootView).setBackground(activity.getResources().getDrawable(R.drawable.background_login_landlord));
    }

    backButton.setOnClickListener(this);
    showPasswordButton.setOnClickListener(this);
    showConfirmPasswordButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);

    // Only the confirm field gets an editor listener, and its done key hides the keyboard without
    // submitting.
    newPasswordField.addTextChangedListener(new NewPasswordTextWatcher(this));
    confirmPasswordField.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
    confirmPasswordField.setOnEditorActionListener(new ConfirmEditorActionListener(this));
    return view;
  }

  /**
   * Returns true only for a non-empty password equal to its confirmation, and recolours the next
   * button either way. With alert set it also shows the reason. For example, "abc" and "abd" is a
   * mismatch: the method returns false, the button turns grey, and the mismatch alert appears when
   * called from the next button.
   */
  final boolean validatePasswords(boolean alert) {
    boolean enabled = true;
    final String password = newPasswordField.getText().toString();
    final String confirmPassword = confirmPasswordField.getText()
        .toString();
    // matches("") is true only for the empty string, so the mismatch branch runs only when a
    // password exists.
    if (password.matches("")) {
      enabled = false;
      if (alert) {
        activity.showAlert("", activity.getString(R.string.annotation_password), 0,
            null, true);
      }

    } else if (!password.equals(confirmPassword)) {
      enabled = false;
      if (alert) {
        activity.showAlert("", activity.getString(R.string.password_error), 0, null, true);
      }
    }
    if (enabled) {
      nextButton.setTextColor(UserPrefs.isLandlord() ? getResources().getColor(R.color.orange_f88008) : getResources().getColor(R.color.red_eb3349));
    } else {
      nextButton.setTextColor(getResources().getColor(R.color.grey_dddddd));
    }

    return enabled;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imageViewBackButton:
        activity.popBackStackOrFinish();
        break;
      case R.id.imageViewShowConfirmPassword:
        // Any input type other than the hidden one counts as visible, so the toggle sets it back
        // to hidden.
        if (confirmPasswordField.getInputType() == hiddenInputType) {
          confirmPasswordField.setInputType(visibleInputType);
          showConfirmPasswordButton.setImageResource(R.drawable.ic_login_eyesopened_white);
        } else {
          confirmPasswordField.setInputType(hiddenInputType);
          showConfirmPasswordButton.setImageResource(R.drawable.ic_login_eyesclosed_white);
        }
        // Puts the cursor back at the end of the text after the input type change.
        confirmPasswordField.setSelection(confirmPasswordField
            .getText().length());
        break;
      case R.id.imageViewShowPassword:
        if (newPasswordField.getInputType() == hiddenInputType) {
          newPasswordField.setInputType(visibleInputType);
          showPasswordButton.setImageResource(R.drawable.ic_login_eyesopened_white);
        } else {
          newPasswordField.setInputType(hiddenInputType);
          showPasswordButton.setImageResource(R.drawable.ic_login_eyesclosed_white);
        }
        newPasswordField.setSelection(newPasswordField.getText().length());
        break;
      case R.id.textViewNextButton:
        if (validatePasswords(true)) {

          // Only the new password is sent. The keyboard is hidden right after enqueueing, while
          // the request is still in flight.
          UserApiAdapter.resetPassword(newPasswordField.getText().toString())
              .enqueue(new ResetPasswordCallback(this, activity).showProgress());
          activity.hideKeyboard();
        }
        break;
      default:
        break;
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The message is built but the logger call takes no arguments
    new StringBuilder("TAG: ").append(TAG).append(" onDestroy");
    Logger.logWarn();
  }

}

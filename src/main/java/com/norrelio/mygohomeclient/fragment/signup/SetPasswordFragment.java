/*
 * Collects the password, its confirmation and an e-mail address during sign-up, and submits them
 * to the registration API. Two eye icons toggle whether each password field shows its text. Any
 * edit in the three fields hides both error labels. The confirm button checks, in order, the
 * password format, that both passwords match, and the e-mail format, and shows only the first
 * error found. On a successful response the fragment connects MQTT topics, stores the user's
 * identifiers and e-mail, starts the profile screen and finishes the sign-up activity. Known
 * failure codes are shown to the user, and any other code gets the generic server error.
 */
package com.norrelio.mygohomeclient.fragment.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.PointUserIdHelper;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.activity.AddProfileActivity;
import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.RegisterApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class SetPasswordFragment extends Fragment implements View.OnClickListener {
    SignUpActivity activity;
    EditText emailInput;
    TextView passwordErrorText;
    TextView emailErrorText;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ImageView showPasswordIcon;
    private ImageView showConfirmPasswordIcon;
    private TextView confirmButton;
    private String tag = SetPasswordFragment.class.getSimpleName();
    /**
     * True while the password field masks its text. It flips on each tap of its eye icon.
     */
    private boolean passwordHidden = true;
    /**
     * The same toggle state, kept separately for the confirmation field.
     */
    private boolean confirmPasswordHidden = true;


    public static SetPasswordFragment newInstance() {
        return new SetPasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SignUpActivity, because its title, back button, keyboard, alert and
        // error helpers are used here.
        activity = (SignUpActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_password_signup, container, false);

        activity.setPageTitle(R.string.create_account);
        activity.showBackButton();
        // The back button is also made visible directly through the activity's backButton field,
        // in addition to calling showBackButton.
        activity.backButton.setVisibility(View.VISIBLE);

        showPasswordIcon = (ImageView) view.findViewById(R.id.imageViewShowPassword);
        passwordInput = (EditText) view.findViewById(R.id.editTextInputPassword);
        showConfirmPasswordIcon = (ImageView) view.findViewById(R.id.imageViewShowConfirmPassword);
        confirmPasswordInput = (EditText) view.findViewById(R.id.editTextConfirmPassword);
        emailInput = (EditText) view.findViewById(R.id.editTextEmail);
        confirmButton = (TextView) view.findViewById(R.id.textViewConfirmButton);
        passwordErrorText = (TextView) view.findViewById(R.id.textPassError);
        emailErrorText = (TextView) view.findViewById(R.id.textMailError);

        // The confirm button's look is fixed at creation: orange for landlords and red otherwise.
        // It is not switched off while the input is invalid, so validation happens on click.
        confirmButton.setBackground(
                UserPrefs.isLandlord()
                        ? ContextCompat.getDrawable(activity, R.drawable.btn_orange_shape_press)
                        : ContextCompat.getDrawable(activity, R.drawable.btn_red_shape_press));

        showPasswordIcon.setOnClickListener(this);
        showConfirmPasswordIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The e-mail label is set to GONE, which frees its space, while the password label
                // is set to INVISIBLE, which keeps its space. The other two watchers use the same
                // pair.
                emailErrorText.setVisibility(View.GONE);
                passwordErrorText.setVisibility(View.INVISIBLE);
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                emailErrorText.setVisibility(View.GONE);
                passwordErrorText.setVisibility(View.INVISIBLE);
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                emailErrorText.setVisibility(View.GONE);
                passwordErrorText.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewShowPassword:
                if (passwordHidden) {
                    passwordHidden = false;
                    showPasswordIcon.setImageResource(R.mipmap.ic_login_eyeopen);
                    // Changing the input type changes only how the field shows its text; the text
                    // itself is kept.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordHidden = true;
                    showPasswordIcon.setImageResource(R.mipmap.ic_login_eyeoclose);
                    // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the text again.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.imageViewShowConfirmPassword:
                if (confirmPasswordHidden) {
                    confirmPasswordHidden = false;
                    showConfirmPasswordIcon.setImageResource(R.mipmap.ic_login_eyeopen);
                    confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    confirmPasswordHidden = true;
                    showConfirmPasswordIcon.setImageResource(R.mipmap.ic_login_eyeoclose);
                    confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.textViewConfirmButton:
                // The keyboard is hidden and the old errors cleared before validating, so only the
                // result of this press is shown.
                activity.hideKeyboard();
                emailErrorText.setVisibility(View.GONE);
                passwordErrorText.setVisibility(View.INVISIBLE);
                String password = passwordInput.getText().toString();

                // password must be at least 8 characters, alphanumeric only, with at least one letter and one digit
                int counter = 0;
                // The length must exceed 7. For example, "abc1234" (7 characters) fails, while
                // "abc12345" passes into the loop.
                if (password.length() > 7) {
                    boolean hasDigit = false, hasLetter = false;
                    for (int i = 0; i < password.length(); i++) {
                        if (Character.isDigit(password.charAt(i))) hasDigit = true;
                        if (Character.isLetter(password.charAt(i))) hasLetter = true;
                        // The scan stops as soon as both kinds of character have been seen. For
                        // "abc12345" that happens at index 3.
                        if (hasDigit && hasLetter) break;
                    }
                    // Character.isLetter also accepts non-ASCII letters, so the regex is what
                    // limits the password to ASCII letters and digits. For example, "ébc12345"
                    // passes the loop but fails here.
                    if(hasDigit && hasLetter && password.matches("^[a-zA-Z0-9]+$"))
                        counter += 1;
                }

                // counter is 1 only when every format rule passed, so any other value means the
                // format is wrong.
                if (counter != 1) {
                    passwordErrorText.setVisibility(View.VISIBLE);
                    passwordErrorText.setText("\u5bc6\u78bc\u683c\u5f0f\u932f\u8aa4");
                } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())
                        || TextUtils.isEmpty(passwordInput.getText().toString())) {
                    passwordErrorText.setVisibility(View.VISIBLE);
                    passwordErrorText.setText("\u5bc6\u78bc\u932f\u8aa4");
                } else if (!(Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches())
                        || TextUtils.isEmpty(emailInput.getText().toString())) {
                    this.emailErrorText.setText("E-Mail\u683c\u5f0f\u932f\u8aa4");
                    this.emailErrorText.setVisibility(View.VISIBLE);
                } else {
                    // Both values are read from the fields at the moment of the press.
                    Call<VerificationCodeResponse> req = RegisterApiAdapter.setPassword(emailInput.getText().toString(), passwordInput.getText().toString());
                    // showProgress is called on the callback, and its return value is what enqueue
                    // receives.
                    req.enqueue(new MyGoLiveClientApiCallback(activity) {
                        @Override
                        protected final void onSuccess(BaseResponse response) {
                            VerificationCodeResponse res = (VerificationCodeResponse) response;
                            // The MQTT connection uses the application context and is made only
                            // when the response carries a non-empty topic list.
                            if (res.getTopic() != null && res.getTopic().size() > 0) {
                                MqttConnectionManager.getInstance().connect(activity.getApplicationContext(), res.getTopic());
                            }
                            UserPrefs.setUuid(res.getUuid());
                            UserPrefs.setUserId(res.getUserID());
                            // The e-mail is read again from the field when the response arrives,
                            // so an edit made while the request was pending is what gets stored.
                            String email = emailInput.getText().toString();
                            UserPrefs.prefs.edit().putString("KEY_EMAIL", email).apply();
                            // The identifiers are stored above before these helpers run, so they
                            // can read them from UserPrefs.
                            PointUserIdHelper.createPointUserId(activity, null);
                            UserProfileHelper.fetchUserProfileSilently(activity);
                            activity.startActivity(new Intent(activity, AddProfileActivity.class));
                            // Finishing the sign-up activity after starting AddProfileActivity
                            // removes the sign-up screens from the back stack.
                            activity.finish();
                        }

                        @Override
                        protected final void onFail(Call call, double code, String message) {
                            // The code is a double and is compared exactly, so only 418.34 and
                            // 418.1 get their own handling.
                            if (code == 418.34) {
                                SetPasswordFragment.this.activity.showAlertWithButton(
                                        getString(R.string.password_error),
                                        getString(R.string.annotation_password),
                                        "", null, false
                                );
                            } else if (code == 418.1) {
                                // e-mail already registered
                                emailErrorText.setText("\u6b64E-Mail\u5df2\u7d93\u8a3b\u518a\u904e");
                                emailErrorText.setVisibility(View.VISIBLE);
                            } else {
                                // Every other failure code shows the activity's default server
                                // error.
                                SetPasswordFragment.this.activity.showServerErrorDefault();
                            }
                        }
                    }.showProgress());
                }
                break;
        }
    }

}

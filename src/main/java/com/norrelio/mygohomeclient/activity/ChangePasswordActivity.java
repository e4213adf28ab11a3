/*
 * Lets the user change their password through three fields: the current password, the new password
 * and the new password again. Each field's text watcher updates its own length flag, then restyles
 * and enables the confirm button only when all three flags are true. The eye icons switch each
 * field between masked and readable input. Confirm sends the three raw strings to
 * UserApiAdapter.changePassword, and the button on the success alert returns RESULT_OK to the
 * caller and closes the screen. Landlords get the yellow button and provider gradient; everyone
 * else gets the red button and standard gradient.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText reinputPasswordInput;
    private ImageView oldPasswordEyes;
    private ImageView newPasswordEyes;
    private ImageView reinputPasswordEyes;
    private ImageView backButton;
    /**
     * Each visibility flag starts true and is flipped on every eye tap. While it is true, the next
     * tap reveals the field's text and shows the open-eye icon; while it is false, the next tap
     * masks the text again.
     */
    private boolean oldPasswordVisible = true;
    private boolean newPasswordVisible = true;
    private boolean reinputPasswordVisible = true;
    /**
     * The matching field's watcher sets each flag to whether its text has at least 8 characters.
     * They start false, so all three fields must reach 8 characters through typing before the
     * watchers enable confirm.
     */
    boolean oldPasswordValid = false;
    boolean newPasswordValid = false;
    boolean reinputPasswordValid = false;
    TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate runs. Landlords get the gradient helper
        // and everyone else the standard gradient drawable.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        new StringBuilder("*** = ").append(getIntent().getIntExtra("ERROR_219", 0));
        Logger.logWarn();
        // When the launching intent carries the ERROR_219 extra with value 219, the old-password
        // title is replaced for entering a temporary password. A missing extra reads as 0 and
        // keeps the layout's title.
        if (getIntent().getIntExtra("ERROR_219", 0) == 219) {
            ((TextView) findViewById(R.id.change_password_input_old_password_title)).setText("輸入暫用密碼");
        }
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        oldPasswordInput = (EditText) findViewById(R.id.change_password_input_old_password);
        newPasswordInput = (EditText) findViewById(R.id.change_password_input_new_password);
        reinputPasswordInput = (EditText) findViewById(R.id.change_password_reinput_new_password);
        oldPasswordEyes = (ImageView) findViewById(R.id.change_password_input_old_password_eyes);
        newPasswordEyes = (ImageView) findViewById(R.id.change_password_input_new_password_eyes);
        reinputPasswordEyes = (ImageView) findViewById(R.id.change_password_reinput_new_password_eyes);
        // confirmButton is a TextView used as the button; the watchers swap its background
        // drawable to show whether it is enabled.
        confirmButton = (TextView) findViewById(R.id.change_password_confirm);

        // The toolbar background follows the same landlord split as the status bar.
        if (UserPrefs.isLandlord()) {
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
        } else {
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient));
        }

        backButton.setOnClickListener(this);
        oldPasswordEyes.setOnClickListener(this);
        newPasswordEyes.setOnClickListener(this);
        reinputPasswordEyes.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length of 8 or more is the only test here; the contents of the fields are not
                // compared.
                if (s.length() >= 8) {
                    oldPasswordValid = true;
                } else {
                    oldPasswordValid = false;
                }
                // All three flags are read together, so editing any one field can enable or
                // disable the button. For example, lengths 8, 10 and 7 keep it disabled until the
                // third field reaches 8 characters.
                if (oldPasswordValid && newPasswordValid && reinputPasswordValid) {
                    // The enabled colour depends on role, yellow for landlords and red otherwise;
                    // the light grey shape marks the disabled state.
                    if (UserPrefs.isLandlord()) {
                        confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_yellow_shape_normal));
                    } else {
                        confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_red_shape_normal));
                    }
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_light_grey_shape_disable));
                    confirmButton.setEnabled(false);
                }
            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The new-password flag follows the same 8-character rule.
                if (s.length() >= 8) {
                    newPasswordValid = true;
                } else {
                    newPasswordValid = false;
                }
                if (oldPasswordValid && newPasswordValid && reinputPasswordValid) {
                    if (UserPrefs.isLandlord()) {
                        confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_yellow_shape_normal));
                    } else {
                        confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_red_shape_normal));
                    }
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_light_grey_shape_disable));
                    confirmButton.setEnabled(false);
                }
            }
        });

        reinputPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The repeat field is also only length-checked; this screen never tests whether it
                // equals the new password.
                if (s.length() >= 8) {
                    reinputPasswordValid = true;
                } else {
                    reinputPasswordValid = false;
                }
                if (oldPasswordValid && newPasswordValid && reinputPasswordValid) {
                    if (UserPrefs.isLandlord()) {
                        confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_yellow_shape_normal));
                    } else {
                        confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_red_shape_normal));
                    }
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setBackground(ContextCompat.getDrawable(ChangePasswordActivity.this, R.drawable.btn_light_grey_shape_disable));
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back arrow, the three eye icons and the confirm button, told
        // apart by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.imageViewBackButton:
                finish();
                break;

            case R.id.change_password_input_old_password_eyes:
                // While the flag is true, the tap clears it, shows the open-eye icon and switches
                // to the visible-password type. Otherwise it sets the flag and restores the masked
                // text-password type with the closed-eye icon. The other two eye cases do the same
                // for their own fields.
                if (oldPasswordVisible) {
                    oldPasswordVisible = false;
                    oldPasswordEyes.setImageResource(R.mipmap.ic_login_eyeopen);
                    oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    oldPasswordVisible = true;
                    oldPasswordEyes.setImageResource(R.mipmap.ic_login_eyeoclose);
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.change_password_input_new_password_eyes:
                if (newPasswordVisible) {
                    newPasswordVisible = false;
                    newPasswordEyes.setImageResource(R.mipmap.ic_login_eyeopen);
                    newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newPasswordVisible = true;
                    newPasswordEyes.setImageResource(R.mipmap.ic_login_eyeoclose);
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.change_password_reinput_new_password_eyes:
                if (reinputPasswordVisible) {
                    reinputPasswordVisible = false;
                    reinputPasswordEyes.setImageResource(R.mipmap.ic_login_eyeopen);
                    reinputPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    reinputPasswordVisible = true;
                    reinputPasswordEyes.setImageResource(R.mipmap.ic_login_eyeoclose);
                    reinputPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.change_password_confirm:
                // The three strings are sent exactly as typed, with no trimming. The request is
                // enqueued with the progress indicator from showProgress, and only the success
                // path is handled here.
                UserApiAdapter.changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), reinputPasswordInput.getText().toString())
                        .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
                            @Override
                            protected void onSuccess(BaseResponse successResponse) {

                                showAlertWithButton(getString(R.string.password_change_success),
                                        getString(R.string.remember_your_new_password), null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // RESULT_OK tells the starting activity that the
                                                // password changed; on this path, tapping the
                                                // alert's button is what closes the screen.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, false);
                            }
                        }.showProgress());
                break;

            default:
                break;
        }

    }
}

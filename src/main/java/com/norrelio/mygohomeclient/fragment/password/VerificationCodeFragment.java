/*
 * Handles entry of a six-character verification code in MyGoForgotPwdRegPhoneActivity, with a
 * 45-second countdown that gates the resend link. A verify tap builds a MyGoForgotPwdRequest from
 * the region, phone and uuid in UserPrefs plus the typed code, and sends it with
 * UserApiAdapter.setMyGoVerify. The same tap immediately stops the countdown and opens resend. On
 * success MQTT is connected when topics are returned and an alert is shown; confirming the alert
 * saves the ids, posts an EvenMessage, opens the landlord home for landlords and finishes the
 * activity. The timer is cancelled in onDestroyView and the request in onDestroy.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.activity.entrance.register.MyGoForgotPwdRegPhoneActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.MyGoForgotPwdRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class VerificationCodeFragment extends Fragment implements View.OnClickListener {
    private String tag = VerificationCodeFragment.class.getSimpleName();

    MyGoForgotPwdRegPhoneActivity activity;

    private EditText codeInput;
    private TextView hintText;
    private TextView resendButton;
    private TextView countDownText;
    TextView nextStepButton;

    /**
     * Kept so onDestroy can cancel it. Each verify tap replaces it, so only the latest call is
     * cancelled.
     */
    private Call<VerificationCodeResponse> verifyCall;
    /**
     * The running resend timer; set back to null whenever it is cancelled here.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Resend works only while this is true. The timer finishing or a verify attempt sets it; each
     * tick and each resend clears it.
     */
    private boolean canResend = false;
    /**
     * True only while the input holds exactly six characters.
     */
    boolean codeComplete = false;

    public VerificationCodeFragment() {
        // Required empty public constructor
    }

    public static VerificationCodeFragment newInstance() {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = (MyGoForgotPwdRegPhoneActivity) context;
        activity.trackScreen(VerificationCodeFragment.this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code_signup, container, false);

        codeInput = (EditText) view.findViewById(R.id.editTextPhoneVerificationCode);
        hintText = (TextView) view.findViewById(R.id.textViewHint);
        resendButton = (TextView) view.findViewById(R.id.textViewResendButton);
        countDownText = (TextView) view.findViewById(R.id.textViewCountDown);
        nextStepButton = (TextView) view.findViewById(R.id.textViewNextStepButtontButton);

        // The countdown starts with each view creation, so a rebuilt view restarts it from 45
        // seconds.
        startCountDown();

        resendButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Six characters, such as "123456", enable next with the user-type colour; any
                // other length greys the button and blocks verify.
                if (s.length() == 6) {
                    codeComplete = true;
                    nextStepButton.setBackground((UserPrefs.isLandlord() ? ContextCompat.getDrawable(activity, R.drawable.btn_orange_shape_press)
                            : ContextCompat.getDrawable(activity, R.drawable.btn_red_shape_press)));
                } else {
                    codeComplete = false;
                    nextStepButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.btn_grey_shape_disable));
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewNextStepButtontButton:
                // The keyboard is hidden on every tap, even when the code is incomplete and
                // nothing is sent.
                activity.hideKeyboard();
                if (codeComplete) {
                    // Region, phone and uuid come from UserPrefs, saved earlier in the flow; only
                    // the code comes from this screen.
                    MyGoForgotPwdRequest forgotPwdRequest = new MyGoForgotPwdRequest();
                    forgotPwdRequest.setCountryPhoneCode(UserPrefs.getRegion());
                    forgotPwdRequest.setPhoneNumber(UserPrefs.getPhone());
                    forgotPwdRequest.setUserUuid(UserPrefs.getUuid());
                    forgotPwdRequest.setVerifyCode(codeInput.getText().toString());

                    verifyCall = UserApiAdapter.setMyGoVerify(forgotPwdRequest);
                    verifyCall.enqueue(new MyGoLiveClientApiCallback(activity) {
                        @Override
                        protected void onSuccess(BaseResponse response) {
                            final VerificationCodeResponse verificationCodeResponse = (VerificationCodeResponse) response;

                            if (verificationCodeResponse.getTopic() != null && verificationCodeResponse.getTopic().size() > 0) {
                                MqttConnectionManager.getInstance().connect(activity.getApplicationContext(), verificationCodeResponse.getTopic());
                            }

                            // The ids are saved and navigation happens only when the alert's
                            // button is clicked, not when the response arrives.
                            VerificationCodeFragment.this.activity.showAlert(getString(R.string.verification_successful), getString(R.string.text_mobile_number_verification_successful),
                                    R.color.grey_6c6965, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Ids are stored first, then EvenMessage(2) is posted.
                                            // Landlords also get LandlordMainActivity with
                                            // LANDLORD_PERSON set to true, and the host activity
                                            // finishes for every user type.
                                            UserPrefs.setUuid(verificationCodeResponse.getUuid());
                                            UserPrefs.setUserId(verificationCodeResponse.getUserID());

                                            EventBus.getDefault().post(new EvenMessage(2));
                                            if (UserPrefs.isLandlord()) {
                                                Intent loginLinkIntent = new Intent();
                                                loginLinkIntent.setClass(activity, LandlordMainActivity.class);
                                                loginLinkIntent.putExtra("LANDLORD_PERSON", true);
                                                activity.startActivity(loginLinkIntent);
                                            }
                                            activity.finish();
                                        }
                                    }, false);
                        }
                    }.showProgress());

                    // Runs right after enqueue, without waiting for the reply. The timer stops,
                    // resend opens at once and the countdown text shows 0.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    canResend = true;
                    countDownText.setText(String.format(getString(R.string.not_received_resend_verification_code), 0));
                }
                break;
            case R.id.textViewResendButton:
                // Clearing canResend first ignores repeated taps. The timer is not restarted, so
                // the flag stays false until a verify attempt sets it again.
                if (canResend) {
                    canResend = false;
                    activity.requestVerifyCode(true);

                    countDownText.setText(String.format(getString(R.string.not_received_resend_verification_code), 0));
                }
                break;
        }
    }

    /**
     * Counts 45000 ms in 1000 ms steps. Each tick keeps resend locked and shows the whole seconds
     * left by integer division, so 30500 ms shows 30. Finishing unlocks resend and shows 0. The
     * new timer replaces the field.
     */
    public void startCountDown() {
        new StringBuilder().append(tag).append(" ***  countDownTimer");
        Logger.logWarn();
        countDownTimer = new CountDownTimer(45000, 1000) {
            public void onTick(long millisUntilFinished) {
                canResend = false;
                countDownText.setText(String.format(getString(R.string.not_received_resend_verification_code), (millisUntilFinished / 1000)));
            }

            public void onFinish() {
                canResend = true;
                countDownText.setText(String.format(getString(R.string.not_received_resend_verification_code), 0));
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks from writing to the text views of a view that no longer
        // exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The timer was already handled in onDestroyView; only the stored network call is
        // cancelled here.
        if (verifyCall != null) {
            verifyCall.cancel();
        }

        super.onDestroy();
    }
}

/*
 * Collects a six-digit SMS code during sign-up or a phone-number change, sends it to the server
 * and moves the flow on. onCreateView shows the stored phone number, starts a 45-second countdown
 * and watches the code field, and the watcher sets codeComplete, which gates the next-step click.
 * The click picks the login or registration verify call by the host's isVerify flag, then stops
 * the countdown and enables resend. On success it may connect MQTT to the returned topics, then
 * either shows an alert that saves the user IDs and closes the activity, or opens
 * SetPasswordFragment. resendEnabled is shared by the timer callbacks and both click paths, and
 * onDestroy and onDestroyView cancel the pending call and the timer.
 */
package com.norrelio.mygohomeclient.fragment.signup;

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
import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.RegisterApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class VerificationCodeFragment extends Fragment implements View.OnClickListener {

    private String logTag = VerificationCodeFragment.class.getSimpleName();
    /**
     * Host activity, assigned in onAttach. Titles, keyboard, alerts, navigation and code resending
     * all go through it.
     */
    SignUpActivity signUpActivity;
    private EditText codeEditText;
    private TextView hintTextView, resendTextView, countDownTextView;
    private TextView phoneTextView;
    TextView nextStepButton;

    /**
     * Running resend countdown, or null. The next-step click and onDestroyView both null it after
     * cancelling, so later null checks skip it.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * True when the resend button may request a new code. The timer's onFinish and a verify
     * attempt set it. Each tick and each resend clear it.
     */
    private boolean resendEnabled = false;

    public VerificationCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the fragment reads the phone number from UserPrefs rather than from an
     * arguments bundle.
     */
    public static VerificationCodeFragment newInstance() {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a SignUpActivity or this cast throws ClassCastException. It runs
        // before onCreateView, which uses signUpActivity right away.
        signUpActivity = (SignUpActivity) context;
        signUpActivity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification_code_signup, container, false);
        // The phone-change flow (isVerify) shows the change-number title; registration shows the
        // create-account title.
        signUpActivity.setPageTitle(signUpActivity.isVerify ? R.string.text_change_mobile_number: R.string.create_account);
        signUpActivity.showBackButton();
        codeEditText = (EditText) view.findViewById(R.id.editTextPhoneVerificationCode);
        hintTextView = (TextView) view.findViewById(R.id.textViewHint);
        resendTextView = (TextView) view.findViewById(R.id.textViewResendButton);
        countDownTextView = (TextView) view.findViewById(R.id.textViewCountDown);
        nextStepButton = (TextView) view.findViewById(R.id.textViewNextStepButtontButton);
        phoneTextView = (TextView) view.findViewById(R.id.txt_phone);
        // When nothing is stored under this key the phone label shows an empty string.
        String strInf = UserPrefs.prefs.getString("KEY_REGISTER_PHONENUMBER", "");
        phoneTextView.setText(strInf);

        // A fresh countdown starts with each new view, so resend stays disabled until it finishes
        // or a verify attempt is made.
        startCountDown();
        resendTextView.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly six marks the code complete. Any other length, shorter
                // or longer, clears the flag and greys the button. The active colour is orange for
                // landlords and red otherwise.
                if (editable.length() == 6) {
                    codeComplete = true;
                    nextStepButton.setBackground(UserPrefs.isLandlord() ? ContextCompat.getDrawable(signUpActivity, R.drawable.btn_orange_shape_press) : ContextCompat.getDrawable(signUpActivity, R.drawable.btn_red_shape_press));
                } else {
                    codeComplete = false;
                    nextStepButton.setBackground(ContextCompat.getDrawable(signUpActivity, R.drawable.btn_grey_shape_disable));
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.textViewNextStepButtontButton:
                signUpActivity.hideKeyboard();
                // With an incomplete code the click only hides the keyboard.
                if (codeComplete) {
                    // isVerify selects the login SMS verify for a phone-number change, or the
                    // registration verify otherwise. The call is kept in verifyCall so onDestroy
                    // can cancel it.
                    if(signUpActivity.isVerify){
                        verifyCall = UserApiAdapter.logInSmsVerify(codeEditText.getText().toString());
                        Logger.logWarn();
                    }else{
                        verifyCall = RegisterApiAdapter.smsVerify(codeEditText.getText().toString());
                        Logger.logWarn();
                    }
                    verifyCall.enqueue(new MyGoLiveClientApiCallback(signUpActivity) {
                        @Override
                        protected void onSuccess(final BaseResponse response) {
                            // The cast assumes both verify endpoints answer with a
                            // VerificationCodeResponse.
                            final VerificationCodeResponse codeResponse = (VerificationCodeResponse)response;
                            // An MQTT connection opens only when the response lists at least one
                            // topic; a null or empty list skips it.
                            if(codeResponse.getTopic()!=null && codeResponse.getTopic().size()>0){
                                MqttConnectionManager.getInstance().connect(signUpActivity.getApplicationContext(), codeResponse.getTopic());
                            }

                            if(signUpActivity.isVerify){
                                // In the phone-change flow the uuid and user ID are saved only
                                // when the alert's button is pressed. An EvenMessage with value 2
                                // is then posted over EventBus. Landlords are sent to
                                // LandlordMainActivity with LANDLORD_PERSON set, and the sign-up
                                // activity finishes in both cases.
                                signUpActivity.showAlert(getString(R.string.verification_successful), getString(R.string.text_mobile_number_verification_successful), R.color.grey_6c6965, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        UserPrefs.setUuid(codeResponse.getUuid());
                                        UserPrefs.setUserId(codeResponse.getUserID());
                                        EventBus.getDefault().post(new EvenMessage(2));
                                        if(UserPrefs.isLandlord()){
                                            Intent intent = new Intent();
                                            intent.setClass(signUpActivity, LandlordMainActivity.class);
                                            intent.putExtra("LANDLORD_PERSON", true);
                                            signUpActivity.startActivity(intent);
                                        }
                                        signUpActivity.finish();
                                    }
                                }, false);
                            }else{
                                // Registration continues to the password step.
                                signUpActivity.addFragment(SetPasswordFragment.newInstance());
                            }
                        }
                    }.showProgress());
                    // Runs right after enqueue, without waiting for the server's answer: the
                    // countdown stops and resend is enabled at once, while the check is still in
                    // flight.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    resendEnabled = true;
                    countDownTextView.setText(String.format(getString(R.string.not_received_resend_verification_code), 0));
                }
                break;
            case R.id.textViewResendButton:
                // Ignored while the countdown runs. The flag is cleared before sending, so repeat
                // taps do nothing. Nothing in this method restarts the countdown, so resend stays
                // off until the next verify attempt or a new view.
                if (resendEnabled) {
                    resendEnabled = false;
                    signUpActivity.sendVerificationCode(true);
                    countDownTextView.setText(String.format(getString(R.string.not_received_resend_verification_code), 0));
                }
                break;
        }
    }

    /**
     * Last verify request, or null before the first verify click. onDestroy cancels it if the
     * fragment goes away before the reply.
     */
    private Call<VerificationCodeResponse> verifyCall;

    @Override
    public void onDestroy() {
        if(verifyCall!=null) {
            verifyCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs a 45-second timer ticking once a second. Each tick keeps resend disabled and shows the
     * whole seconds left as l / 1000: 44999 ms left shows 44. onFinish enables resend and shows 0.
     * The field holds only the latest timer.
     */
    public void startCountDown() {
        String message = logTag + " ***  countDownTimer";
        Logger.logWarn();
        countDownTimer = new CountDownTimer(45 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                resendEnabled = false;
                countDownTextView.setText(String.format(getString(R.string.not_received_resend_verification_code), l / 1000));
            }

            @Override
            public void onFinish() {
                resendEnabled = true;
                countDownTextView.setText(String.format(getString(R.string.not_received_resend_verification_code), 0));
            }
        }.start();
    }

    /**
     * Written only by the code field's text watcher and read by the next-step click.
     */
    boolean codeComplete = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled with the view because its callbacks write to countDownTextView.
        // The network call is cancelled separately in onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

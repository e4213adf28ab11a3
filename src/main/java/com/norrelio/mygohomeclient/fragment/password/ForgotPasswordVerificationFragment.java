/*
 * Handles the verification-code step of a password reset inside SignInActivity. A text watcher
 * makes the next-step button clickable only while the field holds exactly six characters. Tapping
 * next sends the code through UserApiAdapter.resetPasswordVerificationCode with a progress
 * display. On success it connects MQTT when topics are returned, adds ResetPasswordFragment and
 * saves the returned uuid and user id to UserPrefs. Two specific error codes send the user back to
 * the ForgotPasswordFragment back-stack entry, and the back button pops the stack or finishes the
 * activity.
 */
package com.norrelio.mygohomeclient.fragment.password;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class ForgotPasswordVerificationFragment extends Fragment implements View.OnClickListener {
    private String tag = ForgotPasswordVerificationFragment.class.getSimpleName();

    SignInActivity activity;

    private ImageView backButton;
    TextView nextStepButton;

    EditText verificationCodeInput;

    public ForgotPasswordVerificationFragment() {
        // Required empty public constructor
    }

    public static ForgotPasswordVerificationFragment newInstance() {
        ForgotPasswordVerificationFragment fragment = new ForgotPasswordVerificationFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast ties this fragment to SignInActivity, so attaching it to any other host throws
        // ClassCastException. The stored reference is used later for resources, navigation and the
        // API callback.
        activity = (SignInActivity) context;
        activity.trackScreen(ForgotPasswordVerificationFragment.this.getClass().getSimpleName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password_verification, container, false);

        backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);
        nextStepButton = (TextView) view.findViewById(R.id.textViewNextStepButton);

        verificationCodeInput = (EditText) view.findViewById(R.id.editTextVerificationCode);

        // Landlord users get a different background; other users keep the layout's default.
        if (UserPrefs.isLandlord()) {
            View fragmentLayout = view.findViewById(R.id.rootView);
            fragmentLayout.setBackground(activity.getResources().getDrawable(R.drawable.background_login_landlord));
        }

        backButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);

        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Exactly six characters colours the button for the user type (orange for landlords,
            // red otherwise) and makes it clickable. Any other length, such as five or seven,
            // greys it and makes it unclickable.
            public void afterTextChanged(Editable s) {
                String verificationCode = verificationCodeInput.getText().toString();
                if (verificationCode.length() == 6) {
                    if (UserPrefs.isLandlord()) {
                        nextStepButton.setTextColor(getResources().getColor(R.color.orange_f88008));
                    } else {
                        nextStepButton.setTextColor(getResources().getColor(R.color.red_eb3349));
                    }
                    nextStepButton.setClickable(true);
                } else {
                    nextStepButton.setTextColor(getResources().getColor(R.color.grey_dddddd));
                    nextStepButton.setClickable(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the back and next-step ids are handled; taps on any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.imageViewBackButton:
                activity.popBackStackOrFinish();
                break;
            case R.id.textViewNextStepButton:
                String verificationCode = verificationCodeInput.getText().toString();
                // onSuccess receives a BaseResponse and casts it to VerificationCodeResponse, so
                // this endpoint's reply must be of that type or the cast throws.
                UserApiAdapter.resetPasswordVerificationCode(verificationCode).enqueue(new MyGoLiveClientApiCallback(activity) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        VerificationCodeResponse verificationCodeResponse = (VerificationCodeResponse) response;

                        // MQTT is connected only when the response carries at least one topic; a
                        // null or empty list skips it.
                        if (verificationCodeResponse.getTopic() != null && verificationCodeResponse.getTopic().size() > 0) {
                            MqttConnectionManager.getInstance().connect(activity.getApplicationContext(), verificationCodeResponse.getTopic());
                        }

                        ForgotPasswordVerificationFragment.this.activity
                                .addFragment(ResetPasswordFragment.newInstance());

                        UserPrefs.setUuid(verificationCodeResponse.getUuid());
                        UserPrefs.setUserId(verificationCodeResponse.getUserID());
                    }

                    @Override
                    protected void onErrorMessageAccept(Call call, double errorCode, String errorMessage) {
                        // The error code is a double compared for exact equality. For either of
                        // these two values the back stack is popped to the entry named
                        // ForgotPasswordFragment.TAG, and flag 0 keeps that entry so its screen
                        // shows again. Every other error gets no handling here.
                        if (errorCode == 418.31 || errorCode == 500.6) {
                            ForgotPasswordVerificationFragment.this.activity.getSupportFragmentManager()
                                    .popBackStack(ForgotPasswordFragment.TAG, 0);
                        }
                    }
                }.showProgress());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder("TAG: ").append(tag).append(" onDestroy");
        Logger.logWarn();
    }
}

/*
 * Hosts the phone sign-up and verification steps as fragments swapped inside one frame, under a
 * toolbar whose title and buttons the fragments drive through the public helpers. Two intent
 * extras decide the first fragment, and one of them also picks which SMS endpoint
 * sendVerificationCode uses. Fragments call that method to move to the code-entry step or to
 * refresh it. The hardware back key and the toolbar back button both go through
 * popBackStackOrFinish. The SMS request in flight is kept in pendingCall so onDestroy can cancel
 * it.
 */
package com.norrelio.mygohomeclient.activity.entrance.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.RegisterApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.fragment.signup.PhoneNumberSignupFragment;
import com.norrelio.mygohomeclient.fragment.signup.VerificationCodeFragment;

import retrofit2.Call;

public class SignUpActivity extends BaseActivity {

    private TextView titleText;
    private TextView actionButton;
    public ImageView backButton;
    private String tag = SignUpActivity.class.getSimpleName();
    /**
     * Read once in onCreate from the VERIFY and CHANGE_PHONE_NUMBER extras, both defaulting to
     * false. isVerify also picks the SMS endpoint in sendVerificationCode.
     */
    public boolean isVerify, isChangePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Landlord users get a different status bar style here and, further down, a different
        // toolbar background.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }

        setContentView(R.layout.activity_frame_layout);

        isVerify = getIntent().getBooleanExtra("VERIFY", false);
        isChangePhone = getIntent().getBooleanExtra("CHANGE_PHONE_NUMBER", false);

        new StringBuilder("isVerify = ").append(isVerify);
        Logger.logWarn();

        titleText = (TextView) findViewById(R.id.textViewTitle);
        actionButton = (TextView) findViewById(R.id.textViewActionButton);
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStackOrFinish();
            }
        });

        if (UserPrefs.isLandlord()) {
            View root = findViewById(R.id.toolbarRootView);
            root.setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
        }

        // Only the verify flow without a phone change skips straight to code entry. VERIFY=false,
        // or VERIFY=true with CHANGE_PHONE_NUMBER=true, starts on the phone-number fragment.
        if (((isVerify && isChangePhone) || (!isVerify))) {
            addFragment(PhoneNumberSignupFragment.newInstance());
        } else {
            addFragment(VerificationCodeFragment.newInstance());
        }
    }

    public final void setPageTitle(int id) {
        titleText.setText(id);
    }

    /**
     * Swaps the toolbar's side buttons: the back button becomes visible and the action button is
     * removed from the layout with GONE.
     */
    public final void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public final void addFragment(Fragment fragment) {
        super.addFragment(fragment);
    }

    /**
     * Returns whatever fragment now sits in the content frame, or null if none has been added.
     */
    public final Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frameLayoutContent);
    }

    /**
     * When the back stack holds one entry, back opens SignInActivity and finishes this screen
     * instead of emptying the frame; any other count pops one entry, and the keyboard is hidden
     * either way.
     */
    @Override
    public final void popBackStackOrFinish() {
        int count=getSupportFragmentManager().getBackStackEntryCount();
        Logger.logError();
        if(count==1)
        {
            Intent intent=new Intent();
            intent.setClass(SignUpActivity.this, SignInActivity.class);
            startActivity(intent);
            finish();
        }else {
            getSupportFragmentManager().popBackStack();
        }

        hideKeyboard();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键
            popBackStackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the latest SMS request so onDestroy can cancel it; each call to sendVerificationCode
     * replaces it.
     */
    public Call<BaseResponse> pendingCall;

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight when the screen is torn down, so it does not complete
        // against a destroyed activity.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * With resend=false, a successful send pushes a fresh VerificationCodeFragment. With
     * resend=true, the stack is left alone and the countdown restarts on the code fragment if that
     * fragment is the one showing. isVerify chooses the login SMS endpoint over the sign-up one.
     */
    final public void sendVerificationCode(final boolean resend) {

        if (isVerify) {
            pendingCall = UserApiAdapter.logInSendSms();
        } else {
            pendingCall = RegisterApiAdapter.signUpSendSms();
        }

        pendingCall.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                new StringBuilder(" - Token - ").append(response.getToken());
                Logger.logWarn();

                if (resend) {
                    Fragment fragment = currentFragment();
                    // The type check guards the cast, because another fragment may be on top of
                    // the frame when a resend response arrives.
                    if (fragment != null && fragment instanceof VerificationCodeFragment) {
                        ((VerificationCodeFragment)currentFragment()).startCountDown();
                    }
                } else {
                    addFragment(VerificationCodeFragment.newInstance());
                }
            }

            @Override
            protected void onErrorMessageAccept(Call call, double errorCode,
                                                String errorMessage) {
                // This one error code steps the user back a fragment, or to SignInActivity when
                // only one entry remains. Other errors leave the stack unchanged here.
                if (errorCode == 418.1) {
                    popBackStackOrFinish();
                }
            }
        }.showProgress());
    }

}

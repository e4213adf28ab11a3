/*
 * Hosts the phone-verification steps of password recovery in a fragment frame. PhoneNumberFragment
 * comes first, and VerificationCodeFragment is added once the server accepts a code request.
 * requestVerifyCode reads the region and phone from UserPrefs, so both must already be saved when
 * it is called. The hardware back key and the back arrow both go through popBackStackOrFinish,
 * which returns to SignInActivity from the last fragment. Landlord mode changes the status bar and
 * the toolbar background.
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
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.MyGoAskVerifyCodeRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.fragment.password.PhoneNumberFragment;
import com.norrelio.mygohomeclient.fragment.password.VerificationCodeFragment;

import retrofit2.Call;

public class MyGoForgotPwdRegPhoneActivity extends BaseActivity {

    private TextView titleView;
    private TextView actionButton;

    private ImageView backButton;

    private String tag = MyGoForgotPwdRegPhoneActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }

        setContentView(R.layout.activity_frame_layout);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(R.string.title_verify_phone);

        actionButton = (TextView) findViewById(R.id.textViewActionButton);
        // The action button stays in the layout but is invisible, and an invisible view receives
        // no taps, so its finish listener cannot fire while it stays hidden.
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStackOrFinish();
            }
        });

        if (UserPrefs.isLandlord()) {
            findViewById(R.id.toolbarRootView).setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
        }

        // super.addFragment is called directly here; the override below only forwards to it, so
        // both behave the same.
        super.addFragment(PhoneNumberFragment.newInstance());
    }

    @Override
    public final void addFragment(Fragment fragment) {
        super.addFragment(fragment);
    }

    /**
     * Returns whatever fragment occupies frameLayoutContent, or null if there is none.
     * requestVerifyCode uses it to find the code-entry screen.
     */
    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frameLayoutContent);
    }

    @Override
    public final void popBackStackOrFinish() {

        int backStackEntryCount = this.getSupportFragmentManager().getBackStackEntryCount();
        Logger.logError();
        // At one entry the screen goes back to sign-in instead of popping, because
        // ForgotPasswordClickListener finished the sign-in screen when it opened this one.
        if (backStackEntryCount == 1) {
            Intent intent = new Intent();
            intent.setClass(this, SignInActivity.class);
            startActivity(intent);
            finish();
        } else {
            this.getSupportFragmentManager().popBackStack();
        }

        //hide the keyboard
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Consuming the back key sends the hardware button down the same path as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popBackStackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * isResend is final so the anonymous callback can read it when the response arrives.
     */
    public final void requestVerifyCode(final boolean isResend) {
        MyGoAskVerifyCodeRequest request = new MyGoAskVerifyCodeRequest();
        // Both values come from UserPrefs, not from any fragment, so they must be stored before
        // this is called.
        request.setCountryPhoneCode(UserPrefs.getRegion());
        request.setPhoneNumber(UserPrefs.getPhone());
        UserApiAdapter.requestMyGoVerify(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                new StringBuilder(" - Token - ").append(response.getToken());
                Logger.logWarn();

                // A resend restarts the countdown when the code-entry fragment is showing. A first
                // request pushes the code-entry fragment.
                if (isResend) {
                    if (getCurrentFragment() instanceof VerificationCodeFragment) {
                        ((VerificationCodeFragment) getCurrentFragment()).startCountDown();
                    }
                } else {
                    addFragment(VerificationCodeFragment.newInstance());
                }
            }

            @Override
            protected void onErrorMessageAccept(Call call, double errorCode, String errorMessage) {
                // Only error code 418.1 is handled, by stepping back one fragment. On the phone
                // fragment, with one entry, that means returning to SignInActivity. Other codes do
                // nothing in this override.
                if (errorCode == 418.1) {
                    popBackStackOrFinish();
                }
            }
        }.showProgress());
    }
}

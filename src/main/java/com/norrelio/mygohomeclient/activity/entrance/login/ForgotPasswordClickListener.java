/*
 * Click handler on the sign-in screen that opens the phone-verification screen for password
 * recovery, then finishes the sign-in activity.
 */
package com.norrelio.mygohomeclient.activity.entrance.login;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.activity.entrance.register.MyGoForgotPwdRegPhoneActivity;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    final SignInActivity activity;

    public ForgotPasswordClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, MyGoForgotPwdRegPhoneActivity.class);
        activity.startActivity(intent);
        // Finishing is needed because the recovery screen's own back handling starts a new
        // SignInActivity when it leaves.
        activity.finish();
    }
}

/*
 * Click handler that opens the sign-up screen with both VERIFY and CHANGE_PHONE_NUMBER set to
 * true, then finishes the sign-in activity.
 */
package com.norrelio.mygohomeclient.activity.entrance.login;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;

public final class SignUpClickListener implements View.OnClickListener {

    final SignInActivity activity;

    public SignUpClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra("VERIFY", true);
        // This extra is what sets this path apart from SendSmsClickListener, which sends only
        // VERIFY.
        intent.putExtra("CHANGE_PHONE_NUMBER", true);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Click handler that marks the user as a landlord in UserPrefs before opening sign-in, then
 * finishes the current activity so it leaves the back stack. DelayedMainLauncher later reads that
 * flag to pick the landlord main screen.
 */
package com.norrelio.mygohomeclient.base;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

public final class SignInAndFinishListener implements View.OnClickListener {

    final BaseActivity activity;

    public SignInAndFinishListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SignInActivity.class);
        UserPrefs.setLandlord(true);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

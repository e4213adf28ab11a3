/*
 * Click handler used by showLoginNotYet. It starts sign-in for a result with the fixed request
 * code 666, so the launching activity stays open and receives that code in onActivityResult.
 */
package com.norrelio.mygohomeclient.base;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.activity.entrance.login.SignInActivity;

final class SignInForResultListener implements View.OnClickListener {

    final BaseActivity baseActivity;

    final int requestCode;

    SignInForResultListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.requestCode = 666;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.baseActivity, SignInActivity.class);
        this.baseActivity.startActivityForResult(intent, this.requestCode);
    }
}

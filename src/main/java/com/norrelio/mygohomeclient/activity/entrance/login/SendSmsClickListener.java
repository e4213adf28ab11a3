/*
 * Click handler that asks the server to send a sign-in SMS. Once that request succeeds, it opens
 * the sign-up screen with the VERIFY extra and closes the sign-in activity.
 */
package com.norrelio.mygohomeclient.activity.entrance.login;

import android.content.Intent;
import android.view.View;

import com.norrelio.mygohomeclient.activity.entrance.register.SignUpActivity;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public final class SendSmsClickListener implements View.OnClickListener {
    final SignInActivity activity;

    public SendSmsClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The call is stored on the activity's package-visible field, not in a local, so that
        // SignInActivity.onDestroy can cancel it while it is still pending.
        activity.call = UserApiAdapter.logInSendSms();
        // The value returned by showProgress() is what gets enqueued. Only onSuccess is
        // overridden, so failures get whatever the base callback does.
        activity.call.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(activity) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                Intent intent = new Intent(activity, SignUpActivity.class);
                // This path sets only VERIFY, while SignUpClickListener also sets
                // CHANGE_PHONE_NUMBER.
                intent.putExtra("VERIFY", true);
                activity.startActivity(intent);
                activity.finish();
            }
        }.showProgress());
    }
}

package com.norrelio.mygohomeclient.base;

import android.app.Activity;
import android.os.Handler;

import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.mqtt.MqttConnectionManager;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.InitResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

final class InitCallback extends MyGoLiveClientApiCallback {

    final TokenListener tokenListener;

    InitCallback(TokenListener tokenListener, Activity activity) {
        super(activity);
        this.tokenListener = tokenListener;
    }

    @Override
    protected void onSuccess(BaseResponse r) {
        final InitResponse resp = (InitResponse) r;
        // The stored IM account signs in when the server token is over 40 characters and a uuid is
        // stored.
        if (resp.getToken().length() > 40 && UserPrefs.getUuid().length() != 0) {
            BaseApplication.getInstance().initSession();
        } else if (UserPrefs.getUuid().length() != 0) {
            // A user's token (40 characters or fewer, see BaseActivity.hasValidToken) and a stored
            // uuid: a kept session, restored as a sign-in leaves it.
            BaseApplication.getInstance().restoreSession();
        }
        MqttConnectionManager.getInstance().connect(this.tokenListener.baseActivity.getApplicationContext(), resp.getTopic());
        this.tokenListener.baseActivity.dismissLoading();
        // The Handler binds to the calling thread's looper. The home screen opens 100 ms after the
        // loading dialog is dismissed.
        new Handler().postDelayed(new DelayedMainLauncher(this.tokenListener.baseActivity), 100L);
    }

    @Override
    protected void onErrorMessageAccept(Call call, double errorCode, String errorMessage) {
        // An error message ends startup by finishing the activity, so no home screen opens.
        this.tokenListener.baseActivity.finish();
    }
}

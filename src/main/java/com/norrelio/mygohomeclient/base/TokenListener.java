/*
 * Success step of fetchPushToken. It casts the untyped result to InstanceIdResult, saves the token
 * under "FIRE_BASE_TOKEN", then enqueues the app init call. InitCallback then dismisses loading
 * and posts DelayedMainLauncher.
 */
package com.norrelio.mygohomeclient.base;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.norrelio.mygohomeclient.api.ApiAdapter.AppApiAdapter;
import com.norrelio.mygohomeclient.data.UserPrefs;

final class TokenListener implements OnSuccessListener {

    final BaseActivity baseActivity;

    TokenListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onSuccess(Object o) {
        final String token = ((InstanceIdResult) o).getToken();
        UserPrefs.prefs.edit().putString("FIRE_BASE_TOKEN", token).apply();
        AppApiAdapter.appInit().enqueue(new InitCallback(this, this.baseActivity.activity));
    }
}

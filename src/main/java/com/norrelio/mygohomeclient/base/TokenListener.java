package com.norrelio.mygohomeclient.base;

import com.google.android.gms.f.e;
import com.norrelio.mygohomeclient.api.ApiAdapter.AppApiAdapter;
import com.norrelio.mygohomeclient.data.UserPrefs;

final class TokenListener implements e {

    final BaseActivity baseActivity;

    TokenListener(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onSuccess(Object o) {
        final String token = ((com.google.firebase.iid.a_2) o).a();
        // The push token is saved before app init is queued.
        UserPrefs.prefs.edit().putString("FIRE_BASE_TOKEN", token).apply();
        // The activity is passed for the callback base class. Startup continues in InitCallback.
        AppApiAdapter.appInit().enqueue(new InitCallback(this, this.baseActivity.activity));
    }
}

/*
 * Runnable that InitCallback posts 100 ms after init succeeds. It opens the landlord main screen
 * when the landlord flag is set and a valid token is stored. Otherwise it clears the flag and
 * opens the client main screen. In both cases it then finishes the launching activity.
 */
package com.norrelio.mygohomeclient.base;

import android.content.Intent;

import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;

final class DelayedMainLauncher implements Runnable {

    final BaseActivity activity;

    DelayedMainLauncher(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UserPrefs.isLandlord() && BaseActivity.hasValidToken()) {
            activity.startActivity(new Intent(this.activity.activity, LandlordMainActivity.class));
        } else {
            UserPrefs.setLandlord(false);
            activity.startActivity(new Intent(this.activity.activity, MainActivity.class));
        }
        activity.finish();
    }
}

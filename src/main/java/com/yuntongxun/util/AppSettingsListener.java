/*
 * Handles a dialog button press by opening this app's details page in the system application
 * settings, using the activity it was created with.
 */
package com.yuntongxun.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AppSettingsListener implements DialogInterface.OnClickListener {
    final Activity activity;

    AppSettingsListener(Activity activity) {
        this.activity = activity;
    }

    // Opens the app's details page in the system settings
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        String tag = PermissionUtil.TAG;
        (new StringBuilder("getPackageName(): ")).append(
                this.activity.getPackageName());
        // The package-scheme URI carrying the activity's package name tells the settings screen
        // which app's page to show.
        localIntent
                .setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(localIntent);
    }
}

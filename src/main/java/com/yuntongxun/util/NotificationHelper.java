/*
 * Builds a notification with lights, ticker, title, text and a tap intent, and sets its system
 * defaults from a caller-supplied flag set that silent mode narrows.
 */
package com.yuntongxun.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;

public final class NotificationHelper {
    public static final String TAG = Notification.class.getSimpleName();

    public static Notification buildNotification(Context context, int defaultType, boolean silent, String tickerText, String title, String notice, PendingIntent intent) {
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        // The light blinks 300 ms on and 1000 ms off.
        notificationBuilder.setLights(-16711936, 300, 1000)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setContentText(notice)
                .setContentIntent(intent);
        if(Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setSmallIcon(R.mipmap.tab_mygohouse_newmessage_pre);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.tab_mygohouse_newmessage_pre);
        }

        if(silent) {
            // Keeps only the DEFAULT_VIBRATE bit (2), dropping sound and default lights; for
            // example, DEFAULT_ALL (-1) becomes 2, and flags without bit 2 become 0.
            defaultType &= 2;
        }

        String logMessage = TAG + "defaults flag " + defaultType;
        Logger.logInfo();
        notificationBuilder.setDefaults(defaultType);
        return notificationBuilder.build();
    }
}

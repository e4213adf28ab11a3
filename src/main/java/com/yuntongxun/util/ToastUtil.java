/*
 * Shows short toasts from any thread by posting a runnable to a main-looper handler; the runnables
 * share one toast through lock and toast, so a new message replaces the text of the one already
 * shown.
 */
package com.yuntongxun.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norrelio.mygohomeclient.Utility.Logger;

public final class ToastUtil {
    private static Handler handler = new Handler(Looper.getMainLooper());
    static Object lock = new Object();
    static Toast toast;

    public static void showToast(String text) {
        // Null or empty text is only logged, and no toast is shown.
        if(text == null || text.equals("")) {
            Logger.logInfo();
        } else {
            handler.post(new ToastTextRunnable(text));
        }
    }

    public static void showToast(int resId) {
        // The resource id is passed on unchecked.
        handler.post(new ToastResIdRunnable(resId));
    }

}

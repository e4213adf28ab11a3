/*
 * Runnable posted to the main thread by ToastUtil that shows a string resource in the single toast
 * the two toast runnables share.
 */
package com.yuntongxun.util;

import android.widget.Toast;

import com.norrelio.mygohomeclient.BaseApplication;

final class ToastResIdRunnable implements Runnable {
    final int resId;
    final int duration;

    ToastResIdRunnable(int resId) {
        this.resId = resId;
        // 0 is Toast.LENGTH_SHORT.
        this.duration = 0;
    }

    // Reuses the shared toast if there is one
    @Override
    public final void run() {
        // The same lock is taken by ToastTextRunnable, so only one of them reads or replaces the
        // shared toast at a time.
        synchronized(ToastUtil.lock) {
            if(ToastUtil.toast != null) {
                ToastUtil.toast.setText(this.resId);
                ToastUtil.toast.setDuration(this.duration);
            } else {
                // The application context keeps the toast from holding on to an activity.
                ToastUtil.toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), this.resId, this.duration);
            }

            ToastUtil.toast.show();
        }
    }
}

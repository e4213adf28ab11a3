/*
 * Runnable posted to the main thread by ToastUtil that shows a piece of text in the single toast
 * the two toast runnables share.
 */
package com.yuntongxun.util;

import android.widget.Toast;

import com.norrelio.mygohomeclient.BaseApplication;

final class ToastTextRunnable implements Runnable {
    final CharSequence text;
    final int duration;

    ToastTextRunnable(CharSequence text) {
        this.text = text;
        // 0 is Toast.LENGTH_SHORT.
        this.duration = 0;
    }

    // Reuses the shared toast if there is one
    @Override
    public final void run() {
        // The same lock is taken by ToastResIdRunnable, so only one of them reads or replaces the
        // shared toast at a time.
        synchronized(ToastUtil.lock) {
            if(ToastUtil.toast != null) {
                ToastUtil.toast.setText(this.text);
                ToastUtil.toast.setDuration(this.duration);
            } else {
                // The application context keeps the toast from holding on to an activity.
                ToastUtil.toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), this.text, this.duration);
            }

            ToastUtil.toast.show();
        }
    }
}

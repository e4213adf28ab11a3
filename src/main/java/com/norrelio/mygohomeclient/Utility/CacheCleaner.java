/*
 * Clears Glide's disk and memory image caches for a context, picking a thread for each step. The
 * disk cache is cleared on a new background thread when called from the main thread, and directly
 * otherwise. The memory cache is cleared only when the caller is on the main thread. Exceptions
 * from either step are caught and reported through Logger.logWarn() instead of reaching the
 * caller.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norrelio.live.customer.R;

/**
 * 用于清理图片缓存
 */
public final class CacheCleaner {

    private static final RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            .error(R.mipmap.img_mygoservice_nor)
            .priority(Priority.HIGH);

    public static void clearCache(final Context _mContext) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //主线程中另起线程清理磁盘缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(_mContext).clearDiskCache();
                    }
                }).start();

            } else {
                Glide.get(_mContext).clearDiskCache();
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(_mContext).clearMemory();
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }

    }
}

/*
 * Loads images into ImageViews through Glide and clears Glide's caches. Server images use a
 * GlideUrl built from MyGoLiveClient.getServer() + "api/file/" + filename, optionally followed by
 * a size segment such as "/2", "/3" or "/4". Each request carries a "token" header read from
 * UserPrefs at call time. The server loaders differ only in their RequestOptions: caching,
 * cropping, placeholder, error image and corner rounding. Local files and resource ids load with
 * the shared option sets or with none, and clearAllCaches runs the disk and memory clears, each
 * under its own thread rule.
 */
package com.norrelio.mygohomeclient.Utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.File;

public final class ImageLoader2 {

    /**
     * Shared by loadFileInActivity: no disk caching, with the service image as both placeholder
     * and error image.
     */
    public static final RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.mipmap.img_mygoservice_nor)
            .error(R.mipmap.img_mygoservice_nor)
            .priority(Priority.NORMAL);

    /**
     * Same as imageOptions apart from the extra centerCrop step.
     */
    public static final RequestOptions fileOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
            .placeholder(R.mipmap.img_mygoservice_nor)
            .error(R.mipmap.img_mygoservice_nor)
            .priority(Priority.NORMAL);

    /**
     * The three size methods only fix the suffix; for filename "abc", loadImageSize2 requests
     * server + "api/file/abc/2".
     */
    public static void loadImageSize2(final Context context, final ImageView imageView, String filename) {
        loadImageWithSuffix(context, imageView, filename, "/2");
    }

    public static void loadImageSize3(final Context context, final ImageView imageView, String filename) {
        loadImageWithSuffix(context, imageView, filename, "/3");
    }

    public static void loadImageSize4(final Context context, final ImageView imageView, String filename) {
        loadImageWithSuffix(context, imageView, filename, "/4");
    }

    public static void loadImageWithSuffix(final Context context, final ImageView iv, String filename, String suffix) {
        // Appending "" makes the header value a String even when the token is null, in which case
        // the header carries the text "null".
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + suffix,
                new LazyHeaders.Builder()
                        .addHeader("token", UserPrefs.getLoginToken() + "")
                        .build());
        // DiskCacheStrategy.ALL stores both the downloaded data and the center-cropped result.
        // Glide keys these entries on the URL string, so the token header plays no part in cache
        // lookups.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .error(R.mipmap.img_d4_mygohome);
        // Glide.with(context) ties the request to that context's lifecycle where Glide can find
        // one, and into(iv) replaces any request still pending on the same view.
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 图片裁剪为200
     */
    public static void loadResizedImage(final Context context, final ImageView imageView, String filename) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename,
                new LazyHeaders.Builder()
                        .addHeader("token", UserPrefs.getLoginToken() + "")
                        .build());
        // override(200, 200) fixes the decoded size before centerCrop fills it, so the view gets a
        // 200×200 pixel bitmap whatever size the server image is.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).centerCrop()
                .error(R.mipmap.img_d4_mygohome);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Called only after a successful load in loadImageWithCallback; a failed load gives no
     * callback.
     */
    public static interface ImageLoadListener {
        void onLoadSuccess();
    }

    public static void loadImageWithCallback(final Context context, final ImageView iv, String filename, final ImageLoadListener listener) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename,
                new LazyHeaders.Builder()
                        .addHeader("token", UserPrefs.getLoginToken() + "")
                        .build());
        // No RequestOptions are applied here, so this load has no cache setting or resource image.
        // Only onResourceReady notifies the listener. Both callbacks return false, so the request still
        // handles the result itself.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                return false;
            }
        }).into(iv);

    }

    /**
     * Same URL as loadImageWithSuffix, but without the diskCacheStrategy and centerCrop steps.
     */
    public static void loadImageWithSuffixRaw(Context context, ImageView iv, String filename, String suffix) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + suffix,
                new LazyHeaders.Builder()
                        .addHeader("token", UserPrefs.getLoginToken() + "")
                        .build());
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.img_d4_mygohome);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * Always requests the "/4" size, with ic_photosticker as both placeholder and error image.
     */
    public static void loadPhotoSticker(final Context context, final ImageView imageView, String filename) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + "/4",
                new LazyHeaders.Builder()
                        .addHeader("token", UserPrefs.getLoginToken() + "")
                        .build());
        // DATA keeps only the raw downloaded bytes on disk, so each display decodes and crops
        // again, unlike the ALL strategy used by loadImageWithSuffix, loadResizedImage and
        // loadRoundedImage.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
                .placeholder(R.drawable.ic_photosticker)
                .error(R.drawable.ic_photosticker);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Passing the Activity scopes the load to it, so Glide drops the request when the activity is
     * destroyed.
     */
    public static void loadFileInActivity(final Activity activity, ImageView imageView, File file) {
        Glide.with(activity)
                .load(file).apply(imageOptions).into(imageView);
    }

    public static void loadFile(final Context activity, ImageView imageView, File file) {
        Glide.with(activity)
                .load(file).apply(fileOptions).into(imageView);
    }

    /**
     * No options are applied, so Glide's defaults hold, with no placeholder or error image.
     */
    public static void loadResource(final Context activity, ImageView imageView, int resId) {
        Glide.with(activity)
                .load(resId).into(imageView);
    }

    public static void loadRoundedResource(final Context activity, ImageView imageView, int resId) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image; the radius passed is DensityUtils.dpToPx(activity, 5.0F).
        RequestOptions options = new RequestOptions()
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(activity, 5.0F))});
        Glide.with(activity)
                .load(resId).apply(options).into(imageView);
    }

    public static void clearDiskCache(final Context _mContext) {
        try {
            // Glide refuses clearDiskCache on the main thread, so from there it runs on a new
            // thread and this method returns before the clear finishes; from any other thread it
            // blocks until done.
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
    }

    public static void clearMemoryCache(final Context _mContext) {
        try {
            // Glide's clearMemory must run on the main thread; from any other thread this method
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(_mContext).clearMemory();
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
    }

    /**
     * From the main thread, the disk clear is still running when the memory clear happens; from
     * another thread, only the disk cache is cleared.
     */
    public static void clearAllCaches(Context context) {
        clearDiskCache(context);
        clearMemoryCache(context);
    }

    public static void loadRoundedImage(Context context, final ImageView imageView, String filename) {
        // Always requests the "/4" size segment, like loadPhotoSticker.
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + "/4",
                new LazyHeaders.Builder()
                        .addHeader("token", UserPrefs.getLoginToken() + "")
                        .build());
        // transforms replaces the earlier centerCrop setting; its list crops first and then rounds
        // the corners with a 5.0F radius passed through DensityUtils.dpToPx, as in
        // loadRoundedResource.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .error(R.mipmap.img_d4_mygohome)
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(context, 5.0F))});
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}

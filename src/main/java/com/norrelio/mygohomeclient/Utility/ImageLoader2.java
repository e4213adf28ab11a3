package com.norrelio.mygohomeclient.Utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.File;

/**
 * Remote images come from the server's "api/file/" path, with the login token sent as a "token"
 * header. The server string is joined with no separator, so it must end with "/".
 */
public final class ImageLoader2 {

    public static final RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.b)
            .a(R.mipmap.img_mygoservice_nor)
            .b(R.mipmap.img_mygoservice_nor)
            .priority(Priority.NORMAL);

    /**
     * Same as imageOptions apart from the extra d() step.
     */
    public static final RequestOptions fileOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.b).d()
            .a(R.mipmap.img_mygoservice_nor)
            .b(R.mipmap.img_mygoservice_nor)
            .priority(Priority.NORMAL);

    /**
     * The suffix is appended to the file path. Filename "abc" with loadImageSize3 requests
     * "<server>api/file/abc/3".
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
        // The token is read when the URL is built. A null token is sent as the text "null", since
        // it is concatenated with an empty string.
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + suffix,
                new LazyHeaders.Builder()
                        .a("token", UserPrefs.getLoginToken() + "")
                        .build());
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.a).d()
                .b(R.mipmap.img_d4_mygohome);
        Glide.b(context).load(url).apply(options).into(iv);
    }

    /**
     * 图片裁剪为200
     */
    public static void loadResizedImage(final Context context, final ImageView imageView, String filename) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename,
                new LazyHeaders.Builder()
                        .a("token", UserPrefs.getLoginToken() + "")
                        .build());
        // override requests a 200 x 200 pixel result regardless of the view size.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.a).override(200, 200).d()
                .b(R.mipmap.img_d4_mygohome);
        Glide.b(context).load(url).apply(options).into(imageView);
    }

    public static interface ImageLoadListener {
        void onLoadSuccess();
    }

    public static void loadImageWithCallback(final Context context, final ImageView iv, String filename, final ImageLoadListener listener) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename,
                new LazyHeaders.Builder()
                        .a("token", UserPrefs.getLoginToken() + "")
                        .build());
        // No RequestOptions are applied here, so this load has no cache setting or resource image.
        // Only a() notifies the listener. Both callbacks return false, so the request still
        // handles the result itself.
        Glide.b(context).load(url).a(new RequestListener<Drawable>() {
            @Override
            public boolean b() {
                return false;
            }

            @Override
            public boolean a() {
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                return false;
            }
        }).into(iv);

    }

    /**
     * Same URL as loadImageWithSuffix, but without the diskCacheStrategy and d() steps.
     */
    public static void loadImageWithSuffixRaw(Context context, ImageView iv, String filename, String suffix) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + suffix,
                new LazyHeaders.Builder()
                        .a("token", UserPrefs.getLoginToken() + "")
                        .build());
        RequestOptions options = new RequestOptions()
                .b(R.mipmap.img_d4_mygohome);
        Glide.b(context).load(url).apply(options).into(iv);
    }

    /**
     * Always requests the "/4" size, with ic_photosticker set through both a() and b().
     */
    public static void loadPhotoSticker(final Context context, final ImageView imageView, String filename) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + "/4",
                new LazyHeaders.Builder()
                        .a("token", UserPrefs.getLoginToken() + "")
                        .build());
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.c).d()
                .a(R.drawable.ic_photosticker)
                .b(R.drawable.ic_photosticker);
        Glide.b(context).load(url).apply(options).into(imageView);
    }

    public static void loadFileInActivity(final Activity activity, ImageView imageView, File file) {
        Glide.a(activity)
                .load(file).apply(imageOptions).into(imageView);
    }

    public static void loadFile(final Context activity, ImageView imageView, File file) {
        Glide.b(activity)
                .load(file).apply(fileOptions).into(imageView);
    }

    public static void loadResource(final Context activity, ImageView imageView, int resId) {
        Glide.b(activity)
                .load(resId).into(imageView);
    }

    public static void loadRoundedResource(final Context activity, ImageView imageView, int resId) {
        // Transformations apply in array order, so rounding runs after the first one. 5 dp is
        // converted to pixels for the current screen density.
        RequestOptions options = new RequestOptions()
                .a(new Transformation[]{new com.b.a.c.d.a.g(), new RoundedCorners(DensityUtils.dpToPx(activity, 5.0F))});
        Glide.b(activity)
                .load(resId).apply(options).into(imageView);
    }

    /**
     * On the main thread the work moves to a new thread, so this returns before it finishes.
     * Failures are only logged.
     */
    public static void clearDiskCache(final Context _mContext) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //主线程中另起线程清理磁盘缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.a(_mContext).b();
                    }
                }).start();

            } else {
                Glide.a(_mContext).b();
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
    }

    public static void clearMemoryCache(final Context _mContext) {
        try {
            // Skipped entirely when called off the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.a(_mContext).a();
            }
        } catch (Exception e) {
            e.getMessage();
            Logger.logWarn();
        }
    }

    /**
     * The disk step may still be running on its own thread when the memory step runs, so the two
     * can finish in either order.
     */
    public static void clearAllCaches(Context context) {
        clearDiskCache(context);
        clearMemoryCache(context);
    }

    public static void loadRoundedImage(Context context, final ImageView imageView, String filename) {
        GlideUrl url = new GlideUrl(MyGoLiveClient.getServer() + "api/file/" + filename + "/4",
                new LazyHeaders.Builder()
                        .a("token", UserPrefs.getLoginToken() + "")
                        .build());
        // Uses the "/4" size with 5 dp rounded corners applied after the first transformation.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.a).d()
                .b(R.mipmap.img_d4_mygohome)
                .a(new Transformation[]{new com.b.a.c.d.a.g(), new RoundedCorners(DensityUtils.dpToPx(context, 5.0F))});
        Glide.b(context).load(url).apply(options).into(imageView);
    }
}

/*
 * Holds shared Glide RequestOptions presets that image requests apply, so every caller gets the
 * same cropping, error image, placeholder or caching rules.
 */
package com.norrelio.mygohomeclient.Utility;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norrelio.live.customer.R;

public final class ImageOptions {

    /**
     * The options for MyGo service image.
     */
    public static final RequestOptions serviceOptions = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.img_mygoservice_nor)
            .priority(Priority.HIGH);

    /**
     * Built the same way as serviceOptions, so the two presets currently give identical results.
     */
    public static final RequestOptions serviceFallbackOptions = new RequestOptions()
            .centerCrop()
            .error(R.mipmap.img_mygoservice_nor)
            .priority(Priority.HIGH);

    public static final RequestOptions thumbnailOptions = new RequestOptions()
            .dontAnimate()
            .placeholder(R.mipmap.noimage_thumbnail);

    /**
     * Turns off both the disk cache and the memory cache, so each load fetches the source again.
     */
    public static final RequestOptions diskCacheOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);
}

package com.norrelio.mygohomeclient.Utility;

import com.b.a.i_2;
import com.norrelio.live.customer.R;

/**
 * Shared static instances, so every caller gets the same option object.
 */
public final class ImageOptions {

    /**
     * The options for MyGo service image.
     */
    public static final com.b.a.g.e serviceOptions = new com.b.a.g.e()
            .d()
            .b(R.mipmap.img_mygoservice_nor)
            .a(i_2.HIGH);

    /**
     * Built from the same calls and placeholder as serviceOptions.
     */
    public static final com.b.a.g.e serviceFallbackOptions = new com.b.a.g.e()
            .d()
            .b(R.mipmap.img_mygoservice_nor)
            .a(i_2.HIGH);

    public static final com.b.a.g.e thumbnailOptions = new com.b.a.g.e()
            .f()
            .a(R.mipmap.noimage_thumbnail);

    public static final com.b.a.g.e diskCacheOptions = new com.b.a.g.e()
            .b(com.b.a.c.b.i.b)
            .b(true);
}

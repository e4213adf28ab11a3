/*
 * Holds one banner page that shows an image loaded from a local file through Glide. createView
 * builds the ImageView and UpdateUI then loads into it, so createView must run first or imageView
 * is still null.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bigkoo.convenientbanner.holder.Holder;
import com.norrelio.live.customer.R;

import java.io.File;

public final class FileBannerHolder implements Holder {
    private ImageView imageView;

    /**
     * Shared by every instance: nothing is cached on disk, the placeholder drawable shows until
     * the file is decoded, and the load has normal priority.
     */
    public static final RequestOptions defaultOptions = new RequestOptions()
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .placeholder(R.mipmap.img_d4_mygohome)
    .priority(Priority.NORMAL);

    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void UpdateUI(Context context, final int position, Object data) {
        // Data must be a File; any other type throws ClassCastException here.
        File data2 = (File)data;
        Glide.with(context).load(data2).apply(defaultOptions).into(imageView);
    }
}

/*
 * Holds one banner page that shows an image loaded by Glide from an Integer held as a drawable
 * resource id, with no placeholder or cache options. createView must run before UpdateUI, because
 * UpdateUI loads into the ImageView that createView stores.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bigkoo.convenientbanner.holder.Holder;

public final class ResourceBannerHolder implements Holder {
    private ImageView imageView;

    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void UpdateUI(Context context, final int position, Object data) {
        // A non-Integer item throws ClassCastException; a null item passes this cast and is handed
        // to Glide unchanged.
        Integer data2 = (Integer)data;
        Glide.with(context).load(data2).into(imageView);
    }
}

/*
 * Holds one banner page that loads an image from a URL string into a centre-cropped ImageView,
 * using ImageLoader2. createView stores the ImageView that UpdateUI later fills, so it has to run
 * first.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;

public final class UrlBannerHolder implements Holder {
    private ImageView imageView;

    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void UpdateUI(Context context, final int position, Object data) {
        String url = (String)data;
        // A null URL skips the load, so the view keeps whatever it showed before; a non-String
        // item throws ClassCastException on the cast above.
        if (url != null) {
            ImageLoader2.loadImageSize2(context, imageView, url);
        }
    }
}

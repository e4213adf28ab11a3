package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.b.a.c.b.i;
import com.b.a.e_2;
import com.b.a.g.e;
import com.b.a.i_2;
import com.bigkoo.convenientbanner.holder.Holder;
import com.norrelio.live.customer.R;

import java.io.File;

/**
 * Shows one image per banner page from a File item. UpdateUI needs the view made in createView.
 */
public final class FileBannerHolder implements Holder {
    private ImageView imageView;

    /**
     * Static, so it is built once and shared by every holder instead of per page.
     */
    public static final e defaultOptions = new e()
    .b(i.b)
    .b(R.mipmap.img_d4_mygohome)
    .a(i_2.NORMAL);

    @Override
    public final View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final void UpdateUI(Context context, final int position, Object data) {
        // Any data that is not a File throws ClassCastException here. No null check is made,
        // unlike the URL holder.
        File data2 = (File)data;
        e_2.b(context).a(data2).a(defaultOptions).a(imageView);
    }
}

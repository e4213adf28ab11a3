/*
 * Image view that tells one listener, after each of its four image setters, whether the new image
 * is empty. Emptiness is judged only from the argument: resource id 0, or a null drawable, bitmap
 * or URI. With no listener set, the setters act as in AppCompatImageView.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * for checking whether an image has been set
 */
public class OnSourceChangeImageView extends AppCompatImageView {
    private ImageChangeListener listener;

    public OnSourceChangeImageView(Context context) {
        super(context);
    }

    public OnSourceChangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageChangeListiner(ImageChangeListener changeListiner) {
        this.listener = changeListiner;
    }

    public interface ImageChangeListener {
        void onEmptyChanged(boolean isEmpty);
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Setters run from the superclass constructor, such as for an image set in XML, find no
        // listener yet and report nothing.
        if (listener != null) {
            listener.onEmptyChanged(resId == 0);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (listener != null) {
            listener.onEmptyChanged(drawable == null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (listener != null) {
            listener.onEmptyChanged(bm == null);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (listener != null) {
            listener.onEmptyChanged(uri == null);
        }
    }
}

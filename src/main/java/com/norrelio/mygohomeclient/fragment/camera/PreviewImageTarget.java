package com.norrelio.mygohomeclient.fragment.camera;

import android.graphics.drawable.Drawable;

import com.b.a.g.a.f;
import com.b.a.g.b.b_2;

/**
 * Puts the loaded image into the fragment's photoView. The resource must be a Drawable, or the
 * cast throws.
 */
final class PreviewImageTarget extends f {
    private final ProfilePreviewFragment fragment;

     PreviewImageTarget(ProfilePreviewFragment profilePreviewFragment) {
         this.fragment=profilePreviewFragment;

    }

    @Override
    public final void onResourceReady(Object resource, b_2 glideAnimation) {
        Drawable drawable = (Drawable) resource;
        fragment.photoView.setImageDrawable(drawable);
    }
}

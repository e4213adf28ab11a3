/*
 * Glide hands the decoded photo to this target, which shows it in ProfilePreviewFragment's
 * photoView. The transition argument is never used, so this code applies no animation.
 */
package com.norrelio.mygohomeclient.fragment.camera;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded image into the fragment's photoView.
 */
final class PreviewImageTarget extends SimpleTarget<Drawable> {
    private final ProfilePreviewFragment fragment;

     PreviewImageTarget(ProfilePreviewFragment profilePreviewFragment) {
         this.fragment=profilePreviewFragment;

    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // photoView must already be assigned; ProfilePreviewFragment finds it before it starts the
        // Glide load.
        fragment.photoView.setImageDrawable(resource);
    }
}

/*
 * Records the fragment's root view height once, after the first layout pass, and then removes
 * itself so later layouts leave the value alone. ProfileCameraFragment divides by that height when
 * it crops a photo.
 */
package com.norrelio.mygohomeclient.fragment.camera;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

final class HeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ProfileCameraFragment fragment;
    private final View view;

    HeightListener(ProfileCameraFragment profileCameraFragment, View view) {
        this.fragment=profileCameraFragment;
        this.view=view;
    }

    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older releases need the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }else{
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        fragment.rootHeight = view.getHeight();
    }
}

/*
 * Flips the camera between facing 1 and facing 0 on each tap. The fragment's useFrontCamera flag
 * picks the target, and the flag is then inverted; the capture code mirrors pictures taken with
 * facing 1.
 */
package com.norrelio.mygohomeclient.fragment.camera;

import android.annotation.SuppressLint;
import android.view.View;

final class SwitchCameraListener implements View.OnClickListener {

    private final ProfileCameraFragment fragment;

     SwitchCameraListener(ProfileCameraFragment profileCameraFragment) {
        this.fragment=profileCameraFragment;
    }

    /**
     * Lint expects the library's facing constants, and plain ints are passed instead.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void onClick(View v) {

        if (!fragment.useFrontCamera) {
            fragment.cameraView.setFacing(1);
        } else {
            fragment.cameraView.setFacing(0);
        }
        fragment.useFrontCamera = !fragment.useFrontCamera;
    }
}

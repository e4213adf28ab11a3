/*
 * Starts a capture when the shutter is tapped. The picture arrives later in
 * ProfileCameraFragment's onPictureTaken callback, which saves it and opens the preview.
 */
package com.norrelio.mygohomeclient.fragment.camera;

import android.view.View;

final class TakePhotoListener implements View.OnClickListener {
    private final ProfileCameraFragment fragment;

    TakePhotoListener(ProfileCameraFragment profileCameraFragment) {
        this.fragment=profileCameraFragment;
    }

    @Override
        public final void onClick(View v) {
            if (fragment.cameraView != null) {
                fragment.cameraView.takePicture();
            }
        }
}

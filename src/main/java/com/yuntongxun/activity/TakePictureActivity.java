/*
 * Reuses ProfileCameraActivity for chat photos and changes only its preview step.
 */
package com.yuntongxun.activity;

import android.support.v4.app.Fragment;

import com.norrelio.mygohomeclient.activity.ProfileCameraActivity;
import com.norrelio.mygohomeclient.fragment.camera.ProfilePreviewFragment;
import com.yuntongxun.chat.PictureConfirmFragment;

/**
 * The chat's camera: the profile camera (KEY_FILE_PATH is where the shot is written), whose shot
 * is confirmed or retaken in PictureConfirmFragment, which hands the kept picture to the chat.
 */
public class TakePictureActivity extends ProfileCameraActivity {

    @Override
    public void addFragment(Fragment fragment) {
        // A ProfilePreviewFragment is replaced by a new PictureConfirmFragment; every other
        // fragment passes through unchanged.
        super.addFragment(fragment instanceof ProfilePreviewFragment ? PictureConfirmFragment.newInstance() : fragment);
    }
}

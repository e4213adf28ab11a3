/*
 * Shows the photo that the camera fragment wrote to the activity's filePath and offers confirm or
 * retake. Confirm finishes the activity with RESULT_OK and leaves the file in place. Retake
 * deletes the file, returns to the camera fragment and posts EventBus code 22 so that the camera
 * restarts. Glide loads the file into PreviewImageTarget, which writes to photoView, so photoView
 * is assigned before the load starts.
 */
package com.norrelio.mygohomeclient.fragment.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageOptions;
import com.norrelio.mygohomeclient.activity.ProfileCameraActivity;
import com.norrelio.mygohomeclient.model.EvenMessage;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class ProfilePreviewFragment extends Fragment implements View.OnClickListener {

    public static ProfilePreviewFragment newInstance() {
        return new ProfilePreviewFragment();
    }

    private ProfileCameraActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ProfileCameraActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_camera_preview, container, false);
    }

    ImageView photoView;
    private TextView confirmButton;
    private TextView retakeButton;
    private File photoFile;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This stays 70 while the preview is shown; retake sets it back to 60.
        activity.captureState = 70;
        photoFile = new File(activity.filePath);
        photoView = (ImageView) view.findViewById(R.id.imageView);
        confirmButton = (TextView) view.findViewById(R.id.textViewConfirm);
        retakeButton = (TextView) view.findViewById(R.id.textViewRetake);
        // The two-argument fromHtml exists from API 24; older releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            retakeButton.setText(Html.fromHtml(getString(R.string.retake), Html.FROM_HTML_MODE_LEGACY));
        } else {
            retakeButton.setText(Html.fromHtml(getString(R.string.retake)));
        }
        Glide.with(activity)
                .load(photoFile)
                .apply(ImageOptions.diskCacheOptions)
                .into(new PreviewImageTarget(this));

        confirmButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewConfirm:
                activity.showLoading();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case R.id.textViewRetake:
                photoFile = new File(activity.filePath);
                // The boolean returned by delete is not checked, so a failed delete still goes
                // back to the camera.
                photoFile.delete();
                activity.popBackStackOrFinish();
                activity.captureState = 60;
                // Posted after the back stack is popped; ProfileCameraFragment's onEventOpenCamera
                // restarts the camera on code 22.
                EventBus.getDefault().post(new EvenMessage(22));
                break;
        }
    }

}

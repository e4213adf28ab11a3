/*
 * Hosts ProfileCameraFragment for taking a photo, after making sure the app's image directory
 * exists. Launch extras set the output path (KEY_FILE_PATH) and an optional toolbar title
 * (KEY_TOOL_BAR_TITLE); the title also switches to the gradient status bar and the provider
 * toolbar. The captureState field, read and written through getResultCode and setResultCode,
 * decides what back does. When it equals 60, back closes the activity; otherwise back restarts
 * cameraView, pops the fragment stack and sets the state back to 60.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.fragment.camera.ProfileCameraFragment;

import java.io.File;

public class ProfileCameraActivity extends BaseActivity implements View.OnClickListener {


    public String filePath;
    private ImageView backButton;
    private String toolbarTitle = null;
    /**
     * This public field is not assigned in this class. Both back paths call start() on it, so it
     * has to be set before captureState moves away from 60.
     */
    public CameraView cameraView;
    public int captureState;
    private TextView titleView;
    private RelativeLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        toolbarTitle = getIntent().getStringExtra("KEY_TOOL_BAR_TITLE");

        if (toolbarTitle != null) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        filePath = getIntent().getStringExtra("KEY_FILE_PATH");
        Logger.logWarn();
        backButton = findViewById(R.id.imageViewBack);
        if (toolbarTitle != null) {
            toolbar = (RelativeLayout) findViewById(R.id.toolbar);
            toolbar.setBackgroundResource(R.drawable.background_gradient_provider);
            titleView = (TextView) findViewById(R.id.textViewTitle);
            titleView.setText(toolbarTitle);
        }
        FileUtil.createDirectory(AppPaths.imageDir.getPath());
        ProfileCameraFragment profileCameraFragment = ProfileCameraFragment.newInstance();
        addFragment(profileCameraFragment);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                // Unlike the hardware back key in onKeyDown, this path leaves the file at filePath
                // in place.
                if (captureState == 60) {
                    finish();
                } else {
                    cameraView.start();
                    popBackStackOrFinish();
                    captureState = 60;
                }
                break;
        }

    }

    @Override
    public final int getResultCode() {
        return this.captureState;
    }

    @Override
    public final void setResultCode(int resultCode) {
        this.captureState = resultCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (captureState == 60) {
                finish();
            } else {
                // Removes the file at filePath before going back to the live camera.
                new File(filePath).delete();
                cameraView.start();
                popBackStackOrFinish();
                captureState = 60;
            }
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

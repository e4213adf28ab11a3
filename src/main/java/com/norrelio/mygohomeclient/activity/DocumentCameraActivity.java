/*
 * Hosts the document camera screen. It reads the toolbar title, camera title and content, and a
 * file path from the intent into public fields, then adds DocumentCameraFragment into the content
 * frame. Fragments are pushed onto the back stack. popBackStackOrFinish pops them until only the
 * first remains, then finishes the activity. pageState, exposed through getResultCode and
 * setResultCode, decides what the back key does.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.fragment.document.DocumentCameraFragment;

public class DocumentCameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * When this is 60, back finishes at once. Any other value makes back restart the camera and
     * step back, after which the value becomes 70.
     */
    public int pageState;
    public CameraView cameraView;
    private ImageView backButton;
    /**
     * Taken from "KEY_FILE_PATH"; it is null if the caller did not pass it.
     */
    public String filePath;
    public String cameraTitle;
    public String cameraContent;

    @Override
    public final int getResultCode() {
        return pageState;
    }

    @Override
    public final void setResultCode(int pageState) {
        this.pageState = pageState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this , R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_camera);

        cameraView = (CameraView) findViewById(R.id.cameraView);
        ((TextView) findViewById(R.id.textViewActionButton)).setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        TextView toolBarTitle = ((TextView)findViewById(R.id.textViewTitle));
        String toolBarTitleString = getIntent().getStringExtra("KEY_TOOL_BAR_TITLE");
        toolBarTitle.setText(toolBarTitleString);

        cameraTitle = getIntent().getStringExtra("KEY_CAMERA_TITLE");
        cameraContent = getIntent().getStringExtra("KEY_CAMERA_CONTENT");

        filePath = getIntent().getStringExtra("KEY_FILE_PATH");
        Logger.logWarn();

        addFragment(DocumentCameraFragment.newInstance());
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBackButton) {
            finish();
        }
    }

    @Override
    public final void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is tagged and stacked under its simple class name, so two instances of one
        // class share a name.
        ft.add(R.id.frameLayoutContent, fragment, fragment.getClass().getSimpleName());
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commit();
    }

    @Override
    public final void popBackStackOrFinish() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        String.valueOf(count);
        Logger.logWarn();
        // With one entry left, popping would empty the frame, so the activity finishes instead.
        if (count == 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageState == 60) {
                finish();
            } else {
                cameraView.start();
                popBackStackOrFinish();
                pageState = 70;
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}

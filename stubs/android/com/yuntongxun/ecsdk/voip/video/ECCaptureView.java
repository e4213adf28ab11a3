// Stand-in for the IM/VoIP SDK's ECCaptureView (the SDK is not served); only the members this app calls.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

/** The local camera's capture surface. There is no camera behind it: it reports the camera as opened. */
public class ECCaptureView extends View {

    private OnCameraInitListener listener;
    private boolean frontCamera = true;

    public ECCaptureView(Context context) {
        super(context);
    }

    public void setOnCameraInitListener(OnCameraInitListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        if (listener != null) {
            listener.onCameraInit(true);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}

// Stand-in for the IM/VoIP SDK's OnCameraInitListener (the SDK is not served); only the members this app calls.
package com.yuntongxun.ecsdk.voip.video;

public interface OnCameraInitListener {
    void onCameraInit(boolean success);
}

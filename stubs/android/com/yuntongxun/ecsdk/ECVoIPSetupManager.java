// Stand-in for the IM/VoIP SDK's ECVoIPSetupManager (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/** Audio and video settings of the current call; mute and loudspeaker go back off when a call ends. */
public class ECVoIPSetupManager {

    private boolean mute;
    private boolean loudSpeaker;
    private boolean needCapture;
    private boolean remoteVideo;
    private boolean beautyFilter;
    private ECCaptureView captureView;
    private ECOpenGlView mainView;
    private ECOpenGlView secondView;

    ECVoIPSetupManager() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void enableLoudSpeaker(boolean enable) {
        loudSpeaker = enable;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    public void setNeedCapture(boolean need) {
        needCapture = need;
    }

    public void controlRemoteVideoEnable(boolean enable) {
        remoteVideo = enable;
    }

    public void setBeautyFilter(boolean enable) {
        beautyFilter = enable;
    }

    public void setCaptureView(ECCaptureView view) {
        captureView = view;
    }

    public void setGlDisplayWindow(ECOpenGlView main, ECOpenGlView second) {
        mainView = main;
        secondView = second;
    }

    void reset() {
        mute = false;
        loudSpeaker = false;
    }
}

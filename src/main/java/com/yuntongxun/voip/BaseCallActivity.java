/*
 * Call screens extend this base. onCreate reads the direction and type from the intent and
 * registers the activity as the SDK's VoIP listener, and onDestroy withdraws it again. The control
 * bar's delegate callbacks are passed on through CallController. currentCallId, isConnected and
 * callControl are read here, so they must be set before the buttons are used.
 */
package com.yuntongxun.voip;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;

/**
 * Base of the call screens: reads the call direction and type from the intent, receives the SDK's
 * call events while the screen exists, and handles the call control buttons.
 */
public abstract class BaseCallActivity extends AppCompatActivity
        implements ECVoIPCallManager.OnVoIPListener, ECCallControlUILayout.OnCallControlDelegate {

    protected ECCallHeadUILayout callHeader;
    protected ECCallControlUILayout callControl;
    protected String currentCallId;
    protected String callNumber;
    protected String callName;
    protected ECVoIPCallManager.CallType callType;
    protected boolean isIncomingCall;
    protected boolean isConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outgoing calls carry the outgoing flag; the SDK's incoming call intents do not.
        isIncomingCall = !getIntent().getBooleanExtra("com.norrelio.mygohomeclient.VoIP_OUTGOING_CALL", false);
        callType = (ECVoIPCallManager.CallType) getIntent().getSerializableExtra("com.ccp.phone.call_type");
        // Without a type extra the call is treated as a voice call.
        if (callType == null) {
            callType = ECVoIPCallManager.CallType.VOICE;
        }
        // Registering replaces whatever listener the manager held, so the most recently created
        // call screen receives the events.
        ECDevice.getECVoIPCallManager().setOnVoIPCallListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared only while it is still this activity, so a call screen that
        // registered after this one keeps its events.
        if (ECDevice.getECVoIPCallManager().getOnVoIPCallListener() == this) {
            ECDevice.getECVoIPCallManager().setOnVoIPCallListener(null);
        }
    }

    public boolean isCurrentCall(String callId) {
        // A null callId never matches, even when currentCallId is null too.
        return callId != null && callId.equals(currentCallId);
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
    }

    @Override
    public void onAnswer() {
        CallController.acceptCall(currentCallId);
        // After accepting, the bar switches to the in-call layout: answer is hidden and hang up,
        // mute and speaker are shown. callControl must already be assigned here.
        callControl.setCallDirect(ECCallControlUILayout.CallDirection.INCALL);
    }

    /** An incoming call not yet connected is declined; otherwise the call is released. */
    @Override
    public void onHangUp() {
        if (isIncomingCall && !isConnected) {
            CallController.rejectCall(currentCallId);
        } else {
            CallController.releaseCall(currentCallId);
        }
        // A connected call closes when onCallReleased arrives.
        if (!isConnected) {
            finish();
        }
    }

    @Override
    public boolean onMute() {
        CallController.toggleMute();
        // The state is read back from the SDK after the toggle, so the button shows what the SDK
        // reports rather than a flag kept locally.
        return CallController.isMute();
    }

    @Override
    public boolean onHandsFree() {
        CallController.toggleHandsFree();
        return CallController.isHandsFree();
    }
}

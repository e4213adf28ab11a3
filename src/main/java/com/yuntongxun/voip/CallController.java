/*
 * Static wrappers that hand each call action to the ECDevice VoIP call and setup managers. No call
 * state is kept here apart from the two public flags, which any class can read and write. The mute
 * and speaker toggles read the current setting and write its opposite.
 */
package com.yuntongxun.voip;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

/**
 * Call actions of the call screens, passed to the SDK's call and setup managers.
 */
public final class CallController {

    public static boolean videoCall;
    public static boolean videoActivityActive;

    /** Returns the new call id, or "" when no call could be placed. */
    public static String makeCall(ECVoIPCallManager.CallType type, String number) {
        String callId = ECDevice.getECVoIPCallManager().makeCall(type, number);
        // A null id from the SDK becomes "", so callers test for an empty string rather than for
        // null.
        return callId == null ? "" : callId;
    }

    public static void makeCallback(String number) {
        ECDevice.getECVoIPCallManager().makeCallback(number);
    }

    public static void releaseCall(String callId) {
        ECDevice.getECVoIPCallManager().releaseCall(callId);
    }

    public static void acceptCall(String callId) {
        ECDevice.getECVoIPCallManager().acceptCall(callId);
    }

    public static void rejectCall(String callId) {
        ECDevice.getECVoIPCallManager().rejectCall(callId);
    }

    public static void toggleMute() {
        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        // For example, when getMuteStatus reports true, setMute(false) is called, and isMute then
        // reads the new value back.
        setup.setMute(!setup.getMuteStatus());
    }

    public static boolean isMute() {
        return ECDevice.getECVoIPSetupManager().getMuteStatus();
    }

    public static void toggleHandsFree() {
        ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
        setup.enableLoudSpeaker(!setup.getLoudSpeakerStatus());
    }

    public static boolean isHandsFree() {
        return ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
    }

    /** The call is over: the next call starts as a voice call unless CallLauncher says otherwise. */
    public static void onCallEnded() {
        // Only videoCall is reset here; videoActivityActive keeps its value.
        videoCall = false;
    }
}

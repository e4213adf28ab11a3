// Stand-in for the IM/VoIP SDK's ECVoIPCallManager (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

/** Places and answers calls through the switchboard; call events go to one listener. */
public class ECVoIPCallManager {

    public static final String EXTRA_CALL_ID = "com.ccp.phone.callId";
    public static final String EXTRA_CALLER = "com.ccp.phone.caller";
    public static final String EXTRA_CALL_TYPE = "com.ccp.phone.call_type";

    public enum CallType {
        VOICE, VIDEO
    }

    public interface OnVoIPListener {
        void onCallProceeding(String callId);

        void onCallAlerting(String callId);

        void onCallAnswered(String callId);

        void onMakeCallFailed(String callId, int reason);

        void onCallReleased(String callId);

        void onMakeCallback(ECError error);

        void onVideoRatioChanged(VideoRatio videoRatio);
    }

    private OnVoIPListener listener;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    public OnVoIPListener getOnVoIPCallListener() {
        return listener;
    }

    /** Returns the new call's id, or null when this device is not signed in. */
    public String makeCall(CallType type, String number) {
        final String user = ECDevice.getUserId();
        return user == null ? null : ECLocalCloud.makeCall(user, type, number);
    }

    /**
     * Asks the cloud to ring both sides back; succeeds (200) when the number is signed in on this
     * machine, else 175404.
     */
    public void makeCallback(String number) {
        final ECError result = new ECError(ECDevice.getUserId() != null && ECLocalCloud.isSignedIn(number)
                ? ECError.OK : ECError.NOT_FOUND);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMakeCallback(result);
                }
            }
        });
    }

    public void acceptCall(String callId) {
        if (ECDevice.getUserId() != null) {
            ECLocalCloud.acceptCall(callId, ECDevice.getUserId());
        }
    }

    public void rejectCall(String callId) {
        if (ECDevice.getUserId() != null) {
            ECLocalCloud.rejectCall(callId, ECDevice.getUserId());
        }
    }

    public void releaseCall(String callId) {
        if (ECDevice.getUserId() != null) {
            ECLocalCloud.releaseCall(callId, ECDevice.getUserId());
        }
    }

    void dispatch(String callId, int event, int reason) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case ECLocalCloud.CALL_PROCEEDING:
                listener.onCallProceeding(callId);
                break;
            case ECLocalCloud.CALL_ALERTING:
                listener.onCallAlerting(callId);
                break;
            case ECLocalCloud.CALL_ANSWERED:
                listener.onCallAnswered(callId);
                break;
            case ECLocalCloud.CALL_FAILED:
                listener.onMakeCallFailed(callId, reason);
                break;
            case ECLocalCloud.CALL_RELEASED:
                listener.onCallReleased(callId);
                break;
        }
    }
}

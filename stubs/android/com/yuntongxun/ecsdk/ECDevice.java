// Stand-in for the IM/VoIP SDK's ECDevice (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * This device's connection to the switchboard of this machine ({@link ECLocalCloud}). An incoming
 * call is broadcast to the app as {@link #ACTION_CALL_ARRIVED} with the call extras, an incoming
 * message as {@link #ACTION_MESSAGE_RECEIVED} with the message in {@link #EXTRA_MESSAGE}.
 */
public final class ECDevice {

    public static final String ACTION_CALL_ARRIVED = "com.yuntongxun.ecsdk.CALL_ARRIVED";
    public static final String ACTION_MESSAGE_RECEIVED = "com.yuntongxun.ecsdk.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "com.yuntongxun.ecsdk.message";

    /** Told the sign-in result (errorCode 200), and later ECError.KICKED_OFF. */
    public interface OnECDeviceConnectListener {
        void onConnectState(ECError error);
    }

    private static Context context;
    private static String userId;
    private static OnECDeviceConnectListener connectListener;
    private static int audioMode;
    private static final ECVoIPCallManager callManager = new ECVoIPCallManager();
    private static final ECVoIPSetupManager setupManager = new ECVoIPSetupManager();
    private static final ECChatManager chatManager = new ECChatManager();

    private static final ECLocalCloud.Endpoint endpoint = new ECLocalCloud.Endpoint() {
        @Override
        public void onIncomingCall(String callId, String caller, ECVoIPCallManager.CallType type) {
            context.sendBroadcast(new Intent(ACTION_CALL_ARRIVED).setPackage(context.getPackageName())
                    .putExtra(ECVoIPCallManager.EXTRA_CALL_ID, callId)
                    .putExtra(ECVoIPCallManager.EXTRA_CALLER, caller)
                    .putExtra(ECVoIPCallManager.EXTRA_CALL_TYPE, type));
        }

        @Override
        public void onCallEvent(String callId, int event, int reason) {
            if (event == ECLocalCloud.CALL_FAILED || event == ECLocalCloud.CALL_RELEASED) {
                setupManager.reset();
            }
            callManager.dispatch(callId, event, reason);
        }

        @Override
        public void onMessage(ECMessage message) {
            context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                    .putExtra(EXTRA_MESSAGE, message));
        }

        @Override
        public void onKickedOff() {
            userId = null;
            if (connectListener != null) {
                connectListener.onConnectState(new ECError(ECError.KICKED_OFF));
            }
        }
    };

    private ECDevice() {
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void initial(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Signs in with the account's password (replacing any earlier user of this device) and reports
     * the result to listener.
     */
    public static void login(ECInitParams params, OnECDeviceConnectListener listener) {
        connectListener = listener;
        if (userId != null) {
            ECLocalCloud.signOut(userId, endpoint);
            userId = null;
        }
        if (TextUtils.isEmpty(params.userId) || !ECLocalCloud.signIn(params.userId, params.password, endpoint)) {
            listener.onConnectState(new ECError(ECError.AUTH_FAILED));
            return;
        }
        userId = params.userId;
        listener.onConnectState(new ECError(ECError.OK));
    }

    /** The signed-in user, or null. */
    static String getUserId() {
        return userId;
    }

    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return callManager;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return setupManager;
    }

    public static void setAudioMode(int mode) {
        audioMode = mode;
    }
}

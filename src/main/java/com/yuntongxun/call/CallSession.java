/*
 * Holds the state of the current call in one shared instance. getDuration and isInCall both read
 * startTime, and isInCall also reads callTarget. reset returns those two fields to their idle
 * values and leaves the other fields unchanged.
 */
package com.yuntongxun.call;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public final class CallSession {

    public String phoneNumber;
    public String callTarget;
    public String callId;
    public boolean video;
    public boolean incoming;
    public ECVoIPCallManager.CallType callType;

    /**
     * -1 means the call has not started. getDuration and isInCall both test for this value.
     */
    public long startTime = -1;

    private static CallSession instance = new CallSession();

    private CallSession() {
    }

    public static CallSession getInstance() {
        if (instance == null) {
            instance = new CallSession();
        }

        return instance;
    }

    // Elapsed call time in seconds, 0 if the call has not started
    public static long getDuration() {
        if (instance != null && instance.startTime != -1) {
            // Integer division truncates, so 2,999 ms elapsed gives 2 seconds.
            return (System.currentTimeMillis() - instance.startTime) / 1000;
        }

        return 0L;
    }

    public static void reset() {
        if (instance != null) {
            instance.callTarget = "";
            instance.startTime = -1;
        }
    }

    public static boolean isInCall() {
        // Needs both a non-empty callTarget and a set startTime, so a call with a target but no
        // start time is not in call.
        return instance != null && !TextUtils.isEmpty(instance.callTarget) && instance.startTime != -1;
    }
}

/*
 * Lazily created singleton whose public context is filled from BaseApplication by prepare. resume
 * starts the SDK with that context when SdkManager reports it is not initialized. prepare must run
 * before resume, or init receives a null context.
 */
package com.yuntongxun.voip;

import android.content.Context;

import com.norrelio.mygohomeclient.BaseApplication;
import com.yuntongxun.SdkManager;

/**
 * Holds the application context the IM notifications are built with, and brings the SDK back up
 * when a chat screen returns.
 */
public final class VoipManager {

    private static VoipManager instance;

    public Context context;

    public static VoipManager getInstance() {
        if (instance == null) {
            instance = new VoipManager();
        }
        return instance;
    }

    public static void prepare() {
        getInstance().ensureInitialized();
    }

    /** Signs in again when the SDK was not started in this process. */
    public static void resume() {
        if (!SdkManager.isInitialized()) {
            SdkManager.init(getInstance().context);
        }
    }

    public void ensureInitialized() {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
    }
}

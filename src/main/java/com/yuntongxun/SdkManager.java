/*
 * Static entry point to the IM SDK. init initialises the SDK only if it is not yet initialised,
 * then logs in with the account from CallLauncher. Its connect callback records whether the
 * account was kicked off and, if so, broadcasts an intent. The other methods only read SDK state
 * or that recorded flag.
 */
package com.yuntongxun;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Starts the IM SDK and signs in with CallLauncher's account.
 */
public final class SdkManager {

    /** Set when the SDK reports that the same account signed in on another device. */
    private static boolean loggedInOnOtherDevice;

    public static boolean isInitialized() {
        return ECDevice.isInitialized();
    }

    /**
     * Initialises the SDK once, then signs in with the current account. Without an account nothing
     * is signed in.
     */
    public static void init(final Context context) {
        // Skips initialisation when it is already done, so calling init again only logs in again.
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(context);
        }
        Account account = CallLauncher.getAccount();
        if (account == null) {
            return;
        }
        // Each call passes a new connect listener to login.
        ECDevice.login(new ECInitParams(account.accountId, account.appId, account.password, account.authType),
                new ECDevice.OnECDeviceConnectListener() {
                    @Override
                    public void onConnectState(ECError error) {
                        // Every connect state overwrites the flag, so a later state with a
                        // different error code clears it again.
                        loggedInOnOtherDevice = error.errorCode == ECError.KICKED_OFF;
                        // The open screens listen for this (BaseActivity.registerKickOffReceiver).
                        if (loggedInOnOtherDevice) {
                            // The context is captured by the listener and used whenever the
                            // callback fires.
                            context.sendBroadcast(new Intent("com.yuntongxun.Intent_ACTION_KICK_OFF"));
                        }
                    }
                });
    }

    public static boolean isLoggedInOnOtherDevice() {
        return loggedInOnOtherDevice;
    }

    /** The SDK's chat manager, or null before the SDK is initialised. */
    public static ECChatManager getChatManager() {
        return ECDevice.isInitialized() ? ECDevice.getECChatManager() : null;
    }

    /** The SDK reported a newer version; the app offers no update. */
    public static void handleSoftVersion(String version, String url, boolean debug) {
    }
}

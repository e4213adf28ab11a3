/*
 * Keeps the current chat account and starts outgoing voice or video calls. getAccount returns the
 * cached static account, or on first use builds one from the IM user id stored in UserPrefs and
 * caches it, and setAccount replaces that cache directly. startVoipCall picks the call screen from
 * the call type and records the outgoing call in the shared CallSession singleton and the
 * CallController video flag before starting the activity.
 */
package com.yuntongxun;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.call.CallSession;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.voip.CallController;
import com.yuntongxun.voip.VideoIPActivity;
import com.yuntongxun.voip.VoIPCallActivity;

/**
 * VoIP通话入口类
 */
public final class CallLauncher {

    public static String PACKAGE_NAME = "com.norrelio.mygohomeclient";

    public static Account account;

    private static Context appContext;

    public static Account getAccount() {
        if (account != null) {
            return account;
        }

        String imId = UserPrefs.getImUserId();
        if (!TextUtils.isEmpty(imId)) {
            // The account is built with an empty string and then given the stored IM id; once
            // cached it is returned as is, even if the stored id changes later.
            account = new Account("");
            return account.setAccountId(imId);
        }

        // Null when nothing is cached and no IM id is stored; getAccountName passes that null on.
        return null;
    }

    public static String getAccountName() {
        if (getAccount() != null) {
            return getAccount().accountId;
        }
        return null;
    }

    public static void setAccount(final Account account) {
        CallLauncher.account = account;
    }

    /**
     * 发起音、视频通话
     */
    public static void startVoipCall(final Context activity, final ECVoIPCallManager.CallType type, final String number, final String name, String phoneNumber) {
        Intent intent = new Intent(activity, VoIPCallActivity.class);
        // Every type other than VIDEO keeps the voice screen and clears the shared videoCall flag.
        if (type == ECVoIPCallManager.CallType.VIDEO) {
            intent = new Intent(activity, VideoIPActivity.class);
            CallController.videoCall = true;
        } else {
            CallController.videoCall = false;
        }
        intent.putExtra("com.norrelio.mygohomeclient.VoIP_CALL_NAME", number);
        intent.putExtra("com.norrelio.mygohomeclient.VoIP_CALL_NUMBER", name);
        intent.putExtra("com.ccp.phone.call_type", type);
        intent.putExtra("com.norrelio.mygohomeclient.VoIP_OUTGOING_CALL", true);
        intent.putExtra("identity", phoneNumber);
        CallSession.getInstance().callId = number;
        CallSession.getInstance().phoneNumber = name;
        CallSession.getInstance().callType = type;
        CallSession.getInstance().incoming = false;
        CallSession.getInstance().video = false;
        activity.startActivity(intent);
    }
}

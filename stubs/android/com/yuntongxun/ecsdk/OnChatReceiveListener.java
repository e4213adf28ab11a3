// Stand-in for the IM SDK's OnChatReceiveListener (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/** The app's receiver of chat events; the cloud of this machine delivers through ECNotifyReceiver. */
public interface OnChatReceiveListener {
    void OnReceivedMessage(ECMessage message);

    void onReceiveMessageNotify(ECMessageNotify notify);

    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    void onReceiveDeskMessage(ECMessage message);

    void onSoftVersion(String version, int mode);

    int onGetOfflineMessage();

    void onOfflineMessageCount(int count);

    void onReceiveOfflineMessage(List<ECMessage> messages);

    void onReceiveOfflineMessageCompletion();

    void onServicePersonVersion(int version);
}

// Stand-in for the IM SDK's ECNotifyReceiver (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * The app's receiver of the SDK's broadcasts (a message arrived, a call arrived); each is handed to
 * the matching method.
 */
public abstract class ECNotifyReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (ECDevice.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            ECMessage message = intent.getParcelableExtra(ECDevice.EXTRA_MESSAGE);
            onReceivedMessage(context, message);
        } else if (ECDevice.ACTION_CALL_ARRIVED.equals(intent.getAction())) {
            onCallArrived(context, intent);
        }
    }

    public Context getContext() {
        return context;
    }

    public abstract void onReceivedMessage(Context context, ECMessage message);

    public abstract void onCallArrived(Context context, Intent intent);

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice);

    public abstract void onNotificationClicked(Context context, int notifyType, String sessionId);

    public abstract void onReceiveMessageNotify(Context context, ECMessageNotify notify);

    public void onSoftVersion(Context context, String version, String url, boolean debug) {
    }
}

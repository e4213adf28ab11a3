// Stand-in for the IM SDK's ECChatManager (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;


/** Sends messages of the signed-in user through the switchboard. */
public class ECChatManager {

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int total, int progress);
    }

    ECChatManager() {
    }

    /**
     * Sends the message; the result (200, or 175700 when nobody is signed in on
     * this device) reaches listener on the main thread.
     */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        final String user = ECDevice.getUserId();
        final ECError result = new ECError(user == null ? ECError.AUTH_FAILED : ECError.OK);
        if (user != null) {
            ECLocalCloud.sendMessage(user, message);
        }
        message.setMsgStatus(user == null ? ECMessage.MessageStatus.FAILED : ECMessage.MessageStatus.SUCCESS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendMessageComplete(result, message);
                }
            }
        });
    }
}

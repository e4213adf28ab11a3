/*
 * Filters incoming push messages by version and hands the ones that survive to a MessageProcessor,
 * which the constructor creates. Every public method forwards to that processor. After destroy()
 * the processor is null, so later calls either log an error or do nothing. onReceive drops a
 * version equal to the previous one, then checks any version at or below the local MessageVersion
 * against a window of 50. Result code 28 carries only a version, so it is reported with
 * onReceiveMessageVersion instead of being parsed and dispatched.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.content.Context;

import com.yuntongxun.ecsdk.core.MessageParser;
import com.yuntongxun.ecsdk.core.ParsedMessage;
import com.yuntongxun.ecsdk.core.MessageVersion;
import com.yuntongxun.ecsdk.core.log.Logger;

public class CoreMessageDispatcher implements CoreMessageHandler {
    private static final String TAG = Logger.getTag(CoreMessageDispatcher.class);

    /**
     * -1 means no versioned push has been seen yet. Any non-repeated newVersion is stored here
     * before the later filtering, even if that message is then ignored.
     */
    private int lastVersion = -1;

    protected MessageProcessor processor;

    public CoreMessageDispatcher(Context context) {
        processor = new CoreMessageProcessor(context);
    }

    @Override
    public final void start() {
        if (processor != null) {
            processor.start();
        }
    }

    /**
     * 与服务器版本同步指令
     */
    @Override
    public final void setServerMsgVersion(int serverVersion, int msgVersion) {
        if (processor != null) {
            processor.setServerMsgVersion(serverVersion, msgVersion);
        } else {
            Logger.error(TAG, "[setServerMsgVersion] error mCoreMsgDispatcher = null");
        }
    }

    @Override
    public final void onSyncMessageResult(int syncType, String json) {
        if (processor != null) {
            processor.onSyncMessageResult(syncType, json);
        } else {
            Logger.error(TAG, "[onSyncMessageResult] error :" + syncType + " ,result:" + json);
        }
    }

    @Override
    public final void onReceive(int resultCode, String pushMsg, int newVersion) {
        if (processor == null) {
            Logger.error(TAG, "[onReceive] error processor = null");
            return;
        }
        boolean isRepeat = false;
        boolean needIgnore = false;
        // Only back-to-back duplicates are caught here. For versions 5, 6, 5 the third push
        // passes, because lastVersion is then 6.
        if (lastVersion != -1 && newVersion == lastVersion) {
            isRepeat = true;
        } else {
            lastVersion = newVersion;
        }

        if (isRepeat) {
            Logger.debug(TAG, "[onReceive] receive repeat version :" + newVersion);
            return;
        }

        // Example with a local version of 100: newVersion 80 gives a gap of 20, which is under 50,
        // so the message goes to the duplicate check. newVersion 40 gives a gap of 60, so
        // onInvalidVersion is called, but needIgnore stays false and the message is still
        // dispatched below.
        if (newVersion <= MessageVersion.getInstance().getVersion()) {
            if ((MessageVersion.getInstance().getVersion() - newVersion) < 50) {
                // A code-28 version notice at or below the local version carries nothing new, so
                // it is ignored. A null parse is not ignored here; it is dropped later, when the
                // message is parsed again.
                if (resultCode != 28) {
                    ParsedMessage parsed = MessageParser.parse(pushMsg);
                    if (parsed == null || processor.isNewMessage(parsed.messageId, parsed.messageKey)) {
                        needIgnore = false;
                    } else {
                        Logger.debug(TAG, "[onReceive] receive repeat version :" + newVersion);
                        needIgnore = true;
                    }
                } else {
                    needIgnore = true;
                }
            } else {
                Logger.debug(TAG, "[onReceive] receive invalid version :" + newVersion);
                processor.onInvalidVersion(newVersion);
            }

        }

        if (needIgnore) {
            Logger.verbose(TAG, "ignore version %d ", newVersion);
            return;
        }


        // Reached only when newVersion is above the local version, or when the gap is at least 50.
        if (resultCode == 28) { // 消息版本号
            Logger.debug(TAG, "[onReceiveMessageVersion] version:" + newVersion);
            processor.onReceiveMessageVersion(newVersion);
            return;
        }

        ParsedMessage parsed = MessageParser.parse(pushMsg);
        if (parsed == null) {
            Logger.error(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
            return;
        }

        // true marks the versioned path; onReceiveNoVersionMessage passes false.
        processor.dispatchMessage(parsed, true);
    }

    @Override
    public final void onReceiveNoVersionMessage(String pushMsg) {
        if (processor == null) {
            Logger.error(TAG, "[onReceiveNoVersionMessage] error processor = null");
            return;
        }
        ParsedMessage parsed = MessageParser.parse(pushMsg);
        if (parsed == null) {
            Logger.error(TAG, "[onReceiveNoVersionMessage] parser pushMsg error , then ignore.");
            return;
        }

        // Only these type codes are accepted without a version, and any other type is dropped.
        if (parsed.type != 26
                && parsed.type != 12
                && parsed.type != 1
                && parsed.type != 2
                && parsed.type != 3
                && parsed.type != 4
                && parsed.type != 5
                && parsed.type != 6
                && parsed.type != 7
                && parsed.type != 8) {

            Logger.error(TAG, "[onReceiveNoVersionMessage] found unsupport no version message, then ignore.");
            return;
        }

        processor.dispatchMessage(parsed, false);
    }

    @Override
    public final int reportMessageVersion() {
        int myMsgVersion = MessageVersion.getInstance().getVersion();
        // A negative local version is reported as 0, so -1 becomes 0.
        myMsgVersion = myMsgVersion < 0 ? 0 : myMsgVersion;
        Logger.debug(TAG, "report message version %d", myMsgVersion);
        return myMsgVersion;
    }

    @Override
    public final void destroy() {
        Logger.debug(TAG, "destroy");
        if (processor != null) {
            processor.destroy();
            // Setting the field to null sends later calls into their null branches, and a second
            // destroy() does nothing.
            processor = null;
        }
    }

}

/*
 * Receives the chat SDK's broadcast events and forwards them to NotifyService as start intents.
 * Each intent carries an operation code, and IM events also carry a message type and the parcelled
 * SDK object. NotifyService initializes SdkManager when needed, then opens VoIPCallActivity for
 * calls or hands the parcel to the ChatHelper singleton. Notification clicks open MainActivity
 * straight from the receiver, and new software versions go to SdkManager.
 */
package com.yuntongxun;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.voip.VoIPCallActivity;

/**
 * SDK广播事件处理的实现类
 */
public class YuntxNotifyReceiver extends ECNotifyReceiver {

    /**
     * Every forwarded intent targets NotifyService and carries an operation code, which the
     * service requires to be non-zero.
     */
    private Intent createServiceIntent(int optCode) {
        Intent notifyIntent = new Intent(getContext(), NotifyService.class);
        notifyIntent.putExtra(NotifyService.SERVICE_OPT_CODE_KEY, optCode);
        return notifyIntent;
    }

    /**
     * IM events add a message type, which picks the ChatHelper callback in the service.
     */
    private Intent createMessageIntent(int messageType) {
        Intent serviceIntent = createServiceIntent(NotifyService.SERVICE_IM_MESSAGE_CODE);
        serviceIntent.putExtra(NotifyService.SERVICE_MESSAGE_TYPE, messageType);
        return serviceIntent;
    }

    @Override
    public void onReceivedMessage(Context context, ECMessage message) {
        Intent intent = createMessageIntent(NotifyService.IM_MESSAGE_MSG);
        intent.putExtra(NotifyService.IM_MESSAGE_PARCE_KEY, message);
        context.startService(intent);
    }

    @Override
    public void onCallArrived(Context context, Intent callIntent) {
        Intent serviceIntent = createServiceIntent(NotifyService.SERVICE_VOIP_CALL_CODE);
        // All extras of the SDK's call intent are copied, and the service copies them again onto
        // VoIPCallActivity, so the call screen receives the SDK's extras along with the operation
        // code.
        serviceIntent.putExtras(callIntent);
        context.startService(serviceIntent);
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage groupNoticeMessage) {
        Intent intent = createMessageIntent(NotifyService.IM_MESSAGE_GROUP_NOTICE_MSG);
        intent.putExtra(NotifyService.IM_MESSAGE_PARCE_KEY, groupNoticeMessage);
        context.startService(intent);
    }

    /**
     * 通知事件点击处理
     */
    @Override
    public void onNotificationClicked(Context context, int notifyType, String sessionId) {
        new StringBuilder("YuntxNotifyReceiver[onNotificationClicked] notifyType ").append(notifyType).append(" ,sender ")
                .append(sessionId);
        Logger.logInfo();

        // Every notify type opens MainActivity with the session id. NEW_TASK is needed to start an
        // activity from a receiver context, and SINGLE_TOP with CLEAR_TOP reuses an existing
        // MainActivity instead of stacking a new one.
        Intent notifyIntent = new Intent(context, MainActivity.class);
        notifyIntent.putExtra("Main_Session", sessionId); //sender是通信消息发送方帐号
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //MainActivity是首页面的Activity名
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(notifyIntent);
    }

    @Override
    public void onReceiveMessageNotify(Context context, ECMessageNotify notice) {
        Intent serviceInent = createMessageIntent(NotifyService.IM_MESSAGE_PUSH_MSG);
        serviceInent.putExtra(NotifyService.IM_MESSAGE_PARCE_KEY, notice);
        context.startService(serviceInent);
    }

    @Override
    public void onSoftVersion(Context context, String softVersion, String url, boolean debug) {
        // The base handling runs first, then SdkManager gets the version, url and debug flag.
        super.onSoftVersion(context, softVersion, url, debug);

        // 有新的版本等待更新
        SdkManager.handleSoftVersion(softVersion, url, debug);
    }

    /**
     * Started-only service: onBind returns null, and each start is routed through handleIntent.
     */
    public static class NotifyService extends Service {

        /**
         * Operation codes start at 1 because a missing code reads as 0 and is rejected.
         */
        public final static int SERVICE_VOIP_CALL_CODE = 0x01;
        public final static int SERVICE_IM_MESSAGE_CODE = 0x02;
        public final static String SERVICE_OPT_CODE_KEY = "service_opt_code";
        public final static String SERVICE_MESSAGE_TYPE = "message_type";
        public final static String IM_MESSAGE_PARCE_KEY = "sdk_im_message";

        /**
         * IM message types; a missing type reads as -1 and is ignored, and any other unknown value
         * matches no case.
         */
        public final static int IM_MESSAGE_MSG = 0x11;
        public final static int IM_MESSAGE_GROUP_NOTICE_MSG = 0x13;
        public final static int IM_MESSAGE_PUSH_MSG = 0x14;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        private void handleIntent(Intent intent) {
            if (intent == null) {
                Logger.logWarn();
                return;
            }
            new StringBuilder("NotifyServiceintent:action ").append(intent.getAction());
            Logger.logError();
            int oprateCode = intent.getIntExtra(SERVICE_OPT_CODE_KEY, 0);
            if (oprateCode == 0) {
                Logger.logWarn();
                return;
            }
            // Initializing first means that if the ChatHelper singleton is created here, its
            // constructor finds SdkManager's chat manager.
            if (!SdkManager.isInitialized()) {
                SdkManager.init(BaseApplication.getInstance());
            }
            switch (oprateCode) {
                case SERVICE_VOIP_CALL_CODE:
                    Logger.logInfo();
                    Intent voipCallIntent = new Intent(NotifyService.this, VoIPCallActivity.class);
                    voipCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    voipCallIntent.putExtras(intent);
                    startActivity(voipCallIntent);
                    break;
                case SERVICE_IM_MESSAGE_CODE:
                    if (intent == null) {
                        Logger.logWarn();
                        return;
                    }
                    int messType = intent.getIntExtra(SERVICE_MESSAGE_TYPE, -1);
                    if (messType != -1) {
                        switch (messType) {
                            // SDK收到消息
                            case IM_MESSAGE_MSG:
                                ECMessage message = intent.getParcelableExtra(IM_MESSAGE_PARCE_KEY);
                                ChatHelper.getInstance().OnReceivedMessage(message);
                                break;
                            case IM_MESSAGE_GROUP_NOTICE_MSG:
                                ECGroupNoticeMessage groupNotifyMsg = intent.getParcelableExtra(IM_MESSAGE_PARCE_KEY);
                                ChatHelper.getInstance().OnReceiveGroupNoticeMessage(groupNotifyMsg);
                                break;
                            case IM_MESSAGE_PUSH_MSG: {
                                ECMessageNotify notice = intent.getParcelableExtra(IM_MESSAGE_PARCE_KEY);
                                ChatHelper.getInstance().onReceiveMessageNotify(notice);
                                break;
                            }
                        }
                    }
            }
        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // From API level 5 onStartCommand does the work and its super call invokes onStart;
            // the version check keeps each intent from being handled twice.
            if (Build.VERSION.SDK_INT < 5) {
                handleIntent(intent);
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            new StringBuilder("NotifyService")
                    .append(String.format("onStartCommand flags :%d startId :%d intent %s", flags, startId, intent));
            Logger.logDebug();
            handleIntent(intent);
            // Returns the base Service result.
            return super.onStartCommand(intent, flags, startId);
        }

    }
}

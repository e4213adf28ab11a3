/*
 * Runs the voice call screen through a header layout and a control layout. onCreate and
 * onNewIntent bind both layouts and run setupCall. setupCall either restores a call already held
 * in CallSession, reads an incoming call's id from the intent, or starts an outgoing call or a
 * callback request through CallController. SDK callbacks filtered by isCurrentCall update the
 * header text and the control direction, and the release, failure and callback-result paths finish
 * the activity.
 */
package com.yuntongxun.voip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.yuntongxun.call.CallSession;
import com.yuntongxun.util.ToastUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class VoIPCallActivity extends BaseCallActivity {

    /**
     * Read from an intent extra for outgoing calls. When true, makeCallback is used instead of
     * makeCall and no call id is stored, which is how onMakeCallback tells it is in callback mode.
     */
    private boolean isVideoCallback;
    private boolean activityActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_call_interface);
        activityActive = true;
        // The identity extra picks the status bar style; an absent or other value leaves the
        // default.
        String identity = getIntent().getStringExtra("identity");
        if (identity != null){
            if (identity.equals("landlord")) {
                StatusBarUtil.setStatusBarGradient(VoIPCallActivity.this);
            }else if (identity.equals("tenant")) {
                StatusBarUtil.setStatusBarDrawable(VoIPCallActivity.this, R.drawable.background_gradient);
            }
        }

        bindViews();
        setupCall();
    }

    private void setupCall() {

        callHeader.setCalling(false);

        if (!CallSession.isInCall()) { // 不在通話狀態

            if (isIncomingCall) {
                currentCallId = getIntent().getStringExtra("com.ccp.phone.callId");
                callNumber = getIntent().getStringExtra("com.ccp.phone.caller");

                CallSession.getInstance().callTarget = currentCallId;
            } else {
                callName = getIntent().getStringExtra("com.norrelio.mygohomeclient.VoIP_CALL_NAME");
                callNumber = getIntent().getStringExtra("com.norrelio.mygohomeclient.VoIP_CALL_NUMBER");
                isVideoCallback = getIntent().getBooleanExtra("com.norrelio.mygohomeclient.intent.ACTION_VIDEO_CALLBACK", false);
            }

            if (!isIncomingCall) {

                // An outgoing call with no number shows an error and finishes; the return skips
                // the rest of the setup.
                if (TextUtils.isEmpty(callNumber)) {
                    ToastUtil.showToast(R.string.ec_call_number_error);
                    finish();
                    return;
                }

                //语音回拨
                if (isVideoCallback) {

                    ECVoIPCallManager.CallType type = ECVoIPCallManager.CallType.VOICE;
                    CallController.makeCallback(callNumber);

                } else {
                    //非回拨通话
                    currentCallId = CallController.makeCall(callType, callNumber);

                    CallSession.getInstance().callTarget = currentCallId;

                    // An empty id from makeCall means the call did not start, so the user is told
                    // and the screen closes.
                    if (TextUtils.isEmpty(currentCallId)) {
                        ToastUtil.showToast(R.string.ec_app_err_disconnect_server_tip);
                        new StringBuilder("ECSDK_Demo.VoIPCallActivityCall fail, callId ").append(currentCallId);
                        Logger.logInfo();
                        finish();
                        return;
                    }

                }

                callHeader.setCallTextMsg(R.string.ec_voip_call_connecting_server);
            } else {
                callHeader.setCallTextMsg(getString(R.string.ec_voip_in_calling));
            }

            ECCallControlUILayout.CallDirection direction = isIncomingCall ? ECCallControlUILayout.CallDirection.INCOMING : ECCallControlUILayout.CallDirection.OUTGOING;
            callControl.setCallDirect(direction);

        } else { // 是否在通话中

            // The in-call path restores name, number and id from CallSession and shows the in-call
            // controls.
            callName = CallSession.getInstance().callId;
            callNumber = CallSession.getInstance().phoneNumber;
            currentCallId = CallSession.getInstance().callTarget;
            callControl.setCallDirect(ECCallControlUILayout.CallDirection.INCALL);
            callHeader.setCalling(true);
        }

        callControl.setOnCallControlDelegate(this);

        String number = callNumber;
        callHeader.setCallPhoto(number);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        // An absent outgoing-call extra counts as incoming.
        isIncomingCall = !intent.getBooleanExtra("com.norrelio.mygohomeclient.VoIP_OUTGOING_CALL", false);
        activityActive = true;
        bindViews();
        setupCall();
    }

    private void bindViews() {
        callHeader = (ECCallHeadUILayout) findViewById(R.id.call_header_ll);
        callControl = (ECCallControlUILayout) findViewById(R.id.call_control_ll);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is swallowed so the call screen cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onCallProceeding(final String callId) {
        if (callHeader == null || !isCurrentCall(callId)) {
            return;
        }
        Logger.logInfo();
        callHeader.setCallTextMsg(R.string.ec_voip_call_connect);

    }

    @Override
    public final void onCallAlerting(final String callId) {
        if (!isCurrentCall(callId) || callHeader == null) {
            return;
        }
        Logger.logInfo();
        callHeader.setCallTextMsg(R.string.ec_voip_calling_wait);
        callControl.setCallDirect(ECCallControlUILayout.CallDirection.ALERTING);
    }

    @Override
    public final void onCallAnswered(final String callId) {
        if (!isCurrentCall(callId) || callHeader == null) {
            return;
        }
        Logger.logInfo();
        // Recorded so the header can show the call duration.
        CallSession.getInstance().startTime = System.currentTimeMillis();
        callHeader.setCalling(true);
        isConnected = true;
    }

    @Override
    public final void onMakeCallFailed(final String callId, final int reason) {
        if (callHeader == null || !isCurrentCall(callId)) {
            return;
        }
        new StringBuilder("ECSDK_Demo.VoIPCallActivity").append("onUIMakeCallFailed:: call id ").append(callId).append(" ,reason ").append(reason);
        Logger.logInfo();
        callHeader.setCalling(false);
        isConnected = false;
        int errorMessageRes = CallErrorMessages.getErrorMessageRes(reason);
        callHeader.setCallTextMsg(errorMessageRes);
        // For reasons 175486 and 175603 the failure text stays on screen and the call is not
        // released here. For any other reason the call is released and the screen finishes after
        // 1000 ms, so the message is briefly visible.
        if (reason != 175486
                && reason != 175603) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    CallController.releaseCall(currentCallId);
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public final void onCallReleased(final String callId) {
        if (callHeader == null || !isCurrentCall(callId)) {
            return;
        }
        Logger.logInfo();
        ECDevice.setAudioMode(1);
        callHeader.setCalling(false);
        isConnected = false;
        callHeader.setCallTextMsg(R.string.ec_voip_calling_finish);
        callControl.setControlEnable(false);
        // The session is reset so the next launch does not see a call in progress.
        CallSession.getInstance().reset();
        finish();

    }

    @Override
    public final void onMakeCallback(ECError error) {

        // A non-empty currentCallId means a normal call, not callback mode, so the result is
        // ignored.
        if (!TextUtils.isEmpty(currentCallId)) {
            // 有callID说明不是回拨模式
            return;
        }
        // Code 200 counts as success; any other code is shown in the text. Either way the controls
        // are disabled and the screen finishes.
        if (error.errorCode != 200) {
            String errorText = "回撥呼叫失敗[" + error.errorCode + "]";
            callHeader.setCallTextMsg(errorText);
        } else {
            callHeader.setCallTextMsg(R.string.ec_voip_call_back_success);
        }
        callHeader.setCalling(false);
        this.isConnected = false;
        callControl.setControlEnable(false);
        finish();
    }

}

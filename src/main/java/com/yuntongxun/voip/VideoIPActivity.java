/*
 * Runs the video call screen for both outgoing and incoming calls. onCreate, and onNewIntent while
 * RUNNING is false, call setupViews, which takes the call details from intent extras or from the
 * shared CallSession singleton. It then either places an outgoing call through CallController or
 * shows the answer prompt, and hands the capture and OpenGL views to the SDK setup manager. SDK
 * callbacks inherited from BaseCallActivity are filtered by currentCallId and move the UI into the
 * connected or finished state. isConnected decides which hang-up and teardown steps apply, and
 * after connecting a Timer refreshes the call duration once a second.
 */
package com.yuntongxun.voip;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.call.CallSession;
import com.yuntongxun.util.ToastUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.ecsdk.voip.video.OnCameraInitListener;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoIPActivity extends BaseCallActivity implements View.OnClickListener {

    private Button beginButton;
    private Button stopButton;
    private ECCaptureView captureView;
    private FrameLayout videoLayout;
    private TextView callTipsText;

    private ImageView AudioToggle, MuteToggle;
    private ImageView BeautyToggle;
    private TextView chronometerText;
    private TextView callStatusText;
    private ImageView captureToggle;
    RelativeLayout rootLayout;
    private RelativeLayout callInLayout;
    private View cameraSwitchView;
    private Button cancelButton;
    private ECOpenGlView remoteVideoView;

    private ImageView callIcon;
    private TextView noticeText;
    private View videoSwitchView;
    /**
     * When true, localVideoView is passed as the first argument to setGlDisplayWindow; tapping the
     * local view flips it and reapplies the windows.
     */
    boolean isMainVideo = true;
    private LinearLayout controllerLayout;
    private ECOpenGlView localVideoView;
    private Timer mCallTimer;
    /**
     * Holds the beauty filter state last sent to the SDK, since the toggle only sends a value and
     * never reads the filter state back.
     */
    private boolean ifBeauty;
    private FileOutputStream fs = null;
    /**
     * Starts true to match onCreate enabling capture and remote video; the camera toggle flips it
     * together with both SDK settings.
     */
    boolean isVideoOn = true;
    /**
     * Set true at the end of onCreate and false in onDestroy; onNewIntent reruns setupViews only
     * while it is false.
     */
    public boolean RUNNING = false;
    private Map extraParams;


    public VideoIPActivity() {
        extraParams = new HashMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style depends on the user role stored in UserPrefs.
        if (UserPrefs.isLandlord())
            StatusBarUtil.setStatusBarGradient(this);
        else
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_video_call);

        // Seeds currentCallId from CallSession so that, when a call is already in progress, the
        // callbacks can match it before setupViews changes anything.
        currentCallId = CallSession.getInstance().callTarget;

        // Local capture and remote video both start enabled, so the camera toggle's first tap
        // turns video off.
        ECDevice.getECVoIPSetupManager().setNeedCapture(true);
        ECDevice.getECVoIPSetupManager().controlRemoteVideoEnable(true);
        isVideoOn = true;

        controllerLayout = findViewById(R.id.ll_controller);

        // 麦克风
        AudioToggle = findViewById(R.id.layout_call_divid);
        // 摄像头
        captureToggle = findViewById(R.id.iv_capture);
        // 免提
        MuteToggle = findViewById(R.id.layout_call_mute);
        // 美颜
        BeautyToggle = findViewById(R.id.layout_call_release);

        AudioToggle.setOnClickListener(this);
        captureToggle.setOnClickListener(this);
        MuteToggle.setOnClickListener(this);
        BeautyToggle.setOnClickListener(this);

        // setupViews looks up views, so it must run after setContentView.
        setupViews();
        RUNNING = true;
    }



    private void setupViews() {
        rootLayout = findViewById(R.id.video_root);

        callInLayout = findViewById(R.id.video_call_in_ly);

        callIcon = findViewById(R.id.video_icon);

        noticeText = findViewById(R.id.notice_tips);

        callTipsText = (TextView) findViewById(R.id.video_call_tips);

        cancelButton = (Button) findViewById(R.id.video_botton_cancle);
        beginButton = (Button) findViewById(R.id.video_botton_begin);
        stopButton = (Button) findViewById(R.id.video_stop);

        if (UserPrefs.isLandlord())
            noticeText.setBackground(this.getResources().getDrawable(R.drawable.background_gradient_provider));

        stopButton.setEnabled(false);


        cancelButton.setOnClickListener(this);
        beginButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);


        // 显示远端视频的SurfaceView
        remoteVideoView = (ECOpenGlView) findViewById(R.id.video_view);
        remoteVideoView.setVisibility(View.GONE);
        remoteVideoView.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);
        remoteVideoView.setAspectMode(ECOpenGlView.AspectMode.CROP);

        // 显示本地视频的SurfaceView
        localVideoView = (ECOpenGlView) findViewById(R.id.localvideo_view);
        localVideoView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        localVideoView.setAspectMode(ECOpenGlView.AspectMode.CROP);

        localVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMainVideo = !isMainVideo;
                updateGlWindows();
            }
        });

        //设置本地Camera预览view
        captureView = new ECCaptureView(this);
        captureView.setOnCameraInitListener(new OnCameraInitListener() {
            @Override
            public void onCameraInit(boolean b) {
                if (!b) {
                    ToastUtil.showToast(getString(R.string.camera_is_occupied));
                }
            }
        });

        videoLayout = (FrameLayout) findViewById(R.id.Video_layout);

        cameraSwitchView = (View) findViewById(R.id.camera_switch);
        cameraSwitchView.setOnClickListener(this);

        videoSwitchView = (View) findViewById(R.id.video_switch);
        videoSwitchView.setOnClickListener(this);

        callStatusText = (TextView) findViewById(R.id.call_status);
        callStatusText.setVisibility(View.GONE);

        // First pass picks the call details. Not in a call and incoming: the id and caller come
        // from the intent extras and are written to CallSession. Not in a call and outgoing: name
        // and number come from the extras. Already in a call: the number comes from CallSession
        // and the connected UI is shown at once with the loudspeaker on.
        if (!CallSession.isInCall()) {
            if (isIncomingCall) {
                currentCallId = getIntent().getStringExtra(
                        "com.ccp.phone.callId");
                callNumber = getIntent().getStringExtra(
                        "com.ccp.phone.caller");

                CallSession.getInstance().callTarget = currentCallId;
                CallSession.getInstance().phoneNumber = callNumber;

            } else {
                callName = getIntent().getStringExtra(
                        "com.norrelio.mygohomeclient.VoIP_CALL_NAME");
                callNumber = getIntent().getStringExtra(
                        "com.norrelio.mygohomeclient.VoIP_CALL_NUMBER");
            }
        } else {
            callNumber = CallSession.getInstance().phoneNumber;

            ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
            enterConnectedState();
        }

        // Second pass starts the call. An outgoing call is placed with makeCall, and its id is
        // stored in CallSession so later callbacks can match it. An incoming call shows the answer
        // button and an invitation line naming the caller.
        if (!CallSession.isInCall()) {
            if (!isIncomingCall) {

                noticeText.setText(R.string.ec_voip_call_connecting_server);
                currentCallId = CallController.makeCall(callType, callNumber);

                CallSession.getInstance().callTarget = currentCallId;

            } else {
                // 隐藏取消按钮
                cancelButton.setVisibility(View.GONE);
                callInLayout.setVisibility(View.VISIBLE);
                beginButton.setVisibility(View.VISIBLE);
                // Falls back to the caller's number when no name is known.
                String name = callName == null ? callNumber : callName;
                noticeText.setText(name + getString(R.string.ec_voip_invited_video_tip));
                noticeText.setVisibility(View.VISIBLE);
            }
        } else {
            // The isConnected check stops enterConnectedState from running a second time, which
            // would start another Timer; the in-call path above has already set it.
            if (currentCallId != null && !isConnected) {
                enterConnectedState();
                ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
            }
        }

        // An incoming call can be hung up (rejected) before it connects.
        if (isIncomingCall) {
            stopButton.setEnabled(true);
        }

        // The capture view is registered with the SDK only when the setup manager exists.
        final ECCaptureView capture = captureView;
        ECVoIPSetupManager  setupMgr   =  ECDevice.getECVoIPSetupManager();
        if( setupMgr != null ) {
            setupMgr.setCaptureView( capture );
        }


        // The capture view is attached to the root layout at 1x1 pixels, so it takes part in
        // camera capture while video is drawn by the OpenGL views. Calling removeView first keeps
        // it from ending up with two parents when setupViews runs again.
        if (rootLayout != null && capture != null) {
            rootLayout.removeView(captureView);
            captureView = null;
            captureView = capture;
            rootLayout.addView(capture, new RelativeLayout.LayoutParams(1, 1));
            captureView.setVisibility(View.VISIBLE);
            Logger.logInfo();
        }

        updateGlWindows();
    }

    /***
     * 选择主次view
     */
    final void updateGlWindows() {
        // Does nothing when the SDK has no setup manager. Otherwise it shows both views and passes
        // them to setGlDisplayWindow in an order chosen by isMainVideo.
        final ECVoIPSetupManager voipSetupMgr = ECDevice.getECVoIPSetupManager();
        if (voipSetupMgr == null) {
            return;
        }
        localVideoView.setVisibility(View.VISIBLE);
        remoteVideoView.setVisibility(View.VISIBLE);
        if (isMainVideo) {
            voipSetupMgr.setGlDisplayWindow(localVideoView, remoteVideoView);
        } else {
            voipSetupMgr.setGlDisplayWindow(remoteVideoView, localVideoView);
        }
        remoteVideoView.onResume();
    }

    /**
     * Sets isConnected, swaps the prompt UI for the video, controller and hang-up views, and
     * starts a new Timer; stopCallTimer must cancel it on teardown.
     */
    private void enterConnectedState() {

        isConnected = true;

        videoLayout.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);

        callIcon.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        cameraSwitchView.setVisibility(View.VISIBLE);
        callInLayout.setVisibility(View.VISIBLE);
        beginButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        callTipsText.setVisibility(View.VISIBLE);

        callTipsText.setText(getString(R.string.str_video_bottom_time, callNumber));

        stopButton.setVisibility(View.VISIBLE);
        stopButton.setEnabled(true);

        captureView.setVisibility(View.VISIBLE);

        // 显示计时器
        chronometerText = (TextView) findViewById(R.id.chronometer);
        chronometerText.setVisibility(View.VISIBLE);
        mCallTimer = new Timer();
        // TimerTask runs on a background thread, so the text update is posted to the chronometer
        // view's UI thread. The first tick comes after 1000 ms and then every 1000 ms, showing
        // CallSession.getDuration as formatted by ECCallHeadUILayout.formatTime.
        mCallTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (chronometerText == null) {
                    return;
                }
                chronometerText.post(new Runnable() {
                    @Override
                    public void run() {
                        final String formattedTime = ECCallHeadUILayout.formatTime(CallSession.getDuration());
                        if (chronometerText != null) {
                            chronometerText.setVisibility(View.VISIBLE);
                            chronometerText.setText(formattedTime);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Cancels and clears the timer, so a second call does nothing.
     */
    private void stopCallTimer() {
        if (mCallTimer != null) {
            mCallTimer.cancel();
            mCallTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture view is resumed only for video-type calls.
        if (callType == ECVoIPCallManager.CallType.VIDEO) {
            if (captureView != null)
                captureView.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        CallController.videoActivityActive = false;

        RUNNING = false;
    }

    @Override
    public final void onCallProceeding(String callId) {
        // Callbacks for any id other than currentCallId are ignored, here and in the handlers
        // below.
        if (callId != null && callId.equals(currentCallId)) {
            noticeText.setText("正在呼叫" + callNumber + ",請稍候...");
        }
    }

    @Override
    public final void onCallAlerting(String callId) {
        if (callId != null && callId.equals(currentCallId)) {
            noticeText.setText(getString(R.string.str_tips_wait_invited));
        }
    }

    @Override
    public final void onCallAnswered(String callId) {
        if (callId != null && callId.equals(currentCallId)) {

            // Handled only on the first answer. It records startTime for the duration display and
            // turns the loudspeaker on, with the hands-free icon set to match.
            if (!isConnected) {
                enterConnectedState();
                CallSession.getInstance().startTime = System.currentTimeMillis();
                ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                MuteToggle.setImageResource(R.mipmap.shipinliaotian_icon_mianti_high);

            }
        }
    }

    @Override
    public final void onMakeCallFailed(final String callId, int reason) {
        // Stops the timer and hides the video if the call had connected, shows the text mapped
        // from reason, releases the call and finishes. CallSession is reset after the try, so it
        // is cleared even when a UI step throws.
        if (callId != null && callId.equals(currentCallId)) {
            try {
                noticeText.setVisibility(View.VISIBLE);
                cameraSwitchView.setVisibility(View.GONE);
                captureView.setVisibility(View.GONE);
                if (isConnected) {
                    stopCallTimer();
                    videoLayout.setVisibility(View.GONE);
                    isConnected = false;
                    stopButton.setEnabled(false);
                } else {
                    cancelButton.setEnabled(false);
                }
                isConnected = false;
                int errorMessageRes = CallErrorMessages.getErrorMessageRes(reason);
                noticeText.setText(errorMessageRes);
                CallController.releaseCall(currentCallId);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            CallSession.getInstance().reset();
            return;
        }
    }

    @Override
    public final void onCallReleased(String callId) {
        // CallController is told the call ended before any UI step. The finally block clears
        // isConnected even if a view call throws, and CallSession is reset afterwards.
        if (callId != null && callId.equals(currentCallId)) {
            CallController.onCallEnded();
            try {
                stopCallTimer();
                noticeText.setVisibility(View.VISIBLE);
                cameraSwitchView.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.GONE);

                noticeText.setText(R.string.ec_voip_calling_finish);
                if (isConnected) {
                    videoLayout.setVisibility(View.GONE);
                    captureView.setVisibility(View.GONE);
                    stopButton.setEnabled(false);
                } else {
                    cancelButton.setEnabled(false);
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isConnected = false;
            }
            CallSession.getInstance().reset();
            return;
        }
    }

    @Override
    public final void onMakeCallback(ECError error) {
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // 美颜切换
            case R.id.layout_call_release:

                // Flips the local flag, sends the new value to the SDK, then sets the icon from
                // the new state.
                if (ifBeauty) {
                    ECDevice.getECVoIPSetupManager().setBeautyFilter(false);
                    ifBeauty = false;
                } else {
                    ECDevice.getECVoIPSetupManager().setBeautyFilter(true);
                    ifBeauty = true;
                }
                BeautyToggle.setImageResource(ifBeauty ? R.mipmap.v_meiyan :  R.mipmap.shipinliaotian_icon_meiyan_normal);

                break;

            // 摄像头切换
            case R.id.iv_capture:

                // Local capture and remote video are turned off or on together.
                if (isVideoOn) {
                    ECDevice.getECVoIPSetupManager().setNeedCapture(false);
                    ECDevice.getECVoIPSetupManager().controlRemoteVideoEnable(false);
                    isVideoOn = false;
                } else {
                    ECDevice.getECVoIPSetupManager().setNeedCapture(true);
                    ECDevice.getECVoIPSetupManager().controlRemoteVideoEnable(true);
                    isVideoOn = true;
                }
                captureToggle.setImageResource(isVideoOn ? R.mipmap.shexiangtouhigh : R.mipmap.shexiangtou);

                break;

            // 麦克风切换
            case R.id.layout_call_divid:
                // The mute state is read back from CallController after toggling rather than
                // tracked here.
                CallController.toggleMute();
                boolean mute = CallController.isMute();
                if (mute) {
                    AudioToggle.setImageResource(R.mipmap.jingyin_high);
                } else {
                    AudioToggle.setImageResource(R.mipmap.shipinliaotian_icon_jingyin_normal);
                }
                break;
            case R.id.layout_call_mute:
                // The mute variable is reused here to hold the hands-free state.
                CallController.toggleHandsFree();
                mute = CallController.isHandsFree();
                if (mute) {
                    MuteToggle.setImageResource(R.mipmap.shipinliaotian_icon_mianti_high);
                } else {
                    MuteToggle.setImageResource(R.mipmap.shipinliaotian_icon_mianti_normal);
                }
                break;


            case R.id.video_botton_begin:
                CallController.acceptCall(currentCallId);
                break;
            case R.id.video_botton_cancle:
            case R.id.video_stop:
                //取消或者挂断
                new StringBuilder("VideoActivity[VideoActivity] onClick: Voip talk hand up, CurrentCallId ")
                        .append(currentCallId);
                Logger.logInfo();
                // An incoming call that has not connected is rejected; any other call is released.
                // When not connected the screen finishes at once; when connected it waits for
                // onCallReleased to finish.
                try {
                    if (currentCallId != null)
                        if (isIncomingCall && !isConnected)
                            CallController.rejectCall(currentCallId);
                        else
                            CallController.releaseCall(currentCallId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (!isConnected) {
                    finish();
                }
                break;

            case R.id.camera_switch:
                // The switch is disabled while switchCamera runs to block repeated taps.
                cameraSwitchView.setEnabled(false);
                if (captureView != null) {
                    captureView.switchCamera();
                }
                cameraSwitchView.setEnabled(true);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the first back press (repeat count 0), so back cannot leave the call screen;
        // held-key repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!RUNNING) {
            setIntent(intent);
            super.onNewIntent(intent);
            setupViews();
        }
    }

    @Override
    public final void onVideoRatioChanged(VideoRatio videoRatio) {
        super.onVideoRatioChanged(videoRatio);
        // A zero width or height returns early, which also keeps the division at the height
        // calculation from dividing by zero.
        if (null == videoRatio) {
            return;
        }
        final int width = videoRatio.getWidth();
        final int height = videoRatio.getHeight();
        if (0 == width || 0 == height) {
            new StringBuilder("VideoActivity").append("invalid video width(").append(width)
                    .append(") or height(").append(height).append(")");
            Logger.logWarn();
            return;
        }

        remoteVideoView.setVisibility(View.VISIBLE);
        remoteVideoView.onResume();

        // Landscape video is scaled to the screen width and centred in the space above
        // callInLayout with equal top and bottom margins. E.g. screen 1080x1920, video 640x480,
        // callInLayout 300 px high: remoteVideoH = 1080*480/640 = 810 and pad = (1920-300-810)/2 =
        // 405. Portrait video keeps its current layout.
        if (width > height) {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int w = mDisplayMetrics.widthPixels;
            int h = mDisplayMetrics.heightPixels;
            int remoteVideoH = w * height / width;
            int pad = (h - callInLayout.getHeight() - remoteVideoH) / 2;
            Logger.logInfo();
            FrameLayout.LayoutParams layoutParmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParmas.setMargins(0, pad, 0, pad);
            remoteVideoView.setLayoutParams(layoutParmas);
        }

    }

}

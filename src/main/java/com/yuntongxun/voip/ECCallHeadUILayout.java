/*
 * Vertical header built in code: a photo, a status text and a hidden time line. setCalling starts
 * or stops a ticker Runnable that reads CallSession's duration and reposts itself every second
 * through the view's handler. Detaching the view from the window stops the ticker.
 */
package com.yuntongxun.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.yuntongxun.call.CallSession;

import java.util.Locale;

/**
 * Top of the voice call screen: the callee's photo, the call status text and, while talking, the
 * call time.
 */
public class ECCallHeadUILayout extends LinearLayout {

    private final ImageView photoView;
    private final TextView msgView;
    private final TextView timeView;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The text comes from CallSession on each tick, so the shown time follows that value
            // rather than a count of ticks kept here.
            timeView.setText(formatTime(CallSession.getDuration()));
            postDelayed(this, 1000);
        }
    };

    public ECCallHeadUILayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        photoView = new ImageView(context);
        photoView.setImageResource(R.drawable.ec_call_photo);
        addView(photoView);
        msgView = new TextView(context);
        addView(msgView);
        timeView = new TextView(context);
        timeView.setVisibility(GONE);
        addView(timeView);
    }

    /** While calling, the call time is shown and updated every second. */
    public void setCalling(boolean calling) {
        // Removing the ticker first keeps repeated setCalling(true) calls from stacking several
        // tickers.
        removeCallbacks(ticker);
        timeView.setVisibility(calling ? VISIBLE : GONE);
        if (calling) {
            // Running the ticker once directly shows the time at once; each run then reposts
            // itself.
            ticker.run();
        }
    }

    public void setCallTextMsg(int resId) {
        msgView.setText(resId);
    }

    public void setCallTextMsg(String text) {
        msgView.setText(text);
    }

    /** No photo is kept for IM numbers, so the placeholder stays and names the number. */
    public void setCallPhoto(String number) {
        photoView.setContentDescription(number);
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long seconds) {
        // For example, 3725 seconds gives "1:02:05", 3599 stays in the short form as "59:59", and
        // 75 gives "01:15".
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this step the reposted ticker would keep running after the view leaves the
        // window.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}

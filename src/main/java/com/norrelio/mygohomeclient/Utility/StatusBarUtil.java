/*
 * Colors the status bar area across API levels. On API 21 and up it sets the window flag, then
 * either colors the bar directly or makes it transparent over a window background resource. On API
 * 19 and 20 it instead adds a plain View, full width and as tall as the status bar, to the decor
 * view and paints it. Below 19 no method here does anything, and each call on 19 or 20 adds
 * another view without removing earlier ones.
 */
package com.norrelio.mygohomeclient.Utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norrelio.live.customer.R;

public final class StatusBarUtil {
    /**
     * Default color on API 19 and 20 when -1 is passed.
     */
    private final static int colorRed = Color.parseColor("#db4437");
    private final static int colorOrange = Color.parseColor("#FF9533");

    // Draws the status bar area with the given drawable resource
    @TargetApi(21)
    public static void setStatusBarDrawable(Activity activity, int colorValue) {
        // @TargetApi only silences lint; the SDK_INT checks decide at run time which branch runs.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; with
            // the bar transparent, the window background shows behind it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // colorValue is a resource id here, and it paints the whole window background, not
            // only the bar.
            window.setBackgroundDrawableResource(colorValue);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            int defaultColorValue = colorRed;

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // On this path -1 selects colorRed as a color int, and any other value is treated as a
            // resource id.
            boolean useDefaultColor = colorValue == -1;
            if (useDefaultColor) {
                colorValue = defaultColorValue;
            }
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(activity));
            if (useDefaultColor) {
                statusBarView.setBackgroundColor(colorValue);
            } else {
                statusBarView.setBackgroundResource(colorValue);
            }
            statusBarView.setLayoutParams(params);
            decorView.addView(statusBarView, params);
        }
    }
    @TargetApi(21)
    public static void setStatusBarColor(Activity activity, int colorValue) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorValue is a color int passed straight through, so -1 gives opaque white on API
            // 21 and up.
            window.setStatusBarColor(colorValue);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            int defaultColorValue = colorRed;

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // -1 is also opaque white as an ARGB int, so on API 19 and 20 white cannot be
            // requested; it becomes colorRed.
            if (colorValue == -1) {
                colorValue = defaultColorValue;
            }
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(activity));
            statusBarView.setBackgroundColor(colorValue);
            statusBarView.setLayoutParams(params);
            decorView.addView(statusBarView, params);
        }
    }
    @TargetApi(21)
    public static void setStatusBarGradient(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Same steps as setStatusBarDrawable, with the gradient drawable fixed.
            window.setBackgroundDrawableResource(R.drawable.background_gradient_provider);
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View statusBarBackground = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(activity));
            statusBarBackground.setBackgroundResource(R.drawable.background_gradient_provider);
            statusBarBackground.setLayoutParams(params);
            decorView.addView(statusBarBackground, params);
        }
    }
}

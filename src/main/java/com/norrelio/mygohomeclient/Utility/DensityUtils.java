/*
 * Static helpers that read the context's display metrics and framework dimension resources; none
 * of them keeps state.
 */
package com.norrelio.mygohomeclient.Utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Converts dp to pixels for the current screen and reads system bar sizes.
 */
public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 0 when the system dimension is not found.
     */
    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimension(activity, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getSystemDimension(activity, "navigation_bar_height");
    }

    /**
     * True when the real display is larger than the area the app gets, i.e. a bar takes the rest.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics includes the system decoration areas that getMetrics leaves out.
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        // Comparing both sides catches a bar at the side in landscape as well as one at the
        // bottom.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    private static int getSystemDimension(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which becomes a size of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

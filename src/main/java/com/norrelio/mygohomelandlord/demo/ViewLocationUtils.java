/*
 * Computes a view's center in screen pixels, shifted up by the status bar height, so callers get
 * the center relative to the area below the status bar.
 */
package com.norrelio.mygohomelandlord.demo;

import android.content.Context;
import android.view.View;

import com.norrelio.live.customer.R;

public final class ViewLocationUtils {

  public static int[] getCenterOnScreen(final Context context, final View view) {
    int[] coord = new int[2];
    view.getLocationOnScreen(coord);
    // 扣除狀態列高度
    int statusBarHeight;
    // Looks up the platform's status bar height by name; getIdentifier returns 0 when no such
    // resource exists, which selects the fallback below.
    int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen",
        "android");
    if (resourceId > 0) {
      statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
    } else {
      // Fallback height taken from the app's own dimension resource.
      statusBarHeight = (int)context.getApplicationContext().getResources().getDimension(R.dimen.margin24);
    }

    // Example: a view at screen (100, 300), 200 wide and 80 tall, with a 72 px status bar gives x
    // = 100 + 100 = 200 and y = 300 - 72 + 40 = 268.
    coord[0] += view.getWidth() / 2;
    coord[1] -= statusBarHeight;
    coord[1] += view.getHeight() / 2;
    return coord;
  }

}

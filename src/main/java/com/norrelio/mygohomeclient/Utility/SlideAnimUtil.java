/*
 * Animates a view's layout height from 0 to its measured height, or from its current height down
 * to 0, at 1dp per millisecond. expand ends with the view visible at WRAP_CONTENT height; collapse
 * ends with it GONE.
 */
package com.norrelio.mygohomeclient.Utility;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class SlideAnimUtil {
    public static void expand(final View v) {
        // Measures at the parent's current width with unbounded height to get the full content
        // height; the parent must be a View that has already been laid out, or the width is 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height is zeroed before the view becomes visible so it does not appear at full size
        // first; this also clears the height collapse leaves behind.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so later content changes still resize
                // the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

// 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // The duration set above is targetHeight in pixels divided by density, i.e. dp used as
        // milliseconds: 300px at density 2 runs 150 ms.
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the height from the last measure, so the view should already be laid out.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The height is left at the last interpolated value when the view becomes
                    // GONE.
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

// 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}

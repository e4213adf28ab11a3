/*
 * Animates an expand/collapse toggle over 250 ms: views[0] turns half a turn while views[1] slides
 * vertically by its own height. With expanded true, views[1] slides down from above into place;
 * with false it slides up and becomes GONE when the slide ends. At least two views are required,
 * and any extra ones are ignored.
 */
package com.norrelio.mygohomeclient.Utility;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public final class ToggleAnimator {
    public static void toggleViews(final boolean expanded, final View... views) {

        // Expanding turns 0 to 180 and collapsing turns 180 to 360, so repeated toggles keep
        // turning the same way; setFillAfter holds the end angle after the animation.
        RotateAnimation rotateAnimation = new RotateAnimation(expanded ? 0 : 180,
                expanded ? 180 : 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(250);
        rotateAnimation.setFillAfter(true);
        views[0].startAnimation(rotateAnimation);

        // Made visible even when collapsing, so the slide-out is drawn before onAnimationEnd hides
        // it.
        views[1].setVisibility(View.VISIBLE);

        float yValue = expanded ? -1.0f : 0.0f;
        float toYValue = expanded ? 0.0f : -1.0f;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, yValue,
                Animation.RELATIVE_TO_SELF, toYValue);
        translateAnimation.setDuration(250);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!expanded) {
                    views[1].setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        views[1].startAnimation(translateAnimation);
    }
}

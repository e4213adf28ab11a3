/*
 * Animation update listener used by animClose. Each frame it writes the animated integer into the
 * view's layout height. The cast needs an ofInt animator, and calling setLayoutParams is what
 * makes the view lay out again at the new height.
 */
package com.norrelio.mygohomeclient.base;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final BaseActivity baseActivity;

    final View view;

    HeightAnimatorListener(BaseActivity baseActivity, View view) {
        this.baseActivity = baseActivity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Update Height
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = value;
        this.view.setLayoutParams(layoutParams);
    }
}

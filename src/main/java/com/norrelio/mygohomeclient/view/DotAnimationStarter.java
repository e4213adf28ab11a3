/*
 * Reads the view's width, so it needs the view to be laid out first; it then adds the dots and
 * starts the view's animation thread.
 */
package com.norrelio.mygohomeclient.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

/**
 * Fills the view with four evenly spaced animated dots and starts their animation.
 */
public final class DotAnimationStarter implements Runnable {
    final DotAnimationView view;

    public DotAnimationStarter(DotAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.removeAllViews();
        view.dots = new ImageView[4];
        int dim = DensityUtils.dpToPx(view.getContext(), 10);
        // Splits the spare width into five equal gaps for four dots, and only the gaps between
        // dots are applied as left margins. For a 300 px view with 30 px dots: (300 − 120) / 5 =
        // 36 px.
        int margin = (view.getWidth() - dim * view.dots.length) / (view.dots.length + 1);
        for (int i = 0; i < view.dots.length; i++) {
            ImageView dot = new ImageView(view.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dim, dim);
            if (i > 0) {
                params.setMargins(margin, 0, 0, 0);
            }
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.anim_dot);
            view.addView(dot);
            view.dots[i] = dot;
        }
        // The dots array is filled before the thread starts, because the thread iterates over it.
        view.animThread.interrupt();
        view.animThread.start();
    }
}

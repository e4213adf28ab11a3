/*
 * Horizontal row of dots whose frame animations start one after another, 400 ms apart.
 * DotAnimationStarter creates the dots and starts animThread, which sleeps before each dot and
 * posts that dot's AnimationDrawable start back to the UI thread.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DotAnimationView extends LinearLayout {

    /**
     * Package-private so that DotAnimationStarter can fill it; animThread reads it, so it must be
     * set before that thread starts.
     */
    ImageView[] dots;

    Thread animThread = new Thread() {
        @Override
        public void run() {
            try {
                for (final ImageView dot : dots) {
                    sleep(400);
                    // Posted because the drawable has to be started on the UI thread, not on this
                    // background thread.
                    DotAnimationView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cast throws ClassCastException unless the dot's background is an
                            // AnimationDrawable.
                            AnimationDrawable background = (AnimationDrawable) dot.getBackground();
                            background.start();
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    Context context;

    public DotAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
    }

    public DotAnimationView(Context context) {
        super(context);
        this.context = context;
    }

}

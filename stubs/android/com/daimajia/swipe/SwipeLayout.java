package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeLayout of the daimajia AndroidSwipeLayout library (not served at all); only
 * the members this app calls. The last child is the surface; a swipe to the left slides it aside
 * to show the first child (the bottom view), a swipe to the right or close() covers it again.
 */
public class SwipeLayout extends FrameLayout {

    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        getChildAt(getChildCount() - 1).setTranslationX(-getChildAt(0).getWidth());
    }

    public void close() {
        getChildAt(getChildCount() - 1).setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (event.getX() < downX) {
                open();
            } else {
                close();
            }
        }
        return true;
    }
}

/*
 * ViewPager that can refuse swipes in one direction or in all directions, and that sizes its
 * height to the tallest attached page. Both touch entry points pass each event through
 * isSwipeAllowed, which records the x of the gesture's down event and of the previous event in
 * startX and lastX.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingViewPager extends ViewPager {

    private RatingViewPager.SwipeDirection allowedDirection;

    private float startX;
    private float lastX;

    public RatingViewPager(Context context) {
        super(context);
    }

    public RatingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.allowedDirection = SwipeDirection.ALL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.isSwipeAllowed(ev)) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.isSwipeAllowed(ev)) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    /**
     * ALL always allows and NONE always refuses. Otherwise a down event is allowed and starts
     * tracking, and a move is refused if the finger went the blocked way since the last event or
     * since the down. With RIGHT, a down at 100 followed by a move to 110 is refused, and later
     * moves stay refused while x is above 100; LEFT refuses the mirror case.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        if (this.allowedDirection == SwipeDirection.ALL) return true;

        if (this.allowedDirection == SwipeDirection.NONE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.startX = event.getX();
            this.lastX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = event.getX();
            float deltaX = curX - this.lastX;
            float totalDeltaX = curX - this.startX;
            this.lastX = curX;
            try {
                if ((deltaX > 0 || totalDeltaX > 0)
                        && this.allowedDirection == SwipeDirection.RIGHT) {
                    return false;
                } else if ((deltaX < 0 || totalDeltaX < 0)
                        && this.allowedDirection == SwipeDirection.LEFT) {
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    public void setAllowedSwipeDirection(RatingViewPager.SwipeDirection direction) {
        this.allowedDirection = direction;
    }

    /**
     * Override 'onMeasure' in order to change viewPager's dimensions, auto fit to each showing page
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every attached child is measured with an unbounded height, and the pager is pinned to
        // the tallest one. With no children, or when all of them measure 0, the incoming spec is
        // kept.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        if (height != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public enum SwipeDirection {
        ALL, LEFT, RIGHT, NONE
    }
}

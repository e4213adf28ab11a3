/*
 * A RecyclerView that claims a drag only when the movement runs along an axis its layout manager
 * can scroll, leaving cross-axis gestures to parent views. Down events record the active pointer
 * and start point. Move events compare the distance travelled against touchSlop before deferring
 * to RecyclerView's own interception. setScrollingTouchSlop keeps touchSlop in step with the slop
 * RecyclerView uses.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只在手势方向与自身可滑动方向一致时才拦截滑动事件的recyclerview
 */
public class HorizontalRecyclerView extends RecyclerView {
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set only on down and pointer-down, so move deltas are measured from where the gesture began,
     * not from the previous move.
     */
    private int lastTouchX, lastTouchY;
    private int touchSlop;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the cast rounds positive coordinates to the nearest pixel.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = e.getPointerId(actionIndex);
                lastTouchX = (int) (e.getX(actionIndex) + 0.5f);
                lastTouchY = (int) (e.getY(actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = e.findPointerIndex(activePointerId);
                // The tracked pointer may already have lifted; the event is then not intercepted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;
                    final boolean startScroll;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // Example with a horizontal-only layout manager and slop 16: dx 20, dy 30
                    // passes the slop but is steeper than wide, and the vertical test fails, so
                    // the parent keeps the gesture. A manager that scrolls both axes accepts
                    // either axis once past the slop.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    } else {
                        startScroll = canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally);
                    }

                    // This check and RecyclerView's own check must both agree before the event is
                    // intercepted.
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                // Once dragging, RecyclerView decides alone.
                break;
            default:
                return super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
    }
}

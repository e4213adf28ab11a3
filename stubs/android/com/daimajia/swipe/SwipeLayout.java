/*
 * Snaps the surface fully open or shut on the first move past the touch slop, with no dragging or
 * animation; the library's layout follows the finger, and its listener also gets onUpdate and
 * onHandRelease.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SwipeLayout of the daimajia AndroidSwipeLayout library (not served at all); only
 * the members this app calls. The last child is the surface; a swipe to the left slides it aside
 * to show the first child (the bottom view), a swipe to the right or close() covers it again.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean opened;
    private float downX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void open() {
        if (opened) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        getChildAt(getChildCount() - 1).setTranslationX(-getChildAt(0).getWidth());
        opened = true;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    public void close() {
        if (!opened) return;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        getChildAt(getChildCount() - 1).setTranslationX(0);
        opened = false;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return swipeEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (event.getX() < downX) {
                open();
            } else {
                close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

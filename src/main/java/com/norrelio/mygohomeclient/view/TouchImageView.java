/*
 * Gives an ImageView pinch zoom. onTouchEvent feeds every event to a ScaleGestureDetector, and its
 * listener updates the shared scale field. Above 1 the listener switches the view to MATRIX and
 * scales the current image matrix about the gesture focus; back at 1 it returns to FIT_CENTER.
 * onTouchEvent then reads scale to decide whether the parent may intercept.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers, from its fitted size up to four times that.
 */
public class TouchImageView extends ImageView {

    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // Clamps the product to the range 1 to 4. At scale 2 a factor of 3 gives 4, not 6,
                // and at scale 1.2 a factor of 0.5 gives 1.
                float next = Math.max(1f, Math.min(4f, scale * gesture.getScaleFactor()));
                if (next == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    Matrix fitted = new Matrix(getImageMatrix());
                    // Scales by the ratio next/scale rather than by next, because the matrix
                    // already holds the earlier zoom. Going from 2 to 3 multiplies it by 1.5 about
                    // the fingers' focus, working on a copy of the matrix the view draws with now.
                    fitted.postScale(next / scale, next / scale, gesture.getFocusX(), gesture.getFocusY());
                    zoom.set(fitted);
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(zoom);
                }
                scale = next;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Keeps the pager from paging while the image is zoomed in.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Always consumes the event, so the view keeps receiving the rest of the gesture and the
        // detector sees it whole.
        return true;
    }
}

/*
 * Draws one filled triangle on the bottom edge of the view, as tall as the view and 4.75 times as
 * wide, centered horizontally. It reshapes the triangle from a scroll offset given to setFraction.
 * Offsets from 0 to 0.5 shrink it toward its right end, offsets from just below 0 down to -0.5
 * show it growing from its left end, and other values draw nothing. drawArrow receives the offset
 * mapped to a scale that runs from 0, flat, to 1, full size.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LandlordTabArrow extends View {

    private int arrowHeight;
    private int arrowWidth;

    private int viewWidth;
    private int viewHeight;
    private float fraction;

    private int halfHeight;
    private int halfWidth;

    private Paint fillPaint;
    private Paint strokePaint;
    private static final int[] SIDES = new int[] { Side.LEFT, Side.RIGHT };
    private final float arrowRatio = 4.75f;
    private Path arrowPath = new Path();
    private Path pathBuffer = new Path();

    private float clampX, limit;

    public LandlordTabArrow(Context context) {
        super(context);
        this.clampX = -1f;
        this.limit = -1f;

        initPaints();
    }

    public LandlordTabArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clampX = -1f;
        this.limit = -1f;

        initPaints();
    }

    public LandlordTabArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.clampX = -1f;
        this.limit = -1f;

        initPaints();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        arrowHeight = viewHeight;
        // Example: a 20 px tall view gives a 95 px wide arrow.
        arrowWidth = (int) (arrowHeight * arrowRatio);

        halfHeight = arrowHeight / 2;
        halfWidth = viewWidth / 2;


        setMeasuredDimension(viewWidth, viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Offset 0 maps to 1 and 0.5 maps to 0, so the default fraction of 0 draws the full arrow.
        if (fraction >= 0f && fraction <= 0.5) // select left part
        {
            drawArrow(canvas, (viewWidth - arrowWidth) / 2, arrowWidth, arrowHeight, (0.5f - fraction) / 0.5f, Side.LEFT);
        }
        if (fraction >= -0.5 && fraction < 0f) // select right part
        {
            // Offset -0.5 maps to 0, and values just below 0 map to nearly 1.
            drawArrow(canvas, (viewWidth - arrowWidth) / 2, arrowWidth, arrowHeight, (0.5f + fraction) / 0.5f, Side.RIGHT);
        }
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(-986896);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(-986896);
        strokePaint.setAntiAlias(true);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        invalidate();
    }


    private void drawArrow(Canvas canvas, float startX, float width, float height, float fraction, int side) {

        float endX = startX + width;

        float peakX;
        // Canvas y grows downward, so a scale of 1 puts the peak at the top and a scale of 0
        // flattens it onto the base.
        float peakY = (1 - fraction) * height;

        // calculate start and end
        if (side == Side.LEFT) {
            // Example with scale 0.5: LEFT keeps the right end, moves startX to the middle and
            // puts the peak at three quarters of the width and half the height. RIGHT keeps
            // startX, moves endX to the middle and puts the peak at one quarter of the width.
            startX = startX + (1 - fraction) * width;
        } else if (side == Side.RIGHT) {
            endX = width * fraction + startX;
        }

        // calculate peak
        peakX = startX + width / 2f * fraction;

        // restrict peak
        if (side == Side.LEFT && peakX < clampX) {
            peakX = clampX;
        }

        // draw
        arrowPath.reset();
        arrowPath.moveTo(startX, height);
        arrowPath.lineTo(peakX, peakY);
        arrowPath.lineTo(endX, height);
        arrowPath.lineTo(startX, height);
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);


    }


    private static final class Side {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;

        protected Side() {

        }
    }
}

/*
 * Draws the barcode scanner overlay: white corner brackets around the camera's framing rectangle,
 * a tinted mask outside it and, after a decode, the result bitmap over the frame. setCameraPreview
 * registers a listener that refreshes the frame rectangles once the preview knows its size, and
 * onDraw refreshes them again before each draw. While no result bitmap is set, onDraw schedules a
 * redraw of the frame area 80 ms later, so the overlay keeps repainting until drawResultBitmap
 * supplies an image. drawViewfinder recycles that image and returns to the live look.
 */
package com.norrelio.mygohomeclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.norrelio.live.customer.R;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {

    protected CameraPreview cameraPreview;
    protected final Paint paint;
    protected Bitmap resultBitmap;
    protected final int maskColor;
    protected final int resultColor;
    protected final int laserColor;
    protected final int possibleResultColor;
    /**
     * Both rectangles are copied from the preview only when both are non-null, so onDraw sees
     * either a fresh pair or the previous values.
     */
    protected Rect framingRect;
    protected Rect previewFramingRect;
    protected int scanPosition;
    protected List<ResultPoint> possibleResults;
    protected List<ResultPoint> lastPossibleResults;

    /**
     * Solid white fill used only for the corner brackets.
     */
    private Paint cornerPaint;

    //>>-=// Static constants
    protected static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};

    // This constructor is used when the class is built from an XML resource.
    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Shared by the mask and the result bitmap; onDraw sets its colour on every draw, and the
        // result branch also changes its alpha.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Resources resources = getResources();

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.zxing_finder);

        // The indices are positions in R.styleable.zxing_finder, so they must follow that array's
        // order.
        maskColor = array.getColor(3, resources.getColor(R.color.zxing_viewfinder_mask));
        resultColor = array.getColor(1, resources.getColor(R.color.zxing_result_view));
        laserColor = array.getColor(2, resources.getColor(R.color.zxing_viewfinder_laser));
        possibleResultColor = array.getColor(0, resources.getColor(R.color.zxing_possible_result_points));

        // Recycled once the four colours have been read; the TypedArray must not be used after
        // this.
        array.recycle();

        scanPosition = 0;
        possibleResults = new ArrayList<ResultPoint>(5);
        lastPossibleResults = null;

        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeWidth(20);
        cornerPaint.setColor(Color.WHITE);
    }

    @Override
    public void setCameraPreview(CameraPreview view) {
        this.cameraPreview = view;
        // Only previewSized does anything; the other callbacks are empty.
        view.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
                // Before the preview is sized, its framing rectangles can be null and onDraw draws
                // nothing; this call picks them up, and invalidate triggers the first real draw.
                refreshSizes();
                invalidate();
            }

            @Override
            public void previewStarted() {

            }

            @Override
            public void previewStopped() {

            }

            @Override
            public void cameraError(Exception error) {

            }

            @Override
            public void cameraClosed() {

            }
        });
    }

    @Override
    protected void refreshSizes() {
        // With no preview there is nothing to read, and the stored rectangles keep their old
        // values.
        if (cameraPreview == null) {
            return;
        }
        Rect framingRect = cameraPreview.getFramingRect();
        Rect previewFramingRect = cameraPreview.getPreviewFramingRect();
        if (framingRect != null && previewFramingRect != null) {
            this.framingRect = framingRect;
            this.previewFramingRect = previewFramingRect;
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Also refreshed on every draw, so a changed framing rectangle takes effect on the next
        // frame; nothing is drawn until both rectangles exist.
        refreshSizes();
        if (framingRect == null || previewFramingRect == null) {
            return;
        }
        // Each corner bracket is two bars inside the frame, one 10 px wide by 50 px tall and one
        // 50 px wide by 10 px tall. For a frame with left 100 and top 200, the top-left bars cover
        // x 100–110, y 200–250 and x 100–150, y 200–210.
        Rect frame = framingRect;

        //>>-=// Draw framing top left corner
        canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + 50, cornerPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + 50, frame.top + 10, cornerPaint);

        //>>-=// Draw framing top right corner
        canvas.drawRect(frame.right - 50, frame.top, frame.right, frame.top + 10, cornerPaint);
        canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + 50, cornerPaint);

        //>>-=// Draw framing bottom left corner
        canvas.drawRect(frame.left, frame.bottom - 50, frame.left + 10, frame.bottom, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - 10, frame.left + 50, frame.bottom, cornerPaint);

        //>>-=// Draw framing bottom right corner
        canvas.drawRect(frame.right - 50, frame.bottom - 10, frame.right, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - 10, frame.bottom - 50, frame.right, frame.bottom, cornerPaint);


        // The mask is four rectangles: full width above the frame, a strip on each side of it, and
        // full width below it. The side strips end at frame.bottom + 1, where the bottom strip
        // begins.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the opaque area
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Draw the opaque rectangle
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // With a result bitmap, the image is drawn over the frame at alpha 160 of 255 and no
        // redraw is scheduled. Otherwise a redraw of the frame plus 6 px of padding is posted for
        // 80 ms later; each redraw posts another, giving about 12 frames a second until a result
        // appears.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Only invalidate the pixels within the frame, plus some padding
            postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
        }
    }

    @Override
    public void drawViewfinder() {
        // The field is cleared before recycling, so onDraw, which checks resultBitmap for null,
        // never draws a recycled bitmap; the next draw shows the mask colour and restarts the 80
        // ms loop.
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        invalidate();
    }

    /**
     * Draw a bitmap with the result points highlighted instead of the live scanning display.
     *
     * @param barcode An image of the decoded barcode.
     */
    @Override
    public void drawResultBitmap(Bitmap barcode) {
        // The bitmap is kept until drawViewfinder recycles it, so the caller must not recycle or
        // reuse it before then.
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    public void addPossibleResultPoint(ResultPoint point) {
        // Keeps the list bounded: once it has more than 20 points, the oldest are dropped and the
        // newest 10 remain. For example, the 21st add clears indices 0 to 10 and leaves 10 points.
        List<ResultPoint> points = possibleResults;
        points.add(point);
        int size = points.size();
        if (size > 20) {
            // trim it
            points.subList(0, size - 10).clear();
        }
    }
}

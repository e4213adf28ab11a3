/*
 * Draws a translucent black overlay over the whole view and cuts a transparent circle out of it,
 * as the backdrop for tutorial guidance. The circle position, radius and overlay alpha live in
 * fields, and each setter triggers a redraw.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 教學引導的顯示背景
 */
public class CoachmarksBackground extends View {

  private Paint backgroundPaint;
  private Paint holePaint;
  private int holeX = 0;
  private int holeY = 0;
  private int holeRadius = 0;
  /**
   * 0x99 is 153 of 255, about 60% opacity.
   */
  private int overlayAlpha = 0x99;
  private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private Context context;

  public CoachmarksBackground(Context context) {
    super(context);
    this.context = context;
    initPaints();
  }

  public CoachmarksBackground(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initPaints();
  }

  public CoachmarksBackground(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initPaints();
  }

  private void initPaints() {
    // A software layer makes the view draw into its own offscreen bitmap, so the DST_OUT circle
    // erases only the overlay in that bitmap and the content beneath shows through.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    backgroundPaint = new Paint();
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(Color.BLACK);
    backgroundPaint.setAlpha(overlayAlpha);
    holePaint = new Paint();
    holePaint.setAntiAlias(true);
    // DST_OUT removes destination pixels wherever the source is drawn; the paint's default color
    // is opaque, so the circle fully clears the overlay.
    PorterDuffXfermode pdfx = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    holePaint.setXfermode(pdfx);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // 遮罩
    canvas.save();
    canvas.drawPaint(backgroundPaint);
    // With the default radius of 0 the circle has no area, so the overlay covers everything until
    // setHoleCircle is called.
    canvas.drawCircle(holeX, holeY, holeRadius, holePaint);
    canvas.restore();
  }

  /**
   * Takes an int from 0 to 255 and changes only the overlay paint, unlike View.setAlpha(float),
   * which fades the whole view.
   */
  public void setAlpha(int alpha) {
    this.overlayAlpha = alpha;
    backgroundPaint.setAlpha(alpha);
    invalidate();
  }

  public final void setHoleCircle(int x, int y, int radius) {
    this.holeX = x;
    this.holeY = y;
    this.holeRadius = radius;
    invalidate();
  }
}

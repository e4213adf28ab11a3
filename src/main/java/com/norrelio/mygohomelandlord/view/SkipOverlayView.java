/*
 * Draws a full-screen dimmed overlay with a circular hole, an icon, a wrapped message and a skip
 * label near the top-right corner. Callers fill the public position fields, message and
 * iconBitmap, and onDraw reads them on every frame, so changing them and invalidating moves the
 * hole, icon and text. Releasing a touch in the skip corner removes the view from its parent;
 * releasing anywhere else is passed on as a click.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

public final class SkipOverlayView extends View {

    //屏幕宽高
    public int screenWidth;
    public int screenHeight;
    //文字信息
    public String message;
    //圆心x坐标
    public int overlayCenterX = 0;
    //圆心y坐标
    public int overlayCenterY = 0;
    //半径
    public int overlayRadius = 0;
    //箭头锚点y坐标
    public int overlayTop;
    //箭头锚点x坐标
    public int overlayLeft;
    //文字绘制起始x、y坐标
    public int textOffsetX;
    public int textOffsetY;
    //图标绘制x坐标
    public int iconX;
    public int iconRight;
    //图标绘制y坐标
    public int iconY;
    public int iconBottom;
    public Bitmap iconBitmap;
    //位图启用抗锯齿效果
    private PaintFlagsDrawFilter drawFilter;
    //覆盖层不透明度
    private int overlayAlpha = 153;
    //跳过文字信息
    private String skipText;
    //文字布局
    private StaticLayout messageLayout;
    //状态栏高度
    private int statusBarHeight = 0;
    //跳过按钮绘制时的x坐标
    private int skipX;
    //半透明背景画笔
    private Paint overlayPaint;
    //清除背景画笔
    private Paint clearPaint;
    //文字信息画笔
    public TextPaint messagePaint;
    //跳过按钮文字信息画笔
    private TextPaint skipPaint;
    //跳过按钮绘制时的y坐标
    private int skipY;
    //上下文context
    public Context context;

    public SkipOverlayView(Context contexts) {
        super(contexts);
        context = contexts;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A software layer gives the view its own offscreen bitmap, so the DST_OUT circle in
        // onDraw erases part of the dim fill instead of being composited against the window below.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Looks up the platform status-bar height; if the id is not found, statusBarHeight stays 0
        // and the skip baseline sits 15px from the top.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
          statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAlpha(overlayAlpha);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        PorterDuffXfermode pdfMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        clearPaint.setXfermode(pdfMode);

        messagePaint = new TextPaint();
        messagePaint.setAntiAlias(true);
        messagePaint.setColor(Color.WHITE);
        messagePaint.setTextSize(DensityUtils.dpToPx(getContext(), 18));
        skipPaint = new TextPaint();
        skipPaint.setAntiAlias(true);
        skipPaint.setColor(Color.WHITE);
        skipPaint.setTextSize(DensityUtils.dpToPx(getContext(), 17));
        Rect bounds = new Rect();
        skipText = context.getString(R.string.skip);
        skipPaint.getTextBounds(skipText, 0, skipText.length(), bounds);
        // Right-aligns the label 25px from the screen edge; skipY is its text baseline, 15px below
        // the status bar. For a 1080px screen and a 70px-wide label, skipX is 985.
        skipX = screenWidth - bounds.width() - 25;
        skipY = statusBarHeight + 15;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
        canvas.save();
        canvas.drawPaint(overlayPaint);
        // Drawn after the fill, clearPaint's DST_OUT removes the fill inside the circle, so what
        // lies under the view shows through; a radius of 0 cuts no hole.
        canvas.drawCircle(overlayCenterX, overlayCenterY, overlayRadius, clearPaint);
        canvas.drawBitmap(iconBitmap, iconX, iconY, null);
        canvas.restore();
        // Rebuilt on every draw, wrapping at the canvas width right of textOffsetX minus 10px, then
        // drawn with its top-left corner at textOffsetX/textOffsetY.
        messageLayout = new StaticLayout(message, messagePaint, Math.max(1, canvas.getWidth() - textOffsetX - 10), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        canvas.save();
        canvas.translate(textOffsetX, textOffsetY);
        messageLayout.draw(canvas);
        canvas.restore();
        canvas.drawText(skipText, skipX, skipY, skipPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // A corner test only: x at or right of skipX - 15 and y at or above skipY + 15.
                // With skipX 985 and skipY 90, a release at (1000, 100) removes the view. A hit
                // with no parent falls to break and just redraws.
                if (skipX - 15 <= x && skipY + 15 >= y) {
                    if (getParent() != null) {
                        ViewGroup parent = (ViewGroup) getParent();
                        parent.removeView(this);
                        return true;
                    }
                } else {
                    super.performClick();
                    return true;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * An int overload, separate from View.setAlpha(float): it changes only the dim fill's alpha (0
     * to 255) and redraws, leaving the message, icon and skip label opaque.
     */
    public final void setAlpha(int alpha) {
        overlayAlpha = alpha;
        overlayPaint.setAlpha(overlayAlpha);
        invalidate();
    }

    /**
     * Returns a BitmapDrawable's own bitmap; any other drawable is rendered once into a new
     * ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else {
            Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bmp;
        }
    }
}

/*
 * Replaces a range of text with a filled rounded label that draws its own fixed text in a given
 * colour. The constructor converts the dp and sp sizes to pixels once and prepares both paints.
 * getSize reports the width the layout reserves, and draw paints the box and the centred text at
 * the position the layout supplies, ignoring the spanned characters themselves.
 */
package com.norrelio.mygohomeclient.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class RoundedTagSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;
    private String text;
    private Paint backgroundPaint;
    private Paint textPaint;
    private float width;
    private float height;
    private float textSize;
    private float horizontalPadding;
    private float radius;
    private Context context;

    public RoundedTagSpan(Context context, int backgroundColor, int textColor, String text) {
        super();
        // With null or empty text every field keeps its default, so getSize returns 0 and draw
        // returns before it would touch the null paints.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is kept, so the span does not hold on to an Activity.
        this.context = context.getApplicationContext();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        this.text = text;
        this.textColor = textColor;
        this.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.3f, metrics);
        this.backgroundColor = backgroundColor;
        this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, metrics);
        // A one-character tag is a square as wide as its 27dp height; longer text gets 5dp of
        // padding on each side plus its measured width. For example, at density 2, "NEW" measuring
        // 40 px gives 10 * 2 + 40 = 60 px.
        this.width = text.length() > 1 ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics) * 2 + getTextWidth(this.text, this.textSize) : this.height;
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAntiAlias(true);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Measures the tight bounding box of the glyphs with a fresh Paint of the same size; this can
     * be narrower than the advance width that drawText uses.
     */
    private float getTextWidth(String text, float textSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        Rect mRect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        return mRect.width();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the box width plus one horizontal padding, leaving a gap after the tag; fm is
        // not filled in, so the line height comes from the surrounding text.
        return (int) (this.width + this.horizontalPadding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        Paint.FontMetrics backPf = this.backgroundPaint.getFontMetrics();
        // Centres the 27dp box on the line box given by backgroundPaint's font metrics, which use
        // that paint's default text size rather than textSize; adding ascent to the baseline y
        // gives the top. For example, y 100, ascent -10, descent 3 and height 54 give 100 + (13 -
        // 54) / 2 - 10 = 69.5.
        float deltaY = (y + ((backPf.descent - backPf.ascent) - height) / 2) + backPf.ascent;
        RectF buttonRectF = new RectF(x, deltaY, x + this.width, deltaY + this.height);

        canvas.drawRoundRect(buttonRectF, this.radius, this.radius, this.backgroundPaint);

        Paint.FontMetrics paintFmi = this.textPaint.getFontMetrics();
        float _TextHeight = paintFmi.bottom - paintFmi.top;
        float TextX = x + (this.width / 2);
        // Centres the text vertically: (height - textHeight) / 2 is the margin above the glyphs,
        // and subtracting the negative top moves down to the baseline. TextX is the centre of the
        // box because textPaint is centre-aligned.
        float TextY = deltaY + (this.height - _TextHeight) / 2 - paintFmi.top;
        canvas.drawText(this.text, TextX, TextY, this.textPaint);

    }
}

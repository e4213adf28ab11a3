/*
 * Draws a row of bars, one per BarEntry, with each entry's label under its bar. A tap marks one
 * bar and shows its value in a rounded label above a small arrow. setData stores the list and
 * requests layout, and onMeasure then fixes the chart height, the height left for bars, the bar
 * width and the largest value. onDraw scales each bar against that largest value, grows it during
 * the first animationDuration ms after construction and writes its edges into the entry.
 * onTouchEvent reads those edges to choose the selected bar.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Bar Chart View
 */
public class LandlordBarChartView extends View {

    /**
     * Set only in initPaints, so the grow animation is timed from construction, not from setData.
     */
    long startTime;

    private int chartWidth; // default measure width
    private int chartHeight; // default measure height

    /**
     * chartWidth less a 12.6dp margin on each side; bars and the gaps between them share this
     * width.
     */
    private int contentWidth;
    /**
     * Height that the bar with the largest value reaches, after leaving room for the value label,
     * its arrow and padding above, and for the axis text below.
     */
    private int barAreaHeight;
    private float textHeight;
    /**
     * Baseline for the axis labels, placed so that their descent ends at the bottom edge.
     */
    private float textBaseline;

    private int barWidth;
    /**
     * Starts at 0 and is raised in onMeasure; each bar's height is value / maxValue of
     * barAreaHeight.
     */
    private double maxValue;
    public List<BarEntry> bars;

    private Paint barPaint;
    private Paint selectedBarPaint;
    private Paint labelPaint;
    private Paint labelTextPaint;
    private Paint axisTextPaint;
    private Rect textBounds;
    private Path arrowPath;
    private NumberFormat numberFormat; // for float number formatting

    /*
     * animation properties
     */
    int frameRate = 500; // fps of animation
    long animationDuration = 2000; // duration(ms) of animation


    public LandlordBarChartView(Context context) {
        super(context);
        // Gives at most two decimals and no trailing zeros, e.g. 1234.567 becomes 1234.57 and 3.0
        // becomes 3.
        numberFormat = new DecimalFormat("#.##");
        textBounds = new Rect();
        arrowPath = new Path();
        initPaints();
    }

    public LandlordBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberFormat = new DecimalFormat("#.##");
        textBounds = new Rect();
        arrowPath = new Path();
        initPaints();
    }

    public LandlordBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numberFormat = new DecimalFormat("#.##");
        textBounds = new Rect();
        arrowPath = new Path();
        initPaints();
    }

    /**
     * Width comes straight from the spec, while height is 0.436 of contentWidth unless the parent
     * fixes it exactly.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        chartWidth = MeasureSpec.getSize(widthMeasureSpec);
        contentWidth = chartWidth - DensityUtils.dpToPx(getContext(), 12.6f) * 2;

        // measure height by ratio
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        // widthMode and widthSize hold the height spec's mode and size. Example: AT_MOST with a
        // contentWidth of 1000 px gives a height of 436 px.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSize = (int) (contentWidth * 0.436f);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = (int) (contentWidth * 0.436f);
                break;
            default:
                widthSize = 0;
                break;

        }
        chartHeight = widthSize;

        // text area height
        axisTextPaint.getTextBounds("Measure", 0, 7, textBounds); // use a sample string to get the text height
        Paint.FontMetrics fm = axisTextPaint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height of the axis text.
        textHeight = fm.descent - fm.ascent; // text height
        textBaseline = chartHeight - fm.descent;

        // maximum bar height
        barAreaHeight = chartHeight - DensityUtils.dpToPx(getContext(), 25.2f) // label text
                - DensityUtils.dpToPx(getContext(), 6.1f) // label arrow
                - DensityUtils.dpToPx(getContext(), 5.2f) // label padding bottom
                - DensityUtils.dpToPx(getContext(), 8.7f) // bar bottom padding
                - (int) textHeight;

        // width for each bar
        if (bars != null && bars.size() > 0) {
            // Gaps of 8.7dp sit only between bars. Example: a contentWidth of 1000 px, 5 bars and
            // a 26 px gap give (1000 - 104) / 5 = 179 px, with the 1 px remainder left at the
            // right end.
            barWidth = (contentWidth - (bars.size() - 1) * DensityUtils.dpToPx(getContext(), 8.7f)) / bars.size();
            // Negative values never raise maxValue, since it starts at 0 and only takes absolute
            // values.
            for (BarEntry item : bars) {
                if (item.value > maxValue) {
                    maxValue = Math.abs(item.value);
                }
            }
        }

        setMeasuredDimension(chartWidth, chartHeight);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long timeElapsed = System.currentTimeMillis() - startTime;


        if (bars != null && bars.size() != 0) {

            BarEntry selected = null;

            for (int i = 0; i < bars.size(); i++) {
                BarEntry bar = bars.get(i);

                float barBottomY = chartHeight - textHeight - DensityUtils.dpToPx(getContext(), 8.7f);
                float height = 0;
                // Only positive values get a height; zero and negative entries draw as flat bars
                // but keep their label.
                if (bar.value > 0) {
                    height = barAreaHeight * (float) (Math.abs(bar.value) / maxValue); // bar height

                    //draw the sequence animation step
                    if (timeElapsed < animationDuration) {
                        // Ease-out curve 1 - (1 - t/T)^5: at t = 1000 of T = 2000 ms a bar stands
                        // at 1 - 0.5^5, about 96.9% of its full height.
                        float fraction = 1 - (float) Math.pow(1.0 - (double) timeElapsed / (double) animationDuration, 5.0);
                        height *= fraction;
                    }
                }

                // The left edge is the 12.6dp margin plus i times one gap and one bar width.
                float barStartX = DensityUtils.dpToPx(getContext(), 12.6f) + DensityUtils.dpToPx(getContext(), 8.7f) * i + barWidth * i;
                float barStopX = barStartX + barWidth;

                float barCenterX = barStartX + barWidth / 2;

                // topLeft stores the left edge and the base, and bottomRight stores the right edge
                // and the top. onTouchEvent reads their x values, and the arrow below reads
                // bottomRight.y.
                bar.topLeft.set(barStartX, barBottomY);
                bar.bottomRight.set(barStopX, barBottomY - height);

                canvas.drawRect(barStartX, barBottomY - height, barStopX, barBottomY, bar.selected ? selectedBarPaint : barPaint); // draw bar
                canvas.drawText(bar.label, barCenterX, textBaseline, axisTextPaint); // draw label text
                // When several entries are selected, the last one in the list gets the arrow and
                // the label.
                if (bar.selected) {
                    selected = bar;

                }
            }

            // arrow and label of selected bar
            if (selected != null) {

                // The arrow tip sits 5.2dp above the bar top, and its 13dp-wide base sits 6.1dp
                // higher, where the label's bottom edge goes.
                int arrowY = (int) selected.bottomRight.y - DensityUtils.dpToPx(getContext(), 5.2f);
                int arrowX = (int) selected.topLeft.x + barWidth / 2;

                // draw arrow
                arrowPath.reset();
                arrowPath.moveTo(arrowX, arrowY); // start point
                arrowPath.lineTo(arrowX - DensityUtils.dpToPx(getContext(), 13) / 2, arrowY - DensityUtils.dpToPx(getContext(), 6.1f)); // left
                arrowPath.lineTo(arrowX + DensityUtils.dpToPx(getContext(), 13) / 2, arrowY - DensityUtils.dpToPx(getContext(), 6.1f)); // right
                arrowPath.moveTo(arrowX, arrowY);
                arrowPath.close();
                canvas.drawPath(arrowPath, selectedBarPaint);

                // draw label
                double val = selected.value;
                double absVal = Math.abs(val);
                String labelString;
                // Values of 10000 and up are shown in units of ten thousand, and values of
                // 100000000 and up in units of a hundred million, with the matching string
                // resource as suffix. Example: 123456 gives 12.35 followed by the ten_thousand
                // string. The sign is kept, since val is divided and not absVal.
                if (Math.abs(absVal) < 10000) {
                    labelString = numberFormat.format(val);
                } else if (Math.abs(absVal) < 100000000) {
                    labelString = numberFormat.format(val / 10000) + getContext().getString(R.string.ten_thousand);
                } else {
                    labelString = numberFormat.format(val / 100000000) + getContext().getString(R.string.hundred_million);
                }
                drawLabel(canvas, labelString, (int) selected.topLeft.x + barWidth / 2, arrowY - DensityUtils.dpToPx(getContext(), 6.1f));
            }

            // Keeps redrawing every 1000 / 500 = 2 ms until the animation ends; after that the
            // view redraws only when invalidated.
            if (timeElapsed < animationDuration) {
                postInvalidateDelayed(1000 / frameRate);
            }
        }

    }

    // init paints
    private void initPaints() {
        startTime = System.currentTimeMillis();

        barPaint = new Paint();
        barPaint.setColor(-146907);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        selectedBarPaint = new Paint();
        selectedBarPaint.setColor(-103635);
        selectedBarPaint.setStyle(Paint.Style.FILL);
        selectedBarPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(-103635);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);

        labelTextPaint = new Paint();
        labelTextPaint.setColor(-1);
        // Text sizes are given in sp and scaled by scaledDensity, so they follow the user's font
        // size setting.
        labelTextPaint.setTextSize(11.3f * getResources().getDisplayMetrics().scaledDensity);
        labelTextPaint.setAntiAlias(true);
        labelTextPaint.setTextAlign(Paint.Align.CENTER);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(-13820149);
        axisTextPaint.setTextSize(12.2f * getResources().getDisplayMetrics().scaledDensity);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextAlign(Paint.Align.CENTER);

        postInvalidate();
    }

    /**
     * The list is kept as given, and its entries get their selection and coordinates written while
     * drawing. The view is measured again, as barWidth and maxValue are worked out there.
     */
    public void setData(List<BarEntry> list) {
        bars = list;
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so this view keeps getting MOVE and UP after DOWN, and
        // every event also triggers a redraw.
        super.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Selection changes on UP only and tests x alone, so a tap anywhere in a bar's column
            // counts. Tapping the selected bar clears it, tapping another bar selects it and
            // clears the rest, and tapping between or beside bars clears all of them. Entries not
            // yet drawn hold -1 and match no tap.
            case MotionEvent.ACTION_UP:
                // super.performClick sends the click event and calls any click listener.
                super.performClick();
                if (bars != null) {
                    for (BarEntry bar : bars) {
                        if (bar.topLeft.x <= x && bar.bottomRight.x >= x) {
                            bar.selected = !bar.selected; // update entry
                        } else {
                            bar.selected = false;
                        }
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    // draw the rect label
    private void drawLabel(Canvas canvas, String text, int centerX, int bottomY) {

        // text size measure
        int textWidth = (int) labelTextPaint.measureText(text);
        // Draws a pill: a rect at least 13dp wide with a half disc of 25.2dp diameter at each end,
        // its bottom at bottomY, and the text centered inside.
        if (textWidth < DensityUtils.dpToPx(getContext(), 13)) textWidth = DensityUtils.dpToPx(getContext(), 13); // minimum text width
        int textHeight = DensityUtils.dpToPx(getContext(), 25.2f); // fixed text height

        // label area
        int halfTextWidth = textWidth / 2;

        int textLeft = centerX - halfTextWidth;
        int textRight = centerX + halfTextWidth;
        int textTop = bottomY - textHeight;

        int leftCurveLeft = textLeft - textHeight / 2;
        int leftCurveRight = textLeft + textHeight / 2;

        int rightCurveLeft = textRight - textHeight / 2;
        int rightCurveRight = textRight + textHeight / 2;


        // Slides the pill right when its left end is below 0, and left when its right end passes
        // chartWidth. It stops when neither case applies, or when the left end is below 0 while
        // the right end passes contentWidth. Example: centerX 20, width 40 and height 26 give a
        // leftCurveLeft of -13, so everything moves 13 px right to a centerX of 33.
        while (true) {
            if (leftCurveLeft < 0 && rightCurveRight > contentWidth) {
                break;

            } else if (leftCurveLeft < 0) {
                int gap = -leftCurveLeft;
                centerX += gap;
                leftCurveLeft += gap;
                leftCurveRight += gap;
                rightCurveLeft += gap;
                rightCurveRight += gap;
                textLeft += gap;
                textRight += gap;
                continue;

            } else if (rightCurveRight > chartWidth) {
                int gap = (rightCurveRight - chartWidth);
                centerX -= gap;
                leftCurveLeft -= gap;
                leftCurveRight -= gap;
                rightCurveLeft -= gap;
                rightCurveRight -= gap;
                textLeft -= gap;
                textRight -= gap;
                continue;
            } else {
                break;
            }
        }

        canvas.drawRect(textLeft, textTop, textRight, bottomY, labelPaint);
        // Arcs that start at 90 and at -90 degrees and each sweep 180 degrees form the left and
        // right ends; with a fill paint each open arc is filled as a half disc.
        canvas.drawArc(new RectF(leftCurveLeft, textTop, leftCurveRight, bottomY), -90 + 180, 180, false, labelPaint);
        canvas.drawArc(new RectF(rightCurveLeft, textTop, rightCurveRight, bottomY), -90, 180, false, labelPaint);


        labelTextPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Shifting by minus the bounds' exact center places the text's visual middle on the pill's
        // middle line.
        float offset = -textBounds.exactCenterY();
        canvas.drawText(text, centerX, bottomY - DensityUtils.dpToPx(getContext(), 25.2f) / 2 + offset, labelTextPaint);

    }


    /**
     * Holds one bar. The label, the value and the edges written by onDraw are package-private;
     * only selected is public, and it starts false.
     */
    public static final class BarEntry {
        String label;
        double value;
        public boolean selected;
        Coordinate topLeft;
        Coordinate bottomRight;

        public BarEntry(String label, double value) {
            this.selected = false;
            topLeft = new Coordinate();
            bottomRight = new Coordinate();
            this.label = label;
            this.value = value;
        }

        public static final class Coordinate {
            /**
             * Stays -1 until the bar is first drawn.
             */
            float x = -1f;
            float y = -1f;

            public final void set(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }
    }


}

/* Stand-in for MPAndroidChart (not served); only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/** A pie (ring when the hole is on) drawn from its data, each slice in its colour. */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private PieData data;
    private boolean drawHole = true;
    private int holeColor;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;
    private String noDataText = "No chart data available.";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    /**
     * Ignored here, as are center text, rotation and tap highlighting, which the library applies.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * This and highlightValues only redraw; the library animates the slices in over durationMillis
     * and highlights the given slices.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void highlightValues(Highlight[] highlights) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        float total = 0;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        // With no data nothing is drawn, not even noDataText as the library shows; legend,
        // description and hole colour are never drawn either.
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ring = drawHole ? radius * (1 - holeRadius / 100f) : radius;
        float inset = ring / 2f;
        bounds.set(getWidth() / 2f - radius + inset, getHeight() / 2f - radius + inset,
                getWidth() / 2f + radius - inset, getHeight() / 2f + radius - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * set.getEntryForIndex(i).getValue() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(bounds, angle, sweep, false, paint);
            angle += sweep;
        }
    }
}

package com.materialrangebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for appyvet Material RangeBar (not served at all); only the members this app calls.
 * A range bar keeps its ticks (start, end, interval) and its range (left and right pin values);
 * moving the pins tells the listener the new range, as the pin values' text.
 */
public class RangeBar extends View {
    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private float leftPinValue = 0;
    private float rightPinValue = 5;
    private OnRangeBarChangeListener listener;

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
    }

    /** Puts the pins on the given values (kept within the ticks) and tells the listener. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        this.leftPinValue = Math.max(tickStart, Math.min(leftPinValue, rightPinValue));
        this.rightPinValue = Math.min(tickEnd, Math.max(leftPinValue, rightPinValue));
        if (listener != null) {
            listener.onRangeChangeListener(this, indexOf(this.leftPinValue), indexOf(this.rightPinValue),
                    String.valueOf(this.leftPinValue), String.valueOf(this.rightPinValue));
        }
    }

    private int indexOf(float value) {
        return tickInterval > 0 ? Math.round((value - tickStart) / tickInterval) : 0;
    }
}

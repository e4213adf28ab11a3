// Stand-in for cn.carbswang NumberPickerView (not served from Maven Central); only the members this
// app calls. A picker that keeps its displayed values and the picked value, shows the picked label
// and reports changes to its listeners.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows only the picked label as a TextView; the library draws a wheel of showCount rows with
 * dividers, so setShowCount and setDividerColor are only stored here.
 */
public class NumberPickerView extends TextView {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerRelativeToRaw {
        default void onValueChangeRelativeToRaw(NumberPickerView picker, int oldPickedIndex,
                                                int newPickedIndex, String[] displayedValues) {
        }
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private int showCount = 3;
    private boolean wrapSelectorWheel = true;
    private int dividerColor;
    private OnValueChangeListener valueChangeListener;
    private OnValueChangeListenerRelativeToRaw rawListener;
    private OnValueChangeListenerInScrolling scrollingListener;

    public NumberPickerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void refreshByNewDisplayedValues(String[] display) {
        displayedValues = display;
        maxValue = minValue + display.length - 1;
        value = minValue;
        showPicked();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    public String getContentByCurrValue() {
        return displayedValues[value - minValue];
    }

    /** Picks the value without telling the listeners. */
    public void setValue(int newValue) {
        value = limit(newValue);
        showPicked();
    }

    public void smoothScrollToValue(int toValue) {
        smoothScrollToValue(value, toValue);
    }

    /** Moves from fromValue to toValue and tells the listeners when the pick changed. */
    public void smoothScrollToValue(int fromValue, int toValue) {
        // Jumps to toValue with no animation, unlike the library, which scrolls the wheel to it.
        int oldValue = limit(fromValue);
        value = limit(toValue);
        showPicked();
        if (oldValue == value) return;
        if (scrollingListener != null) scrollingListener.onValueChangeInScrolling(this, oldValue, value);
        if (valueChangeListener != null) valueChangeListener.onValueChange(this, oldValue, value);
        if (rawListener != null) {
            rawListener.onValueChangeRelativeToRaw(this, oldValue - minValue, value - minValue, displayedValues);
        }
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setShowCount(int count) {
        showCount = count;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    public void setOnValueChangedListenerRelativeToRaw(OnValueChangeListenerRelativeToRaw listener) {
        rawListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        scrollingListener = listener;
    }

    private int limit(int v) {
        if (displayedValues == null || displayedValues.length == 0) return minValue;
        int span = maxValue - minValue + 1;
        if (wrapSelectorWheel) {
            int index = ((v - minValue) % span + span) % span;
            return minValue + index;
        }
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private void showPicked() {
        if (displayedValues != null && displayedValues.length > 0) {
            setText(displayedValues[value - minValue]);
        } else {
            setText("");
        }
    }
}

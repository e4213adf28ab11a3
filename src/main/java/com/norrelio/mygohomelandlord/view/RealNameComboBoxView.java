/*
 * Provides a titled selection row for the real-name form: a title, a text line that falls back to
 * a grey hint when empty, a warning icon and an arrow. It keeps two strings: the displayed text,
 * and a value that is stored and returned but never shown. As a StateChangeListener it hides the
 * arrow when disabled.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.listener.StateChangeListener;

public class RealNameComboBoxView extends RelativeLayout implements StateChangeListener {

    private Context context;
    private TextView titleView;
    private TextView textView;
    private ImageView warningIcon;
    private ImageView arrowIcon;

    private String title;
    private String hint;
    private String text;
    private String value;
    private int titleColor;

    /**
     * Inflates nothing, so every child field stays null, and setters that touch views need an
     * instance made by the attribute constructor.
     */
    public RealNameComboBoxView(Context context) {
        super(context);

        this.context = context;
    }

    public RealNameComboBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RealNameComboBoxView, 0, 0
        );

        try {
            // Reads attributes by index (1 as title, 0 as hint, 2 as title colour, defaulting to
            // orange), so these indices must match the attribute order of the RealNameComboBoxView
            // styleable.
            this.title = typedArray.getString(1);
            this.hint = typedArray.getString(0);
            this.titleColor = typedArray.getColor(2, getResources().getColor(R.color.orange_f88008));
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_real_name_combo_box, this, true);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setTextColor(titleColor);

        textView = (TextView) findViewById(R.id.textViewText);

        warningIcon = (ImageView) findViewById(R.id.imageViewWarning);

        arrowIcon = (ImageView) findViewById(R.id.imageViewArrow);

        setTitle(title);
        // setHint runs refreshText while text is still null, so the row starts out showing the
        // hint.
        setHint(hint);
    }

    public View getWarningView() {
        return warningIcon;
    }

    public void setHint(String hint) {
        this.hint = hint;
        refreshText();
    }

    /**
     * Kept apart from text, so callers can show one string and hold another; changing value
     * redraws nothing.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
        refreshText();
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public final void showWarning() {
        getWarningView().setVisibility(View.VISIBLE);
    }

    public final void hideWarning() {
        getWarningView().setVisibility(View.GONE);
    }

    /**
     * Null and empty text both count as empty and show the hint in grey; any other text is shown
     * in the dark colour.
     */
    private void refreshText() {
        if (TextUtils.isEmpty(text)) {
            textView.setText(hint);
            textView.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        } else {
            textView.setText(text);
            textView.setTextColor(getResources().getColor(R.color.red_2d1f0b));
        }
    }

    @Override
    public final void onStateChanged(boolean isEnabledNow) {
        setEnabled(isEnabledNow);

        if (isEnabledNow) {
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the arrow visible without calling setEnabled or checking the current state, so a
     * disabled row shows its arrow again after clearing.
     */
    public final void clear() {
        setValue(null);
        setText(null);
        hideWarning();
        arrowIcon.setVisibility(View.VISIBLE);
    }
}

/*
 * Provides a titled text-input row for the real-name form, with a warning icon that disappears
 * once the input gains focus. The displayed text lives in the EditText itself, while a separate
 * value string is only stored and returned. StateChangeListener calls switch both the row and the
 * field between editable and locked.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomelandlord.listener.StateChangeListener;

public class RealNameEditTextView extends RelativeLayout implements StateChangeListener {

    private Context context;

    private EditText inputField;
    private TextView titleView;
    private ImageView warningIcon;

    private String title;
    private String hint;
    private String text;
    private String value;
    private int titleColor;

    /**
     * Builds no children, so methods touching inputField or titleView need the attribute
     * constructor.
     */
    public RealNameEditTextView(Context context) {
        super(context);

        this.context = context;
    }

    public RealNameEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RealNameEditTextView, 0, 0
        );

        try {
            // Uses the same index scheme as the combo box: 1 for title, 0 for hint and 2 for title
            // colour (orange by default), tied to the attribute order of the RealNameEditTextView
            // styleable.
            this.title = typedArray.getString(1);
            this.hint = typedArray.getString(0);
            this.titleColor = typedArray.getColor(2, getResources().getColor(R.color.orange_f88008));
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_real_name_edittext, this, true);

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setTextColor(titleColor);

        inputField = (EditText) findViewById(R.id.editTextText);

        warningIcon = (ImageView) findViewById(R.id.imageViewWarning);

        setTitle(title);
        setHint(hint);

        // Gaining focus hides the warning, so a flagged field clears as soon as the user returns
        // to it; losing focus does not bring the warning back.
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
           @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                   hideWarning();
                }
            }
        });
    }

    /**
     * Sets the flags on both the row and the EditText, so a disabled field can neither be edited
     * nor take focus by touch.
     */
    @Override
    public final void onStateChanged(boolean isEnabledNow) {
        setEnabled(isEnabledNow);
        setFocusable(isEnabledNow);
        setFocusableInTouchMode(isEnabledNow);
        inputField.setEnabled(isEnabledNow);
        inputField.setFocusable(isEnabledNow);
        inputField.setFocusableInTouchMode(isEnabledNow);
    }

    public View getWarningView() {
        return warningIcon;
    }

    public void setHint(String hint) {
        this.hint = hint;
        inputField.setHint(hint);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Reads the live EditText content, so it reflects typing; the text field only records the last
     * setText call.
     */
    public String getText() {
        return inputField.getText().toString();
    }

    public void setText(String text) {
        this.text = text;
        inputField.setText(text);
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
     * TextView treats null as empty text, so after clearing, getText returns an empty string and
     * the hint shows.
     */
    public final void clear() {
        setValue(null);
        setText(null);
        hideWarning();
    }
}

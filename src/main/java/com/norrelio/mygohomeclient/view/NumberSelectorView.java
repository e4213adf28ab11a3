/*
 * A counter with minus and plus buttons around a number, bounded by min and max values read from
 * XML or set later. Each button changes the number by one, tells the listener, then calls
 * setNumber, which refreshes the text, the color and both buttons' enabled state. Buttons are
 * disabled at the bounds, so clicks alone keep an in-range number in range. Only the attribute
 * constructor inflates and wires the layout.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;

/**
 * 数字选择器
 */

public class NumberSelectorView extends RelativeLayout {
    private OnNumberChangeListener numberChangeListener;
    private Context context;
    private Button lessButton;
    private Button moreButton;
    private TextView numberView;
    /**
     * Set to minNumber once the attribute constructor runs.
     */
    private int number = 0;
    private int minNumber;
    private int maxNumber;
    private int enabledColor;
    private int disabledColor;

    /**
     * No layout is inflated here, so the button and text fields stay null.
     */
    public NumberSelectorView(Context context) {
        super(context);
        this.context = context;
    }

    public NumberSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberSelectorView,
                0, 0);
        // Indexes follow the order of R.styleable.NumberSelectorView: 1 is the minimum
        // (default 0), 0 the maximum (default 99).
        minNumber = a.getInteger(1, 0);
        maxNumber = a.getInteger(0, 99);
        a.recycle();

        enabledColor = UiUtil.getColorCompat(context, R.color.red_ed3c48);
        disabledColor = UiUtil.getColorCompat(context, R.color.grey_b4b1ad);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_number_selector, this, true);
        numberView = (TextView) findViewById(R.id.textViewNumber);
        numberView.setTextColor(enabledColor);
        lessButton = (Button) findViewById(R.id.buttonLess);
        moreButton = (Button) findViewById(R.id.buttonMore);
        lessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the new value before the text and buttons are updated.
                NumberSelectorView.this.number--;
                if (NumberSelectorView.this.numberChangeListener != null) {
                    NumberSelectorView.this.numberChangeListener.onNumberChanged(
                            NumberSelectorView.this.number);
                }
                setNumber(NumberSelectorView.this.number);
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberSelectorView.this.number++;
                if (NumberSelectorView.this.numberChangeListener != null) {
                    NumberSelectorView.this.numberChangeListener.onNumberChanged(
                            NumberSelectorView.this.number);
                }
                setNumber(NumberSelectorView.this.number);
            }
        });
        setNumber(minNumber);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    /**
     * No clamping: setNumber(150) with max 99 shows 150, with plus disabled and minus enabled.
     * Zero is drawn grey whatever minNumber is.
     */
    public void setNumber(int number) {
        this.number = number;
        if (number <= minNumber) {
            lessButton.setEnabled(false);
        } else {
            lessButton.setEnabled(true);
        }
        if (number >= maxNumber) {
            moreButton.setEnabled(false);
        } else {
            moreButton.setEnabled(true);
        }
        numberView.setText(String.valueOf(number));
        numberView.setTextColor(this.number == 0 ? disabledColor : enabledColor);
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * Pulls the number down to a lower max: number 5 with setMaxNumber(3) becomes 3. The listener
     * is not called, and the minus button and text color are left as they were.
     */
    public void setMaxNumber(int value) {
        this.maxNumber = value;
        if (this.number >= this.maxNumber) {
            this.number = value;
            moreButton.setEnabled(false);
        } else {
            moreButton.setEnabled(true);
        }
        numberView.setText(String.valueOf(this.number));
    }

    /**
     * Mirrors setMaxNumber: number 1 with setMinNumber(2) becomes 2 and minus is disabled, with no
     * listener call and the plus button untouched.
     */
    public void setMinNumber(int value) {
        this.minNumber = value;
        if (this.number <= this.minNumber) {
            this.number = value;
            lessButton.setEnabled(false);
        } else {
            lessButton.setEnabled(true);
        }
        numberView.setText(String.valueOf(this.number));
    }

    /**
     * Receives each button-driven value; setNumber, setMaxNumber and setMinNumber do not call it.
     */
    public interface OnNumberChangeListener {
        void onNumberChanged(int number);
    }
}

/*
 * Shows a picture, a caption and a check mark inside a square box, and switches them between a
 * normal and an active look. The two-argument constructor reads both looks from the IdentityView
 * styleable attributes and inflates layout_identity into this view. It then finds the four parts
 * and applies the normal look with the check mark hidden. setActive later applies the chosen look,
 * and a part whose value is missing from that look keeps what it last showed.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;

/**
 * custom View for selecting an identity, with a normal and an active look
 */
public class IdentityView extends LinearLayout {

    private SquareLinearLayout squareLayout;
    private ImageView picView;
    private TextView descView;
    private ImageView checkedView;

    private Drawable normalBackground;
    private Drawable activeBackground;
    /**
     * Resource ids are -1 when the attribute is absent, and every use below applies an id only
     * when it is above zero.
     */
    private int normalImageRes;
    private int activeImageRes;
    /**
     * These hold color resource ids, not color values, and are resolved through getColor each time
     * they are applied.
     */
    private int normalTextColor;
    private int activeTextColor;
    private int textRes;


    public IdentityView(Context context) {
        super(context);
    }

    public IdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.IdentityView, 0, 0);

        try {
            // The indexes follow the order of the generated R.styleable.IdentityView array, so
            // they can shift if that attribute declaration changes.
            normalBackground = ta.getDrawable(4);
            activeBackground = ta.getDrawable(0);
            normalImageRes = ta.getResourceId(6, -1);
            activeImageRes = ta.getResourceId(2, -1);
            normalTextColor = ta.getResourceId(5, -1);
            activeTextColor = ta.getResourceId(1, -1);
            textRes = ta.getResourceId(3, -1);

        } finally {
            // Recycling in finally returns the array even if a read throws.
            ta.recycle();
        }

        //layout inflate
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true makes the inflated views children of this layout, which is
        // what lets findViewById below find them.
        layoutInflater.inflate(R.layout.layout_identity, this, true);

        squareLayout = (SquareLinearLayout) findViewById(R.id.squareLinearLayout);
        picView = (ImageView) findViewById(R.id.imageViewPic);
        descView = (TextView) findViewById(R.id.textViewDesc);
        checkedView = (ImageView) findViewById(R.id.imageViewChecked);

        if (normalBackground != null) squareLayout.setBackground(normalBackground);
        if (normalImageRes > 0) picView.setImageResource(normalImageRes);
        if (textRes > 0) descView.setText(textRes);
        if (normalTextColor > 0) descView.setTextColor(getResources().getColor(normalTextColor));

        checkedView.setVisibility(View.GONE);
    }

    /**
     * For example, with an active background but no normal one, setActive(false) leaves the active
     * background showing.
     */
    public void setActive(boolean isActive) {

        if (isActive) {
            if (activeBackground != null) squareLayout.setBackground(activeBackground);
            if (activeImageRes > 0) picView.setImageResource(activeImageRes);
            if (activeTextColor > 0) descView.setTextColor(getResources().getColor(activeTextColor));
            checkedView.setVisibility(View.VISIBLE);
        } else {
            if (normalBackground != null) squareLayout.setBackground(normalBackground);
            if (normalImageRes > 0) picView.setImageResource(normalImageRes);
            if (normalTextColor > 0) descView.setTextColor(getResources().getColor(normalTextColor));
            checkedView.setVisibility(View.GONE);
        }
    }


}

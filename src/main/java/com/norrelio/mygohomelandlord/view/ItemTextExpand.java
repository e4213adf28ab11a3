/*
 * Shows a title row over a text block that slides open or shut, and turns an arrow, when the view
 * with id linearLayout is tapped. A tap flips the expanded flag and setExpand sets it. Both then
 * pass the flag, the arrow and the content view to the static animateExpand. That method turns the
 * arrow half a turn and slides the content in from one own height above or back out. It sets the
 * content to GONE only once a closing slide ends.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;

/**
 * item with a title and expandable/collapsible content
 */
public class ItemTextExpand extends LinearLayout {

    ImageView arrowView;
    TextView titleView;
    TextView contentView;
    /**
     * Starts false, so the first tap runs the expanding animation.
     */
    boolean expanded;


    public ItemTextExpand(Context context) {
        // Delegates so that inflation and the click handler are set up in one place.
        this(context, null);
    }

    public ItemTextExpand(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_text_expand, this, true);

        arrowView = (ImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        contentView = (TextView) findViewById(R.id.textViewContent);

        View linearLayout = findViewById(R.id.linearLayout);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                animateExpand(expanded, arrowView, contentView);
            }
        });
    }

    public void setTextViewTitle(String title) {
        titleView.setText(title);
    }

    public void setTextViewContent(String content) {
        contentView.setText(content);
    }

    public void setTextViewContentHtml(String htmlContent) {
        UiUtil.setHtmlText(contentView, htmlContent);
    }

    /**
     * Animates even when isExpand equals the current state, so setting the same value again
     * replays the slide.
     */
    public void setExpand(boolean isExpand) {
        expanded = isExpand;
        animateExpand(expanded, arrowView, contentView);
    }

    /**
     * views[0] must be the arrow and views[1] the content; with fewer than two views this throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void animateExpand(final boolean expand, final View... views) {
        //animate arrow
        RotateAnimation rotate = new RotateAnimation(expand ? 0 : 180, expand ? 180 : 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Expanding turns the arrow from 0 to 180 degrees and collapsing turns it from 180 to 360,
        // which looks the same as 0; fill-after keeps the end angle once the animation stops.
        rotate.setDuration(250);
        rotate.setFillAfter(true);
        views[0].startAnimation(rotate);

        //animate content
        views[1].setVisibility(View.VISIBLE);
        // The content is made visible first so that a closing slide is seen too; the slide moves
        // between one own height above and the resting place.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, expand ? -1.0f : 0.0f, Animation.RELATIVE_TO_SELF, expand ? 0.0f : -1.0f);
        translate.setDuration(250);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a collapse hides the content at the end; an expand leaves it VISIBLE.
                if (!expand) {
                    views[1].setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        views[1].startAnimation(translate);

    }



}

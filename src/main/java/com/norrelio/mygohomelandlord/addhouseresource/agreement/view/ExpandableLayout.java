/*
 * Collapsible section: initViews finds the arrow, title and content children and hooks a click on
 * the frame layout. Each tap flips expanded and calls animateExpand, which spins the arrow and
 * slides the content. setExpand drives the same animation from code. initViews must run after the
 * children exist and before setExpand, because both paths pass arrowImage and contentLayout to
 * animateExpand, which dereferences them.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;

public class ExpandableLayout extends LinearLayout {
    /**
     * Starts false, so the first tap expands.
     */
    boolean expanded;
    ImageView arrowImage;
    TextView titleView;
    LinearLayout contentLayout;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        arrowImage = (ImageView) this.findViewById(R.id.imageView);
        titleView = (TextView) this.findViewById(R.id.textViewTitle);
        contentLayout = (LinearLayout) this.findViewById(R.id.linearLayoutContent);
        this.findViewById(R.id.frameLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                expanded = !expanded;
                animateExpand(expanded, arrowImage, contentLayout);
            }
        });
    }

    /**
     * Animates even when isExpand equals the current state.
     */
    public void setExpand(boolean isExpand) {
        expanded = isExpand;
        animateExpand(expanded, arrowImage, contentLayout);
    }

    /**
     * views[0] is rotated and views[1] is slid, so callers must pass at least two views.
     */
    public static void animateExpand(final boolean expand, final View... views) {
        RotateAnimation rotateAnimation;
        // Expanding turns the arrow from 0 to 180 degrees about its centre. Collapsing turns it
        // from 180 to 360, which looks the same as 0. setFillAfter keeps the final angle once the
        // 250 ms run ends.
        rotateAnimation = new RotateAnimation(expand ? 0 : 180, expand ? 180 : 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(250);
        rotateAnimation.setFillAfter(true);
        views[0].startAnimation(rotateAnimation);
        // Made visible before the slide so that the collapse motion is seen too; it is hidden only
        // when that slide ends.
        views[1].setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation;
        // Y moves by the view's own height. Expanding goes from -1 (one height above) to 0;
        // collapsing goes from 0 to -1.
        translateAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, expand ? -1.0f : 0.0f, TranslateAnimation.RELATIVE_TO_SELF, expand ? 0.0f : -1.0f
        );
        translateAnimation.setDuration(250);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!expand) {
                    views[1].setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        views[1].startAnimation(translateAnimation);
    }
}

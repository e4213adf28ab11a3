/*
 * Shows a six-stage horizontal progress track of labels, dots and connector lines, and highlights
 * every stage up to a chosen one. The constructor that takes attributes inflates the layout, looks
 * up all child views and calls resetProgress to paint everything grey with ring-sized dots.
 * setStep resets the track and then repaints it in three passes. A fall-through switch colours the
 * chosen stage and all earlier ones red. A second switch swaps only the current stage's dot for a
 * larger filled dot. A posted runnable then scrolls the horizontal scroller so the current label
 * sits near the left edge.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

public class BookingLongProgressView extends LinearLayout {

    /**
     * Stages in track order; setStep relies on this order, because entering its first switch at a
     * later case falls through every earlier one.
     */
    public enum ProgressStep {STEP_1, STEP_2, STEP_3, STEP_4, STEP_5, STEP_6}

    /**
     * Pixel size of the filled dot that marks the current stage, converted from 15 dp in the
     * inflating constructor.
     */
    private int dotSize;
    /**
     * Pixel size for every other dot, both the empty ones and the reached rings, converted from 11
     * dp.
     */
    private int ringSize;

    /**
     * Last step given to setStep. The posted scroll runnable reads this again when it runs, so if
     * setStep is called twice before it runs, both runnables scroll to the latest step.
     */
    private ProgressStep step = ProgressStep.STEP_1;

    private TextView labelPaying;
    private TextView labelConfirming;
    private TextView labelChecking;
    private TextView labelPayOnline;
    private TextView labelUploadContract;
    private TextView labelCheckedContract;

    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;

    /**
     * Each stage from 2 to 6 has two line segments, a and b, and stage 1 has none; a pair turns
     * red when its stage is reached.
     */
    private View connector2a;
    private View connector2b;
    private View connector3a;
    private View connector3b;
    private View connector4a;
    private View connector4b;
    private View connector5a;
    private View connector5b;
    private View connector6a;
    private View connector6b;

    private HorizontalScrollView scrollView;

    private Context context;

    public BookingLongProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can resolve them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_booking_long_progress, this, true);

        // Converted once here; setViewSize writes these values straight into layout params as
        // pixels.
        dotSize = DensityUtils.dpToPx(getContext(), 15f);
        ringSize = DensityUtils.dpToPx(getContext(), 11f);

        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        labelPaying = (TextView) findViewById(R.id.textViewPaying);
        labelConfirming = (TextView) findViewById(R.id.textViewConfirming);
        labelChecking = (TextView) findViewById(R.id.textViewChecking);
        labelPayOnline = (TextView) findViewById(R.id.textViewPayOnline);
        labelUploadContract = (TextView) findViewById(R.id.textViewUploadContract);
        labelCheckedContract = (TextView) findViewById(R.id.textViewCheckedContract);

        dot1 = (ImageView) findViewById(R.id.imageViewDot1);
        dot2 = (ImageView) findViewById(R.id.imageViewDot2);
        dot3 = (ImageView) findViewById(R.id.imageViewDot3);
        dot4 = (ImageView) findViewById(R.id.imageViewDot4);
        dot5 = (ImageView) findViewById(R.id.imageViewDot5);
        dot6 = (ImageView) findViewById(R.id.imageViewDot6);

        connector2a = findViewById(R.id.viewLine2_1);
        connector2b = findViewById(R.id.viewLine2_2);
        connector3a = findViewById(R.id.viewLine3_1);
        connector3b = findViewById(R.id.viewLine3_2);
        connector4a = findViewById(R.id.viewLine4_1);
        connector4b = findViewById(R.id.viewLine4_2);
        connector5a = findViewById(R.id.viewLine5_1);
        connector5b = findViewById(R.id.viewLine5_2);
        connector6a = findViewById(R.id.viewLine6_1);
        connector6b = findViewById(R.id.viewLine6_2);

        // Leaves the track all grey; step starts as STEP_1, but nothing is highlighted until
        // setStep is called.
        resetProgress();
    }

    /**
     * Only stores the context: no layout is inflated, the child view fields stay null and both
     * sizes stay 0, so setStep and resetProgress depend on the other constructor having run.
     */
    public BookingLongProgressView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Worked example: STEP_3 enters the first switch at case STEP_3 and falls through STEP_2 and
     * STEP_1. Labels 1–3, dots 1–3 and connectors 2a–3b turn red, while stages 4–6 keep the grey
     * from resetProgress. The second switch then makes only dot 3 the 15 dp filled dot.
     */
    public void setStep(ProgressStep step) {
        this.step = step;
        // Resetting first clears the highlights of a previous, later step, because the switches
        // below only ever add red.
        resetProgress();

        // No case has a break, so starting at the chosen step runs every case below it and marks
        // all earlier stages as reached with the ring drawable.
        switch (this.step) {
            case STEP_6:
                labelCheckedContract.setTextColor(getResources().getColor(R.color.red_ed3c48));
                dot6.setImageResource(R.drawable.ic_red_round_nor);
                setViewSize(dot6, ringSize, ringSize);

                connector6a.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
                connector6b.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
            case STEP_5:
                labelUploadContract.setTextColor(getResources().getColor(R.color.red_ed3c48));
                dot5.setImageResource(R.drawable.ic_red_round_nor);
                setViewSize(dot5, ringSize, ringSize);

                connector5a.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
                connector5b.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
            case STEP_4:
                labelPayOnline.setTextColor(getResources().getColor(R.color.red_ed3c48));
                dot4.setImageResource(R.drawable.ic_red_round_nor);
                setViewSize(dot4, ringSize, ringSize);

                connector4a.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
                connector4b.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
            case STEP_3:
                labelChecking.setTextColor(getResources().getColor(R.color.red_ed3c48));
                dot3.setImageResource(R.drawable.ic_red_round_nor);
                setViewSize(dot3, ringSize, ringSize);

                connector3a.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
                connector3b.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
            case STEP_2:
                labelConfirming.setTextColor(getResources().getColor(R.color.red_ed3c48));
                dot2.setImageResource(R.drawable.ic_red_round_nor);
                setViewSize(dot2, ringSize, ringSize);

                connector2a.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
                connector2b.setBackgroundColor(getResources().getColor(R.color.red_ed3c48));
            case STEP_1:
                labelPaying.setTextColor(getResources().getColor(R.color.red_ed3c48));
                dot1.setImageResource(R.drawable.ic_red_round_nor);
                setViewSize(dot1, ringSize, ringSize);
            default:
                break;
        }

        // Runs after the fall-through pass so that the current stage's ring is replaced by the
        // larger filled dot; each case breaks, so exactly one dot changes.
        switch (this.step) {
            case STEP_6:
                dot6.setImageResource(R.drawable.ic_red_dot_nor);
                setViewSize(dot6, dotSize, dotSize);
                break;
            case STEP_5:
                dot5.setImageResource(R.drawable.ic_red_dot_nor);
                setViewSize(dot5, dotSize, dotSize);
                break;
            case STEP_4:
                dot4.setImageResource(R.drawable.ic_red_dot_nor);
                setViewSize(dot4, dotSize, dotSize);
                break;
            case STEP_3:
                dot3.setImageResource(R.drawable.ic_red_dot_nor);
                setViewSize(dot3, dotSize, dotSize);
                break;
            case STEP_2:
                dot2.setImageResource(R.drawable.ic_red_dot_nor);
                setViewSize(dot2, dotSize, dotSize);
                break;
            case STEP_1:
                dot1.setImageResource(R.drawable.ic_red_dot_nor);
                setViewSize(dot1, dotSize, dotSize);
                break;
            default:
                break;
        }

        // Posted so that it runs after the pending layout pass. setViewSize has just requested a
        // new layout, and the labels' getLeft values only hold once they are laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                switch (BookingLongProgressView.this.step) {
                    case STEP_6:
                        // Puts the current label 20 px from the visible left edge, so a label
                        // whose left is at 300 px scrolls the view to x 280. HorizontalScrollView
                        // clamps scrollTo, so labels near the start end up at scroll position 0.
                        scrollView.scrollTo(labelCheckedContract.getLeft() - 20, 0);
                        break;
                    case STEP_5:
                        scrollView.scrollTo(labelUploadContract.getLeft() - 20, 0);
                        break;
                    case STEP_4:
                        scrollView.scrollTo(labelPayOnline.getLeft() - 20, 0);
                        break;
                    case STEP_3:
                        scrollView.scrollTo(labelChecking.getLeft() - 20, 0);
                        break;
                    case STEP_2:
                        scrollView.scrollTo(labelConfirming.getLeft() - 20, 0);
                        break;
                    case STEP_1:
                        scrollView.scrollTo(labelPaying.getLeft() - 20, 0);
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Gives every label, dot and connector the not-reached look: grey text, the empty dot drawable
     * at ring size, and light grey lines. setStep calls this first and then overwrites only the
     * stages up to the chosen one.
     */
    private void resetProgress() {
        labelPaying.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        labelConfirming.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        labelChecking.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        labelPayOnline.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        labelUploadContract.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
        labelCheckedContract.setTextColor(getResources().getColor(R.color.grey_b4b1ad));

        dot1.setImageResource(R.drawable.ic_dot_none);
        dot2.setImageResource(R.drawable.ic_dot_none);
        dot3.setImageResource(R.drawable.ic_dot_none);
        dot4.setImageResource(R.drawable.ic_dot_none);
        dot5.setImageResource(R.drawable.ic_dot_none);
        dot6.setImageResource(R.drawable.ic_dot_none);

        // Sizes are reset as well, because an earlier setStep may have enlarged one dot to
        // dotSize.
        setViewSize(dot1, ringSize, ringSize);
        setViewSize(dot2, ringSize, ringSize);
        setViewSize(dot3, ringSize, ringSize);
        setViewSize(dot4, ringSize, ringSize);
        setViewSize(dot5, ringSize, ringSize);
        setViewSize(dot6, ringSize, ringSize);

        connector2a.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector2b.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector3a.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector3b.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector4a.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector4b.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector5a.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector5b.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector6a.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        connector6b.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
    }

    /**
     * Takes height before width; every caller passes the same value for both. It changes the
     * existing layout params in place, so the view must already have params, which views inflated
     * from XML do. requestLayout applies the change.
     */
    private static void setViewSize(ImageView view, int height, int width) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}

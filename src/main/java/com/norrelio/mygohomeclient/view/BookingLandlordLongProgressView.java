/*
 * Draws a six-step horizontal progress bar. Every step up to and including the current one gets an
 * orange title, orange dot and orange connecting lines, while later steps stay grey; the current
 * step's dot is then swapped for a different drawable at a larger size. setStep always begins with
 * resetProgressViews, so moving back to an earlier step clears colours left by a later one. After
 * the views change, a posted task scrolls the HorizontalScrollView toward steps 5, 6 or 3. Only
 * the two-argument constructor inflates the layout and finds the child views.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

public class BookingLandlordLongProgressView extends LinearLayout {
    private Context context;
    /**
     * These views are public, but the next setStep or reset overwrites any colour, image or size a
     * caller sets on them.
     */
    public TextView stepTitle1, stepTitle2, stepTitle3, stepTitle4, stepTitle5, stepTitle6;
    public ImageView stepDot1, stepDot2, stepDot3, stepDot4, stepDot5, stepDot6;
    public ImageView line1, line2, line3, line4, line5;
    public ImageView line2Part, line3Part, line4Part, line5Part;
    public ImageView line6;
    /**
     * 15 dp in pixels, used only for the current step's dot.
     */
    private int normalDotSize;
    /**
     * 11 dp in pixels, used for every dot after a reset and for completed steps, which makes the
     * current dot the larger one.
     */
    public int activeDotSize;
    /**
     * Defaults to STEP_1, but nothing is highlighted until setStep runs. The posted scroll task
     * reads this field when it runs, so it sees the latest setStep value, not necessarily the one
     * that posted it.
     */
    ProgressStep step = ProgressStep.STEP_1;
    HorizontalScrollView scrollView;

    public BookingLandlordLongProgressView(Context context) {
        super(context);
        this.context = context;
    }


    public BookingLandlordLongProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_landlord_booking_long_progress, this, true);
        // Pixel sizes are computed once here from the view's context, so they follow the screen
        // density.
        normalDotSize = DensityUtils.dpToPx(getContext(), 15);
        activeDotSize = DensityUtils.dpToPx(getContext(), 11);
        stepTitle1 = findViewById(R.id.textView1);
        stepTitle2 = findViewById(R.id.textView2);
        stepTitle3 = findViewById(R.id.textView3);
        stepTitle4 = findViewById(R.id.textView4);
        stepTitle5 = findViewById(R.id.textView5);
        stepTitle6 = findViewById(R.id.textView6);

        stepDot1 = findViewById(R.id.imageViewDot1);
        stepDot2 = findViewById(R.id.imageViewDot2);
        stepDot3 = findViewById(R.id.imageViewDot3);
        stepDot4 = findViewById(R.id.imageViewDot4);
        stepDot5 = findViewById(R.id.imageViewDot5);
        stepDot6 =  findViewById(R.id.imageViewDot6);

        line1 = findViewById(R.id.imageViewLine1);
        line2 = findViewById(R.id.imageViewLine2);
        line2Part = findViewById(R.id.imageViewLine2_1);
        line3 = findViewById(R.id.imageViewLine3);
        line3Part = findViewById(R.id.imageViewLine3_1);
        line4 = findViewById(R.id.imageViewLine4);
        line4Part = findViewById(R.id.imageViewLine4_1);
        line5 = findViewById(R.id.imageViewLine5);
        line5Part = findViewById(R.id.imageViewLine5_1);
        line6 = findViewById(R.id.imageViewLine6);
        scrollView = findViewById(R.id.horizontalScrollView);
        // Starts fully grey with empty dots, so without a setStep call no step appears highlighted
        // even though step defaults to STEP_1.
        resetProgressViews();
    }

    public enum ProgressStep {
        STEP_1,
        STEP_2,
        STEP_3,
        STEP_4,
        STEP_5,
        STEP_6
    }

    /**
     * The first switch relies on fall-through: no case before STEP_1 has a break, so STEP_4 runs
     * its own block and then those for STEP_3, STEP_2 and STEP_1, colouring steps 4 down to 1. The
     * second switch re-styles only the current step's dot.
     */
    public void setStep(ProgressStep step) {
        this.step = step;
        resetProgressViews();
        switch (this.step) {
            case STEP_6:
                stepTitle6.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot6.setImageResource(R.drawable.ic_orange_round_nor);
                setViewSize(stepDot6, activeDotSize, activeDotSize);
                line6.setImageResource(R.color.orange_f88008);
                line5.setImageResource(R.color.orange_f88008);
            case STEP_5:
                stepTitle5.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot5.setImageResource(R.drawable.ic_orange_round_nor);
                setViewSize(stepDot5, activeDotSize, activeDotSize);
                line5Part.setImageResource(R.color.orange_f88008);
                line4.setImageResource(R.color.orange_f88008);
            case STEP_4:
                stepTitle4.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot4.setImageResource(R.drawable.ic_orange_round_nor);
                setViewSize(stepDot4, activeDotSize, activeDotSize);
                line4Part.setImageResource(R.color.orange_f88008);
                line3.setImageResource(R.color.orange_f88008);
            case STEP_3:
                stepTitle3.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot3.setImageResource(R.drawable.ic_orange_round_nor);
                setViewSize(stepDot3, activeDotSize, activeDotSize);
                line3Part.setImageResource(R.color.orange_f88008);
                line2.setImageResource(R.color.orange_f88008);
            case STEP_2:
                stepTitle2.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot2.setImageResource(R.drawable.ic_orange_round_nor);
                setViewSize(stepDot2, activeDotSize, activeDotSize);
                line2Part.setImageResource(R.color.orange_f88008);
                line1.setImageResource(R.color.orange_f88008);
            case STEP_1:
                stepTitle1.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot1.setImageResource(R.drawable.ic_orange_round_nor);
                setViewSize(stepDot1, activeDotSize, activeDotSize);
                break;
        }
        // Runs after the fill, so the current step ends with the ic_dot_nor drawable at 15 dp
        // while its title stays orange.
        switch (this.step) {
            case STEP_6:
                stepDot6.setImageResource(R.drawable.ic_dot_nor);
                setViewSize(stepDot6, normalDotSize, normalDotSize);
                break;
            case STEP_5:
                stepDot5.setImageResource(R.drawable.ic_dot_nor);
                setViewSize(stepDot5, normalDotSize, normalDotSize);
                break;
            case STEP_4:
                stepDot4.setImageResource(R.drawable.ic_dot_nor);
                setViewSize(stepDot4, normalDotSize, normalDotSize);
                break;
            case STEP_3:
                stepDot3.setImageResource(R.drawable.ic_dot_nor);
                setViewSize(stepDot3, normalDotSize, normalDotSize);
                break;
            case STEP_2:
                stepDot2.setImageResource(R.drawable.ic_dot_nor);
                setViewSize(stepDot2, normalDotSize, normalDotSize);
                break;
            case STEP_1:
                stepDot1.setImageResource(R.drawable.ic_dot_nor);
                setViewSize(stepDot1, normalDotSize, normalDotSize);
                break;
        }
        // scroll
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Steps 5 and 6 jump to the right end. Step 3 scrolls to the midpoint of the dot's
                // left and right edges within its parent, so left 300 and right 330 give an x of
                // 315. Steps 1, 2 and 4 leave the scroll position as it was.
                switch (BookingLandlordLongProgressView.this.step) {
                    case STEP_6:
                    case STEP_5:
                        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        break;
                    case STEP_3:
                        scrollView.scrollTo((stepDot3.getRight()+stepDot3.getLeft())/2,0);
                        break;
                }
            }
        });
    }

    /**
     * Returns every title, dot and line to the grey, empty, 11 dp state; setStep depends on this
     * so no orange is left over from a previously shown later step.
     */
    private void resetProgressViews() {
        stepTitle1.setTextColor(getResources().getColor(R.color.grey_dddddd));
        stepTitle2.setTextColor(getResources().getColor(R.color.grey_dddddd));
        stepTitle3.setTextColor(getResources().getColor(R.color.grey_dddddd));
        stepTitle4.setTextColor(getResources().getColor(R.color.grey_dddddd));
        stepTitle5.setTextColor(getResources().getColor(R.color.grey_dddddd));
        stepTitle6.setTextColor(getResources().getColor(R.color.grey_dddddd));
        stepDot1.setImageResource(R.drawable.ic_dot_none);
        stepDot2.setImageResource(R.drawable.ic_dot_none);
        stepDot3.setImageResource(R.drawable.ic_dot_none);
        stepDot4.setImageResource(R.drawable.ic_dot_none);
        stepDot5.setImageResource(R.drawable.ic_dot_none);
        stepDot6.setImageResource(R.drawable.ic_dot_none);
        setViewSize(stepDot1, activeDotSize, activeDotSize);
        setViewSize(stepDot2, activeDotSize, activeDotSize);
        setViewSize(stepDot3, activeDotSize, activeDotSize);
        setViewSize(stepDot4, activeDotSize, activeDotSize);
        setViewSize(stepDot5, activeDotSize, activeDotSize);
        setViewSize(stepDot6, activeDotSize, activeDotSize);
        line1.setImageResource(R.color.grey_dddddd);
        line2.setImageResource(R.color.grey_dddddd);
        line3.setImageResource(R.color.grey_dddddd);
        line4.setImageResource(R.color.grey_dddddd);
        line5.setImageResource(R.color.grey_dddddd);
        line6.setImageResource(R.color.grey_dddddd);
        line2Part.setImageResource(R.color.grey_dddddd);
        line3Part.setImageResource(R.color.grey_dddddd);
        line4Part.setImageResource(R.color.grey_dddddd);
        line5Part.setImageResource(R.color.grey_dddddd);
    }

    /**
     * The parameter order is height then width, though every call here passes equal values. The
     * existing LayoutParams are changed in place, so the view must already have params, and
     * requestLayout is needed for the new size to take effect.
     */
    public static void setViewSize(ImageView view, int height, int width) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}

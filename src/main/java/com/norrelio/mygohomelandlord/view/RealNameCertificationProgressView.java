/*
 * Draws a three-stage progress indicator for real-name certification: three labels, three dots and
 * two lines of three segments each, all recoloured whenever setStep is called. setStep first greys
 * everything through resetProgress. A falling-through switch then turns the chosen stage and every
 * earlier one orange, and a second switch swaps the current stage's dot for a larger plain one.
 * Success and failure both occupy the third stage and differ only in the third label's wording.
 */
package com.norrelio.mygohomelandlord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;

public class RealNameCertificationProgressView extends LinearLayout {

    private Context context;

    private Step step = Step.STEP_1;

    //label of the realName progress
    private TextView writingLabel;
    private TextView certificatingLabel;
    private TextView certificatedLabel;

    //dots of the progress
    private ImageView stepDot1;
    private ImageView stepDot2;
    private ImageView stepDot3;
    private int dotSize;
    private int highlightDotSize;

    //the lines between the dots
    private View line2Segment1;
    private View line2Segment2;
    private View line2Segment3;
    private View line3Segment1;
    private View line3Segment2;
    private View line3Segment3;

    /**
     * Keeps only the context and inflates nothing, leaving every child field null, so
     * resetProgress and setStep need an instance built by the attribute constructor.
     */
    public RealNameCertificationProgressView(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Inflates the layout, caches the children and starts with everything grey; step stays STEP_1,
     * but nothing is highlighted until setStep is called.
     */
    public RealNameCertificationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_real_name_certification_progress, this, true);

        // dotSize (15dp) is used for the current stage's dot and highlightDotSize (11dp) for the
        // orange dots of earlier stages, so the current dot is drawn larger.
        dotSize = DensityUtils.dpToPx(getContext(), 15);
        highlightDotSize = DensityUtils.dpToPx(getContext(), 11);

        writingLabel = (TextView) findViewById(R.id.textViewWriting);
        certificatingLabel = (TextView) findViewById(R.id.textViewCertificating);
        certificatedLabel = (TextView) findViewById(R.id.textViewCertificated);

        stepDot1 = (ImageView) findViewById(R.id.imageViewDot1);
        stepDot2 = (ImageView) findViewById(R.id.imageViewDot2);
        stepDot3 = (ImageView) findViewById(R.id.imageViewDot3);

        line2Segment1 = findViewById(R.id.viewLine2_1);
        line2Segment2 = findViewById(R.id.viewLine2_2);
        line2Segment3 = findViewById(R.id.viewLine2_3);
        line3Segment1 = findViewById(R.id.viewLine3_1);
        line3Segment2 = findViewById(R.id.viewLine3_2);
        line3Segment3 = findViewById(R.id.viewLine3_3);

        resetProgress();
    }

    /**
     * Greys all labels and lines and blanks all dots, so setStep can paint from a neutral state.
     * It changes colours and drawables only, leaving dot layout sizes and label text as they were.
     */
    private void resetProgress() {
        writingLabel.setTextColor(getResources().getColor(R.color.grey_dddddd));
        certificatingLabel.setTextColor(getResources().getColor(R.color.grey_dddddd));
        certificatedLabel.setTextColor(getResources().getColor(R.color.grey_dddddd));

        stepDot1.setImageResource(R.drawable.ic_dot_none);
        stepDot2.setImageResource(R.drawable.ic_dot_none);
        stepDot3.setImageResource(R.drawable.ic_dot_none);

        line2Segment1.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        line2Segment2.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        line2Segment3.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        line3Segment1.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        line3Segment2.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
        line3Segment3.setBackgroundColor(getResources().getColor(R.color.grey_dddddd));
    }

    public void setStep(Step step) {
        this.step = step;

        resetProgress();

        // Only these two outcomes rewrite the third label's text; the in-progress stages leave it
        // unchanged.
        if (this.step == Step.STEP_FAIL) {
            certificatedLabel.setText(context.getString(R.string.real_name_no_pass));
        }

        if (this.step == Step.STEP_SUCCESS) {
            certificatedLabel.setText(context.getString(R.string.real_name_pass));
        }

        // highlight the current step and every step before it
        switch (this.step) {
            case STEP_FAIL:
            case STEP_SUCCESS:
                certificatedLabel.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot3.setImageResource(R.drawable.ic_orange_round_nor);
                stepDot3.getLayoutParams().width = highlightDotSize;
                stepDot3.getLayoutParams().height = highlightDotSize;
                line3Segment1.setBackgroundColor(getResources().getColor(R.color.orange_f88008));
                line3Segment2.setBackgroundColor(getResources().getColor(R.color.orange_f88008));
                line3Segment3.setBackgroundColor(getResources().getColor(R.color.orange_f88008));
            case STEP_2:
                certificatingLabel.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot2.setImageResource(R.drawable.ic_orange_round_nor);
                stepDot2.getLayoutParams().width = highlightDotSize;
                stepDot2.getLayoutParams().height = highlightDotSize;
                line2Segment1.setBackgroundColor(getResources().getColor(R.color.orange_f88008));
                line2Segment2.setBackgroundColor(getResources().getColor(R.color.orange_f88008));
                line2Segment3.setBackgroundColor(getResources().getColor(R.color.orange_f88008));
            case STEP_1:
                writingLabel.setTextColor(getResources().getColor(R.color.orange_f88008));
                stepDot1.setImageResource(R.drawable.ic_orange_round_nor);
                stepDot1.getLayoutParams().width = highlightDotSize;
                stepDot1.getLayoutParams().height = highlightDotSize;
                // Stage 1 colours no line; this break ends the fall-through.
                break;
            default:
                break;
        }

        // Overrides the current stage's dot only: the 11dp orange dot just set becomes a 15dp
        // ic_dot_nor dot. For STEP_SUCCESS this leaves dots 1 and 2 orange and small, and dot 3
        // plain and larger.
        switch (this.step) {
            case STEP_1:
                stepDot1.getLayoutParams().width = dotSize;
                stepDot1.getLayoutParams().height = dotSize;
                stepDot1.setImageResource(R.drawable.ic_dot_nor);
                break;
            case STEP_2:
                stepDot2.getLayoutParams().width = dotSize;
                stepDot2.getLayoutParams().height = dotSize;
                stepDot2.setImageResource(R.drawable.ic_dot_nor);
                break;
            case STEP_SUCCESS:
            case STEP_FAIL:
                stepDot3.getLayoutParams().width = dotSize;
                stepDot3.getLayoutParams().height = dotSize;
                stepDot3.setImageResource(R.drawable.ic_dot_nor);
                break;
        }
    }

    /**
     * Stages in display order; STEP_SUCCESS and STEP_FAIL both map to the third dot and label.
     */
    public enum Step {
        STEP_1,
        STEP_2,
        STEP_SUCCESS,
        STEP_FAIL,
    }
}

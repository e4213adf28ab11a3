/*
 * Shows five star images as a rating and, when editable, lets a touch or drag set a whole-star
 * rating. A task posted after layout splits the width into star slots and records where each slot
 * starts. onTouch maps the touch x to a slot through hitStarIndex, fills stars up to it with
 * fillStars and reports the rating to the listener. setRating draws a possibly fractional rating
 * in half-star steps. Both paths first reset every star to hollow and write the rating field that
 * getRating returns.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrelio.live.customer.R;

import java.util.ArrayList;

public class RatingBarView extends LinearLayout implements View.OnTouchListener {

    private int maxStars = 5;
    private int gapWeight = 4;
    private Context context;
    private float rating;

    private RatingListener ratingListener;

    /**
     * Touches are ignored until setEditable(true).
     */
    private boolean editable = false;

    private ArrayList<Float> starStartPositions = new ArrayList<>();
    private ArrayList<Float> starEndPositions = new ArrayList<>();

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    public RatingBarView(Context context) {
        super(context);
        this.context = context;
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_rating_star, this, true);

        star1 = (ImageView) findViewById(R.id.starImageView1);
        star2 = (ImageView) findViewById(R.id.starImageView2);
        star3 = (ImageView) findViewById(R.id.starImageView3);
        star4 = (ImageView) findViewById(R.id.starImageView4);
        star5 = (ImageView) findViewById(R.id.starImageView5);
        setOnTouchListener(this);
        // Posted so it runs after layout, when getWidth is no longer 0; until then the start list
        // is empty and every touch maps to index -1.
        post(new Runnable() {
            @Override
            public void run() {
                float width = getWidth();
                // The width is cut into maxStars * 7 + gapWeight units, 39 with the defaults. Each
                // star is 7 units wide and stars start 8 units apart, so a 390 px width gives 10
                // px units and starts at 0, 80, 160, 240 and 320.
                float starWidth = width / (float) (maxStars * 7 + gapWeight);
                for (int i = 0; i < maxStars; i++) {
                    starEndPositions.add(i * starWidth * 8 + starWidth);
                    starEndPositions.add(i * starWidth * 8 + 7 * starWidth);
                }
                for (int i = 0; i < maxStars; i++) {
                    starStartPositions.add(i * starWidth * 8);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!editable) return false;
                // fillStars sets rating to index + 1, so the listener gets a whole number from 0
                // to 5.
                int index = hitStarIndex(event.getX());
                fillStars(index);
                if (ratingListener != null) {
                    ratingListener.onRatingChanged((int) rating);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!editable) return false;
                index = hitStarIndex(event.getX());
                fillStars(index);
                if (ratingListener != null) {
                    ratingListener.onRatingChanged((int) rating);
                }
                break;
        }
        // Consumes the gesture only while editable, so a read-only bar lets touches reach its
        // parent.
        return editable;
    }

    /**
     * Scans slot starts from the last one down and returns the first that lies left of x, so x
     * inside a star or in the gap after it selects that star. With the starts above, x = 170 gives
     * 2, and x at or left of 0 gives -1.
     */
    private int hitStarIndex(float x) {
        int pos = -1;
        for (int i = starStartPositions.size() - 1; i >= 0; i--) {
            if (x > starStartPositions.get(i)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private void fillStars(int index) {
        resetStars();
        // Index -1 gives rating 0 and matches no case, so every star stays hollow.
        rating = index + 1;
        // Cases fall through, so index 2 fills stars 3, 2 and 1.
        switch (index) {
            case 4:
                star5.setImageResource(R.drawable.ic_fullstar);
            case 3:
                star4.setImageResource(R.drawable.ic_fullstar);
            case 2:
                star3.setImageResource(R.drawable.ic_fullstar);
            case 1:
                star2.setImageResource(R.drawable.ic_fullstar);
            case 0:
                star1.setImageResource(R.drawable.ic_fullstar);
        }
    }

    public void setRating(float ratingV) {
        // Values above 5 are capped, and the capped value, not the drawn half-star value, is
        // stored as rating.
        if (ratingV > 5) ratingV = 5;
        // index counts half stars: even values show a half star as the last one
        int index = (int) ((ratingV + 0.25) / 0.5) - 1;
        resetStars();
        // Falls through like fillStars. For 3.3, 3.55 / 0.5 truncates to 7, so index is 6: star 4
        // is half and stars 1 to 3 are full. 3.0 gives index 5 and three full stars, and anything
        // below 0.25 gives -1 with every star hollow.
        switch (index) {
            case 9:
            case 8:
                if (index == 8) {
                    star5.setImageResource(R.drawable.ic_halfstar);
                } else {
                    star5.setImageResource(R.drawable.ic_fullstar);
                }
            case 7:
            case 6:
                if (index == 6) {
                    star4.setImageResource(R.drawable.ic_halfstar);
                } else {
                    star4.setImageResource(R.drawable.ic_fullstar);
                }
            case 5:
            case 4:
                if (index == 4) {
                    star3.setImageResource(R.drawable.ic_halfstar);
                } else {
                    star3.setImageResource(R.drawable.ic_fullstar);
                }
            case 3:
            case 2:
                if (index == 2) {
                    star2.setImageResource(R.drawable.ic_halfstar);
                } else {
                    star2.setImageResource(R.drawable.ic_fullstar);
                }
            case 1:
            case 0:
                if (index == 0) {
                    star1.setImageResource(R.drawable.ic_halfstar);
                } else {
                    star1.setImageResource(R.drawable.ic_fullstar);
                }
        }
        rating = ratingV;
    }

    private void resetStars() {
        star5.setImageResource(R.drawable.ic_hollowstar);
        star4.setImageResource(R.drawable.ic_hollowstar);
        star3.setImageResource(R.drawable.ic_hollowstar);
        star2.setImageResource(R.drawable.ic_hollowstar);
        star1.setImageResource(R.drawable.ic_hollowstar);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public float getRating() {
        return rating;
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    public interface RatingListener {
        void onRatingChanged(int rating);
    }
}

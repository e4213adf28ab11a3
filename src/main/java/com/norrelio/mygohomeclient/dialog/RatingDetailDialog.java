/*
 * Shows one name with an overall rating and a list of named ratings. A caller fills it through
 * setRatingInfo before showing. onCreateView then inflates the layout, binds the name and rating
 * bar, and hands the review list to a ScoreDetailAdapter in a vertical RecyclerView. It also wires
 * the close text to dismiss. onResume resizes the window on every resume.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.adapter.ScoreDetailAdapter;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.util.List;

public class RatingDetailDialog extends DialogFragment {
    /**
     * Passed as-is to the adapter in onCreateView; setRatingInfo must run first, or the adapter
     * receives null.
     */
    private List<Review> reviews;
    private String name;
    private float rating;
    /**
     * Applied through setCancelable when the view is created.
     */
    public boolean cancelable = true;

    public static RatingDetailDialog newInstance() {
        RatingDetailDialog fragment = new RatingDetailDialog();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Store access variables for window and blank point
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Set the width of the dialog proportional to 95% of the screen width
        int width = size.x;
        int height = size.y;
        // Example: a screen 1080 px wide gives (int)(1080 * 0.95) = 1026 px, and the height wraps
        // the content.
        window.setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_rate_detail, null);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_radius_8_white);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        final TextView textViewClose = (TextView) layout.findViewById(R.id.textViewClose);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The close text is colored by the user's role from UserPrefs: orange when isLandlord() is
        // true, red otherwise.
        int color = UserPrefs.isLandlord()? R.color.orange_f88008 : R.color.red_ed3c48;
        textViewClose.setTextColor(getResources().getColor(color));
        TextView textViewName = (TextView) layout.findViewById(R.id.textViewName);
        RatingBarView ratingBarView = (RatingBarView) layout.findViewById(R.id.ratingBarView);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerViewRate);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling is off, so the list doesn't scroll separately from the dialog layout
        // that holds it.
        recyclerView.setNestedScrollingEnabled(false);
        ScoreDetailAdapter adapter = new ScoreDetailAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setScores(reviews);
        textViewName.setText(name);
        ratingBarView.setRating(rating);
        setCancelable(cancelable);
        return layout;
    }

    /**
     * Only stores the values. They reach the views when onCreateView runs, so calls made after the
     * view exists don't update the display.
     */
    public final void setRatingInfo(String name, final float firstStayRating, List<Review> reviews) {
        this.name = name;
        this.rating = firstStayRating;
        this.reviews = reviews;
    }

    /**
     * Plain holder of one labelled rating for the list; its fields are public and mutable.
     */
    public static final class Review {
        public Review(String name, float rating) {
            this.name = name;
            this.rating = rating;
        }

        public String name;
        public float rating;

    }

}

/*
 * Shows the reviews from RatingDetailDialog, each row pairing a name with a rating bar. The list
 * is supplied only through setScores, which refreshes all rows; until then, or after null is
 * passed, no rows are shown.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.dialog.RatingDetailDialog;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.util.List;

public final class ScoreDetailAdapter extends RecyclerView.Adapter {

    private List<RatingDetailDialog.Review> scores;

    /**
     * Keeps the list by reference; later edits to it show only after another setScores or notify
     * call.
     */
    public final void setScores(List<RatingDetailDialog.Review> scores) {
        this.scores = scores;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_score_detail, parent, false);
        ScoreViewHolder vh = new ScoreViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RatingDetailDialog.Review review = scores.get(position);

        ScoreViewHolder scoreViewHolder = (ScoreViewHolder) holder;
        // Name and rating are both set on every bind, so a recycled row keeps nothing from its
        // previous review.
        scoreViewHolder.titleView.setText(review.name);
        scoreViewHolder.ratingBar.setRating(review.rating);

    }

    @Override
    public final int getItemCount() {
        // A null list, as before setScores is called, is treated as empty.
        if (scores == null) {
            return 0;
        }
        return scores.size();
    }

    private final class ScoreViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RatingBarView ratingBar;
        private View rootView;

        public ScoreViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
            ratingBar = (RatingBarView) rootView.findViewById(R.id.ratingBarView);
        }
    }


}

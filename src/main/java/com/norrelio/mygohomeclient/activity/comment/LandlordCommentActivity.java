/*
 * Shows a landlord's overall rating, comment count, five per-category scores and full comment
 * list. onCreate wires the back button, the title and two RecyclerViews with their adapters, then
 * requests the landlord's comments using the LANDLORD_UUID intent extra. The success callback
 * writes the count text, rating bar, score rows and comments into those views and adapters, so
 * they must all be assigned before the request is enqueued.
 */
package com.norrelio.mygohomeclient.activity.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.CommentAdapter;
import com.norrelio.mygohomeclient.adapter.ScoreDetailAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.RatingDetailDialog;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class LandlordCommentActivity extends BaseActivity {

    TextView commentCountView;
    RatingBarView ratingBar;

    /**
     * Uses the default-locale formatter for the comment count; for example, 1234 becomes "1,234"
     * under an English locale.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();

    private String landlordUuid;

    private TextView titleView;

    private RecyclerView commentList;
    CommentAdapter commentAdapter;

    private RecyclerView rateList;
    ScoreDetailAdapter rateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        // Null if the extra is missing; the value is passed unchanged to the comment request.
        this.landlordUuid = getIntent().getStringExtra("LANDLORD_UUID");
        setContentView(R.layout.activity_landlord_comment);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        /*** set title ***/
        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(getString(R.string.all_comments));

        /*** set comment list ***/
        commentList = (RecyclerView) findViewById(R.id.recyclerViewCommentList);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Uses MODE_SIMPLE here, while the product and order comment screens use MODE_RATING_LINK.
        commentAdapter = new CommentAdapter(this, CommentAdapter.CommentMode.MODE_SIMPLE);
        commentList.setAdapter(commentAdapter);

        rateList = (RecyclerView) findViewById(R.id.recyclerViewRate);
        rateList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the score list does not run its own nested scroll and moves
        // with its parent instead.
        rateList.setNestedScrollingEnabled(false);
        rateAdapter = new ScoreDetailAdapter();
        rateList.setAdapter(rateAdapter);

        commentCountView = (TextView) findViewById(R.id.textViewCommentCount);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);

        // Only onSuccess is overridden, so on failure this class leaves the views in their initial
        // state.
        CommentApiAdapter.getCommentOfLandlord(landlordUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                CommentResponse commentResponse = (CommentResponse) response;
                CommentResponse.CommentSummary summary = commentResponse.getResult();
                // The locale-formatted count is inserted into the landlord_all_comments format
                // string.
                commentCountView.setText(String.format(getString(R.string.landlord_all_comments), numberFormat.format(summary.getCount())));
                ratingBar.setRating(summary.getRank());

                // Five rows in a fixed order: professionalism, positive, kindness, integrity,
                // cooperation. Each row pairs a localized label with the matching summary score.
                // Arrays.asList returns a fixed-size list.
                List<RatingDetailDialog.Review> reviewList = Arrays.asList(new RatingDetailDialog.Review(LandlordCommentActivity.this.getString(R.string.professionalism_rank), summary.getProfessionalismRank()),
                        new RatingDetailDialog.Review(LandlordCommentActivity.this.getString(R.string.positive_rank), summary.getPositiveRank()),
                        new RatingDetailDialog.Review(LandlordCommentActivity.this.getString(R.string.kindness_rank), summary.getKindnessRank()),
                        new RatingDetailDialog.Review(LandlordCommentActivity.this.getString(R.string.integrity_rank), summary.getIntegrityRank()),
                        new RatingDetailDialog.Review(LandlordCommentActivity.this.getString(R.string.cooperation_rank), summary.getCooperationRank()));
                rateAdapter.setScores(reviewList);

                // getResult() is the same summary object read above; its comments replace the
                // adapter's content.
                commentAdapter.setComments(commentResponse.getResult().getComment());
            }
        });

    }
}

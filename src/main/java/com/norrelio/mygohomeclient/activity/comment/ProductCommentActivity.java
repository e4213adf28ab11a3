/*
 * Shows a product's overall rating, comment count, six per-category scores and full comment list.
 * onCreate reads the PRODUCT_UUID extra, wires the back button, the title and two RecyclerViews
 * with their adapters, then requests the product's comments. The success callback fills the count
 * text, rating bar, score rows and comment adapter, which must already exist when the request is
 * enqueued.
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

public class ProductCommentActivity extends BaseActivity {

    private String productUuid;

    /**
     * Uses the default-locale formatter for the comment count; for example, 1234 becomes "1,234"
     * under an English locale.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();

    private TextView titleView;

    private RecyclerView commentList;
    CommentAdapter commentAdapter;

    private RecyclerView rateList;
    ScoreDetailAdapter rateAdapter;

    TextView commentCountView;
    RatingBarView ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comment);

        // Null if the extra is missing; the value is passed unchanged to getCommentOfProduct.
        this.productUuid = getIntent().getStringExtra("PRODUCT_UUID");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.textViewTitle);
        titleView.setText(getString(R.string.all_comments));

        commentList = (RecyclerView) findViewById(R.id.recyclerViewCommentList);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // MODE_RATING_LINK, unlike the landlord screen, which uses MODE_SIMPLE.
        commentAdapter = new CommentAdapter(this, CommentAdapter.CommentMode.MODE_RATING_LINK);
        commentList.setAdapter(commentAdapter);

        commentCountView = (TextView) findViewById(R.id.textViewCommentCount);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);

        rateList = (RecyclerView) findViewById(R.id.recyclerViewRate);
        rateList.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the score list moves with its parent instead of running its
        // own nested scroll.
        rateList.setNestedScrollingEnabled(false);
        rateAdapter = new ScoreDetailAdapter();
        rateList.setAdapter(rateAdapter);

        // Only onSuccess is overridden, so a failed request leaves the views as set up above.
        CommentApiAdapter.getCommentOfProduct(productUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                CommentResponse commentResponse = (CommentResponse) response;
                CommentResponse.CommentSummary summary = commentResponse.getResult();
                // The locale-formatted count is inserted into the recommend_word format string.
                commentCountView.setText(String.format(getString(R.string.recommend_word), numberFormat.format(summary.getCount())));
                ratingBar.setRating(summary.getRank());

                // Six rows in a fixed order: correctness, location, convenience, check-in,
                // cleanliness, cp. Each row pairs a localized label with the summary's matching
                // score.
                List<RatingDetailDialog.Review> reviewList = Arrays.asList(new RatingDetailDialog.Review(getString(R.string.correctness_rank), summary.getCorrectnessRank()),
                        new RatingDetailDialog.Review(ProductCommentActivity.this.getString(R.string.location_rank), summary.getLocationRank()),
                        new RatingDetailDialog.Review(ProductCommentActivity.this.getString(R.string.convenience_rank), summary.getConvenienceRank()),
                        new RatingDetailDialog.Review(ProductCommentActivity.this.getString(R.string.checkin_rank), summary.getCheckinRank()),
                        new RatingDetailDialog.Review(ProductCommentActivity.this.getString(R.string.cleanliness_rank), summary.getCleanlinessRank()),
                        new RatingDetailDialog.Review(ProductCommentActivity.this.getString(R.string.cp_rank), summary.getCpRank()));
                rateAdapter.setScores(reviewList);

                // The summary's comment list replaces the adapter's content in one call.
                commentAdapter.setComments(commentResponse.getResult().getComment());

            }
        });

    }
}

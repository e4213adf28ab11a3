/*
 * Shows a single comment above a list of existing comments, with no network call. Every value
 * comes from the launching intent. The serialized commentResponse extra supplies the total for the
 * title and the rows of the list, while the name, rank and message extras fill the header. The
 * title and list both dereference that response, so the caller must supply it.
 */
package com.norrelio.mygohomeclient.activity.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.adapter.CommentAdapter;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.Date;

public class OrderCommentActivity extends BaseActivity {

    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * These fields, including productId, are filled only from intent extras in onCreate.
     */
    private String displayName;
    private float rank;
    private String productId;
    private String content;
    private CommentResponse response;

    private TextView titleView;

    private RecyclerView commentList;
    private CommentAdapter commentAdapter;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView contentView;
    private RatingBarView ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_comment);

        productId = getIntent().getStringExtra("ProductId");
        displayName = getIntent().getStringExtra("name");
        // Defaults to 0 when the "rank" extra is absent, so the rating bar is set to 0.
        rank = getIntent().getFloatExtra("rank", 0);
        content = getIntent().getStringExtra("message");

        // Must be a CommentResponse with a result. The title line below dereferences it without a
        // null check.
        response = (CommentResponse) getIntent().getSerializableExtra("commentResponse");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.textViewTitle);

        commentList = (RecyclerView) findViewById(R.id.recyclerViewCommentList);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Uses MODE_RATING_LINK, the same mode as the product comment screen.
        commentAdapter = new CommentAdapter(this, CommentAdapter.CommentMode.MODE_RATING_LINK);
        commentList.setAdapter(commentAdapter);

        avatarView = (CircleImageView) findViewById(R.id.circleImageView);
        nameView = (TextView) findViewById(R.id.textViewName);
        dateView = (TextView) findViewById(R.id.textViewDate);
        contentView = (TextView) findViewById(R.id.textViewContent);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);

        // The title uses the all_comments_count format with the locale-formatted total, for
        // example "1,234" for 1234 under an English locale.
        titleView.setText(String.format(getString(R.string.all_comments_count), numberFormat.format(response.getResult().getCount())));

        ImageLoader2.loadImageSize4(this, avatarView, "");
        nameView.setText(displayName);
        // Shows the device's current date at display time, not a date taken from the intent.
        dateView.setText(DateUtil.formatDateSlash(new Date()));
        contentView.setText(content);
        ratingBar.setRating(rank);
        // The list shows the comments carried in the passed response; the header comment comes
        // only from the separate extras.
        commentAdapter.setComments(response.getResult().getComment());


    }
}

/*
 * Lists every comment on one product so the landlord can reply to them. onCreate reads the
 * "PRODUCT_UUID" extra and attaches a CommentReplyAdapter built with it. It then requests the
 * product's comments. When the response arrives, the header gets the comment count and the average
 * rank. The comment list is handed to the adapter along with a fresh draft array of the same
 * length, and then the list is redrawn.
 */
package com.norrelio.mygohomelandlord.activity.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.norrelio.mygohomelandlord.adapter.CommentReplyAdapter;

import java.text.NumberFormat;

public class LandlordReplyCommentActivity extends BaseActivity {


    private RecyclerView commentList;
    CommentReplyAdapter adapter;

    TextView titleText;

    LinearLayout ratingLayout;

    TextView commentCountText;

    RatingBarView ratingBar;

    private String productUuid;

    NumberFormat numberFormat = NumberFormat.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);

        // Read before the adapter and the request are created, because both take it.
        productUuid = getIntent().getStringExtra("PRODUCT_UUID");

        setContentView(R.layout.activity_landlord_reply_comment);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.toolbarRootView).setBackgroundResource(R.drawable.background_gradient_provider);

        titleText = (TextView) findViewById(R.id.textViewTitle);
        ratingLayout = (LinearLayout) findViewById(R.id.linearLayoutRating);

        commentList = (RecyclerView) findViewById(R.id.recyclerViewCommentList);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached now but gets its data only when the response arrives.
        commentList.setAdapter(adapter = new CommentReplyAdapter(this, productUuid));

        commentCountText = (TextView) findViewById(R.id.textViewCommentCount);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);

        CommentApiAdapter.getCommentOfProduct(productUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                CommentResponse myResponse = (CommentResponse) response;
                titleText.setText(getString(R.string.all_comments));
                ratingLayout.setVisibility(View.VISIBLE);
                // The count is formatted with the default locale's grouping, so 1234 becomes
                // "1,234" in an English locale, and is then inserted into the recommend_word
                // string.
                commentCountText.setText(String.format(getString(R.string.recommend_word), numberFormat.format(myResponse.getResult().getCount())));
                ratingBar.setRating(myResponse.getResult().getRank());
                // one reply slot per comment
                adapter.comments = myResponse.getResult().getComment();
                // Draft i belongs to comment i; a new array drops any earlier drafts and keeps
                // both lengths equal for the adapter.
                adapter.replyDrafts = new String[adapter.comments.size()];
                adapter.notifyDataSetChanged();
            }
        }.showProgress());
    }


}

/*
 * Collects a tenant's three ratings, one page per rating, plus an optional note, and posts them as
 * a comment. The base RatingActivity calls these overrides: getOptions gives the labels,
 * createPage builds each page, getSelectedCount and onSelectionChanged read and write the ranks,
 * and onFinish sends the request. Positions 0, 1 and 2 stand for the integrity, cleanliness and
 * cooperation ranks throughout, so the label order set in onCreate must match them.
 */
package com.norrelio.mygohomelandlord.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.activity.RatingActivity;
import com.norrelio.mygohomeclient.activity.RatingNoteActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.CommentRequest;
import com.norrelio.mygohomeclient.api.pojo.request.TenantCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RatingTenantActivity extends RatingActivity {

    private String houseImgUrl, tenantImgUrl, tenantName;

    private TenantCommentRequest commentRequest;

    private List<String> ratingLabels;

    /**
     * Both objects exist from construction, so the getters never return null even before onCreate
     * fills them.
     */
    public RatingTenantActivity() {
        commentRequest = new TenantCommentRequest();
        ratingLabels = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String productUUID = getIntent().getStringExtra("productUUID");
        String orderUUID = getIntent().getStringExtra("orderUUID");
        houseImgUrl = getIntent().getStringExtra("houseImgUrl");
        tenantImgUrl = getIntent().getStringExtra("tenantImgUrl");
        tenantName = getIntent().getStringExtra("tenantName");
        String tenantUUID = getIntent().getStringExtra("tenantUUID");
        // If any of the three UUIDs is missing, the screen closes; super.onCreate is still called
        // first because Android requires every onCreate to call it.
        if (productUUID == null
                || orderUUID == null
                || tenantUUID == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        commentRequest.setProductUUID(productUUID);
        commentRequest.setOrderUUID(orderUUID);
        commentRequest.setAuditeeUUID(tenantUUID);

        // The label index equals the page position, and so also the rank that page sets in
        // onSelectionChanged.
        ratingLabels.add(getString(R.string.rating_s34));
        ratingLabels.add(getString(R.string.rating_s35));
        ratingLabels.add(getString(R.string.rating_s36));

        // super.onCreate runs last, so the request ids and labels are already in place for
        // anything the base class builds from them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final String getRatingTitle() {
        return getString(R.string.rating_s37);
    }

    @Override
    protected final String getImageUrl() {
        // The base class gets the house image, while each page's avatar shows the tenant image.
        return houseImgUrl;
    }

    @Override
    protected final List<String> getOptions() {
        return ratingLabels;
    }

    @Override
    protected final CommentRequest.Note getNote() {
        return commentRequest.getNote();
    }

    @Override
    protected final void applyNote(CommentRequest.Note note) {
        commentRequest.setNote(note);
    }

    @Override
    protected final int getSelectedCount(int position) {
        // Positions outside 0 to 2 report 0.
        switch (position) {
            case 0:
                return commentRequest.getIntegrityRank();
            case 1:
                return commentRequest.getCleanlinessRank();
            case 2:
                return commentRequest.getCooperationRank();
        }
        return 0;
    }

    @Override
    protected final void onSelectionChanged(int position, int count) {
        switch (position) {
            case 0:
                commentRequest.setIntegrityRank(count);
                break;
            case 1:
                commentRequest.setCleanlinessRank(count);
                break;
            case 2:
                commentRequest.setCooperationRank(count);
                break;
        }
    }

    @Override
    protected final RatingNoteActivity.RatingType getType() {
        return RatingNoteActivity.RatingType.TENANT;
    }

    @Override
    protected final String getFinishLabel() {
        return getString(R.string.rating_s17);
    }

    /**
     * When no note was written, a note with an empty message and the current user's last name
     * followed by first name is attached before posting; on success the result is RESULT_OK and
     * the screen closes.
     */
    @Override
    protected final void onFinish() {
        if (commentRequest.getNote() == null) {
            commentRequest.setNote(new CommentRequest.Note("",
                    BaseActivity.userProfile.getResults().getUser().getLastname() + BaseActivity.userProfile.getResults().getUser().getFirstname()));
        }
        CommentApiAdapter.postComment(commentRequest)
                .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
                    @Override
                    protected final void onSuccess(BaseResponse body) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }.showProgress());
    }

    @Override
    protected final View createPage(ViewGroup container, LayoutInflater inflater, final int position) {
        View view = inflater.inflate(R.layout.layout_rating_landlord_page_view, container, false);
        final TextView mLandlordName = (TextView) view.findViewById(R.id.textViewRatingLandlordName);
        final TextView mRatingName = (TextView) view.findViewById(R.id.textViewRatingName);
        RatingBarView mRatingBar = (RatingBarView) view.findViewById(R.id.ratingBarView);
        final LinearLayout linearLayoutMore = (LinearLayout) view.findViewById(R.id.linearLayoutMore);
        CircleImageView mImageView = (CircleImageView) view.findViewById(R.id.circleImageViewLandlord);
        TextView textViewMore = (TextView) view.findViewById(R.id.textViewMore);
        // The More text is orange when the user is a landlord and red otherwise.
        textViewMore.setTextColor(getResources().getColor(UserPrefs.isLandlord() ? R.color.orange_f88008 : R.color.red_ed3c48));

        mLandlordName.setText(tenantName);
        ImageLoader2.loadImageSize3(this, mImageView, tenantImgUrl);
        // Only the last page shows the More link; with three labels that is position 2. INVISIBLE
        // rather than GONE keeps its space, so every page lays out the same.
        linearLayoutMore.setVisibility(position == ratingLabels.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        mRatingName.setText(ratingLabels.get(position));
        mRatingBar.setEditable(true);
        // Each change stores the count in this page's rank and then lets the base class update the
        // next button for this position.
        mRatingBar.setRatingListener(new RatingBarView.RatingListener() {
            @Override
            public final void onRatingChanged(int count) {

                onSelectionChanged(position, count);
                updateNextButton(position);

            }
        });
        linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openNoteEditor();
            }
        });
        return view;
    }


}

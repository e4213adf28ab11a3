/*
 * Rates a landlord on five criteria through the shared RatingActivity flow. The intent supplies
 * product and order UUIDs, the house image used as the header, and the landlord's photo URL and
 * name, which every page repeats above its criterion. Each page's RatingBarView reads and writes
 * one rank on a single LandlordCommentRequest, and the note editor's result is stored on that same
 * request. onFinish posts the request through CommentApiAdapter and closes with RESULT_OK on
 * success.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.CommentRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LandlordCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RatingLandlordActivity extends RatingActivity {
    private String houseImageUrl;
    private String landlordImageUrl;
    private String landlordName;
    private LandlordCommentRequest commentRequest = new LandlordCommentRequest();
    private List<String> ratingLabels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String productUUID = getIntent().getStringExtra("productUUID");
        String orderUUID = getIntent().getStringExtra("orderUUID");
        this.houseImageUrl = getIntent().getStringExtra("houseImgUrl");
        this.landlordImageUrl = getIntent().getStringExtra("landlordImgUrl");
        this.landlordName = getIntent().getStringExtra("landlordName");
        // If either UUID is missing, nothing can be rated. The base setup still runs with an empty
        // label list, and the activity closes at once.
        if (productUUID == null || orderUUID == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        this.commentRequest.setProductUUID(productUUID);
        this.commentRequest.setOrderUUID(orderUUID);
        this.ratingLabels.add(getString(R.string.rating_s10));
        this.ratingLabels.add(getString(R.string.rating_s11));
        this.ratingLabels.add(getString(R.string.rating_s12));
        this.ratingLabels.add(getString(R.string.rating_s13));
        this.ratingLabels.add(getString(R.string.rating_s14));
        // Runs after the request and the five labels are filled, so any base-class setup that asks
        // for options or stored ranks sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final String getImageUrl() {
        // The header shows the house image, not the landlord photo; the landlord photo appears on
        // each page in createPage.
        return this.houseImageUrl;
    }

    @Override
    protected final String getRatingTitle() {
        return getString(R.string.rating_s9);
    }

    @Override
    protected final List<String> getOptions() {
        return this.ratingLabels;
    }

    @Override
    protected final String getFinishLabel() {
        return getString(R.string.rating_s17);
    }

    @Override
    protected final int getSelectedCount(int idx) {
        // Index order matches ratingLabels: 0 professionalism, 1 positive, 2 kindness, 3
        // integrity, 4 cooperation. Any other index reads as 0.
        switch (idx) {
            case 0:
                return this.commentRequest.getProfessionalismRank();
            case 1:
                return this.commentRequest.getPositiveRank();
            case 2:
                return this.commentRequest.getKindnessRank();
            case 3:
                return this.commentRequest.getIntegrityRank();
            case 4:
                return this.commentRequest.getCooperationRank();
            default:
                return 0;
        }
    }

    @Override
    protected final void onSelectionChanged(int idx, int value) {
        // Uses the same index mapping as getSelectedCount; indexes outside 0 to 4 are dropped.
        switch (idx) {
            case 0:
                this.commentRequest.setProfessionalismRank(value);
                return;
            case 1:
                this.commentRequest.setPositiveRank(value);
                return;
            case 2:
                this.commentRequest.setKindnessRank(value);
                return;
            case 3:
                this.commentRequest.setIntegrityRank(value);
                return;
            case 4:
                this.commentRequest.setCooperationRank(value);
                return;
            default:
                return;
        }
    }

    @Override
    protected final RatingNoteActivity.RatingType getType() {
        // Marks this as a landlord rating for the shared rating flow.
        return RatingNoteActivity.RatingType.LANDLORD;
    }

    @Override
    protected final View createPage(final ViewGroup container, LayoutInflater inflater, final int idx) {
        View v = inflater.inflate(R.layout.layout_rating_landlord_page_view, container, false);
        TextView textViewRatingLandlordName = (TextView) v.findViewById(R.id.textViewRatingLandlordName);
        TextView textViewRatingName = (TextView) v.findViewById(R.id.textViewRatingName);
        RatingBarView ratingBarView = (RatingBarView) v.findViewById(R.id.ratingBarView);
        LinearLayout linearLayoutMore = (LinearLayout) v.findViewById(R.id.linearLayoutMore);
        CircleImageView circleImageViewLandlord = (CircleImageView) v.findViewById(R.id.circleImageViewLandlord);
        textViewRatingLandlordName.setText(this.landlordName);
        // The landlord photo is loaded again for every page that is created, because each page has
        // its own CircleImageView.
        ImageLoader2.loadImageSize3(this, circleImageViewLandlord, this.landlordImageUrl);
        // With five labels, only page 4 gets View.VISIBLE (0) for the add-note link. Pages 0 to 3
        // get View.INVISIBLE (4), so the link is hidden but still takes space.
        linearLayoutMore.setVisibility(idx == this.ratingLabels.size() + (-1) ? 0 : 4);
        textViewRatingName.setText(this.ratingLabels.get(idx));
        // The bar is seeded from the request, so rebuilt pages show the rank already chosen.
        ratingBarView.setRating(getSelectedCount(idx));
        ratingBarView.setEditable(true);
        ratingBarView.setRatingListener(new RatingBarView.RatingListener() {
            @Override
            public final void onRatingChanged(int rating) {
                RatingLandlordActivity.this.onSelectionChanged(idx, rating);
                // Saves the rank before asking the base class to refresh the next button for this
                // page index.
                RatingLandlordActivity.this.updateNextButton(idx);
            }
        });
        linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v2) {
                RatingLandlordActivity.this.openNoteEditor();
            }
        });
        return v;
    }

    @Override
    protected final void onFinish() {
        if (this.commentRequest.getNote() == null) {
            // If no note was applied, a blank note is sent with the user's last name followed
            // directly by the first name; for example, Wang and Xiao become WangXiao.
            // BaseActivity.userProfile must be loaded by then.
            this.commentRequest.setNote(new CommentRequest.Note("", BaseActivity.userProfile.getResults().getUser().getLastname() + BaseActivity.userProfile.getResults().getUser().getFirstname()));
        }
        CommentApiAdapter.postComment(this.commentRequest).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                // The screen closes only on success, so after a failed post the
                // user can try again.
                RatingLandlordActivity.this.setResult(RESULT_OK);
                RatingLandlordActivity.this.finish();
            }
        }.showProgress());
    }

    @Override
    protected final void applyNote(CommentRequest.Note note) {
        this.commentRequest.setNote(note);
    }

    @Override
    protected final CommentRequest.Note getNote() {
        // Returns null until a note is applied, and onFinish uses that null to decide to build the
        // default note.
        return this.commentRequest.getNote();
    }
}

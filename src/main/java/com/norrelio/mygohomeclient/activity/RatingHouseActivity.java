/*
 * Rates a stay on six criteria as the house-specific part of the RatingActivity flow. The
 * launching intent supplies product and order UUIDs plus a header image URL. The six label strings
 * define one page per criterion, and each page's RatingBarView reads and writes the matching rank
 * on a single ProductCommentRequest. A note entered through the shared note editor is stored on
 * the same request. onFinish posts the request through CommentApiAdapter and closes with RESULT_OK
 * once the call succeeds.
 */
package com.norrelio.mygohomeclient.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.CommentRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ProductCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.view.RatingBarView;

import java.util.ArrayList;
import java.util.List;

public class RatingHouseActivity extends RatingActivity {
    private String houseImageUrl;
    /**
     * Accumulates every rank and the note until onFinish sends it. It already carries both UUIDs
     * before the base setup runs.
     */
    private ProductCommentRequest commentRequest = new ProductCommentRequest();
    private List<String> ratingLabels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String productUUID = getIntent().getStringExtra("productUUID");
        String orderUUID = getIntent().getStringExtra("orderUUID");
        this.houseImageUrl = getIntent().getStringExtra("houseImgUrl");
        // Both UUIDs are required. Without them the screen runs the base setup with no labels and closes.
        if (productUUID == null || orderUUID == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        this.commentRequest.setProductUUID(productUUID);
        this.commentRequest.setOrderUUID(orderUUID);
        this.ratingLabels.add(getString(R.string.rating_s2));
        this.ratingLabels.add(getString(R.string.rating_s3));
        this.ratingLabels.add(getString(R.string.rating_s4));
        this.ratingLabels.add(getString(R.string.rating_s5));
        this.ratingLabels.add(getString(R.string.rating_s6));
        this.ratingLabels.add(getString(R.string.rating_s7));
        // Called last, so the request and labels are in place before any base-class setup that
        // queries getOptions or getSelectedCount.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final String getImageUrl() {
        return this.houseImageUrl;
    }

    @Override
    protected final String getRatingTitle() {
        return getString(R.string.rating_s1);
    }

    @Override
    protected final List<String> getOptions() {
        return this.ratingLabels;
    }

    @Override
    protected final String getFinishLabel() {
        return getString(R.string.rating_s18);
    }

    @Override
    protected final int getSelectedCount(int idx) {
        // Index order mirrors ratingLabels: 0 correctness, 1 location, 2 convenience, 3 check-in,
        // 4 cleanliness, 5 cp. Any other index reads as 0.
        switch (idx) {
            case 0:
                return this.commentRequest.getCorrectnessRank();
            case 1:
                return this.commentRequest.getLocationRank();
            case 2:
                return this.commentRequest.getConvenienceRank();
            case 3:
                return this.commentRequest.getCheckinRank();
            case 4:
                return this.commentRequest.getCleanlinessRank();
            case 5:
                return this.commentRequest.getCpRank();
            default:
                return 0;
        }
    }

    @Override
    protected final void onSelectionChanged(int idx, int value) {
        // Uses the same index mapping as getSelectedCount; an out-of-range index changes nothing.
        switch (idx) {
            case 0:
                this.commentRequest.setCorrectnessRank(value);
                return;
            case 1:
                this.commentRequest.setLocationRank(value);
                return;
            case 2:
                this.commentRequest.setConvenienceRank(value);
                return;
            case 3:
                this.commentRequest.setCheckinRank(value);
                return;
            case 4:
                this.commentRequest.setCleanlinessRank(value);
                return;
            case 5:
                this.commentRequest.setCpRank(value);
                return;
            default:
                return;
        }
    }

    @Override
    protected final RatingNoteActivity.RatingType getType() {
        return RatingNoteActivity.RatingType.PRODUCT;
    }

    @Override
    protected final View createPage(final ViewGroup container, LayoutInflater inflater, final int idx) {
        View v = inflater.inflate(R.layout.layout_rating_house_page_view, container, false);
        TextView textViewRatingName = (TextView) v.findViewById(R.id.textViewRatingName);
        RatingBarView ratingBarView = (RatingBarView) v.findViewById(R.id.ratingBarView);
        LinearLayout linearLayoutMore = (LinearLayout) v.findViewById(R.id.linearLayoutMore);
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. With six labels, only page 5 shows the
        // add-note link; pages 0 to 4 hide it but keep its space.
        linearLayoutMore.setVisibility(idx == this.ratingLabels.size() + (-1) ? 0 : 4);
        textViewRatingName.setText(this.ratingLabels.get(idx));
        // The bar starts from the stored rank, so a recreated page keeps its earlier choice
        // instead of resetting.
        ratingBarView.setRating(getSelectedCount(idx));
        ratingBarView.setEditable(true);
        ratingBarView.setRatingListener(new RatingBarView.RatingListener() {
            @Override
            public final void onRatingChanged(int rating) {
                RatingHouseActivity.this.onSelectionChanged(idx, rating);
                // Each change is saved to the request first; then the base class re-evaluates the
                // next button for this page.
                RatingHouseActivity.this.updateNextButton(idx);
            }
        });
        linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v2) {
                RatingHouseActivity.this.openNoteEditor();
            }
        });
        return v;
    }

    @Override
    protected final void onFinish() {
        if (this.commentRequest.getNote() == null) {
            // Without a note, a blank one is sent with the user's last and first names joined with
            // no separator; for example, Wang and Xiao give WangXiao. This reads the static
            // BaseActivity.userProfile, which must already be loaded.
            this.commentRequest.setNote(new CommentRequest.Note("", BaseActivity.userProfile.getResults().getUser().getLastname() + BaseActivity.userProfile.getResults().getUser().getFirstname()));
        }
        CommentApiAdapter.postComment(this.commentRequest).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                // The screen closes only on success, so after a failed post the
                // user can try again.
                RatingHouseActivity.this.setResult(RESULT_OK);
                RatingHouseActivity.this.finish();
            }
        }.showProgress());
    }

    @Override
    protected final void applyNote(CommentRequest.Note note) {
        // Stores the note from the editor. Once a note is set, onFinish keeps it instead of
        // building the blank default.
        this.commentRequest.setNote(note);
    }

    @Override
    protected final CommentRequest.Note getNote() {
        return this.commentRequest.getNote();
    }
}

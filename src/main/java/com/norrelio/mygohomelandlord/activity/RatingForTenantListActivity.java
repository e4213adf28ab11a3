/*
 * Shows the comments left on tenants for one product, a summary header of that product's ratings,
 * and lets the user re-sort the list and edit the note on a comment. onCreate reads the product
 * extras, wires the views and calls loadComments. loadComments fetches one batch from
 * CommentApiAdapter, fills the header from the first response, and appends the comments to
 * CommentAdapter. CommentAdapter's loadMore calls loadComments again with the current item count
 * as the offset, and SortSelectedListener restarts it from empty. Editing runs
 * EditRatingClickListener, then RatingNoteActivity, then onActivityResult, then SaveNoteCallback,
 * and the selectedComment and selectedPosition fields carry the edited comment between those
 * steps.
 */
package com.norrelio.mygohomelandlord.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.RatingNoteActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.PutCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.TenantCommentResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.RatingDetailDialog;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.norrelio.mygohomelandlord.dialog.RatingFilterDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RatingForTenantListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifier of the product whose tenant comments are listed; it is sent with every load
     * request, and an empty value makes onCreate call finish().
     */
    private String productUUID;

    /**
     * These extras are not used for loading; ProfileClickListener forwards them with productUUID
     * to TenantProfileActivity2, and productImageUrl also supplies the header image.
     */
    private String productImageUrl;
    private String productCountry;
    private String productArea;

    NestedScrollView scrollView;
    /**
     * Display height in pixels, measured in onCreate and used by ScrollBelowSearchRunnable to push
     * the scroll target half a screen further down.
     */
    int screenHeight;

    private ImageView backButton;
    private ImageView filterButton;

    private RecyclerView recyclerView;
    CommentAdapter adapter;

    private TextView productNameView;
    private TextView commentCountView;
    private ImageView productImage;
    private RatingBarView sumRatingBar;
    private RatingBarView correctnessRatingBar;
    private RatingBarView locationRatingBar;
    private RatingBarView convenienceRatingBar;
    private RatingBarView checkInRatingBar;
    private RatingBarView cleanlinessRatingBar;
    private RatingBarView cpRatingBar;

    EditText searchEditText;

    /**
     * Header data cached from the first successful response; while it is null the next response
     * fills the header, and once set, the product info in later responses is ignored.
     */
    private TenantCommentResponse.ProductInfo productInfo;

    /**
     * The comment and adapter position being edited, set by EditRatingClickListener before
     * RatingNoteActivity opens and read back by onActivityResult and SaveNoteCallback.
     */
    private TenantCommentResponse.UserComment selectedComment;
    int selectedPosition;

    /**
     * Index of the chosen entry in RatingFilterDialog, handed back as its selectedIndex so the
     * dialog reopens on the current choice; sortOrder supplies the key sent to the server and
     * starts at DATE_DESC.
     */
    int sortPosition = 0;
    RatingFilterDialog.SortType sortOrder = RatingFilterDialog.SortType.DATE_DESC;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient_provider);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_for_tenant_list);

        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        screenHeight = size.y;

        productUUID = getIntent().getStringExtra("productUUID");
        productImageUrl = getIntent().getStringExtra("productImageUrl");
        productCountry = getIntent().getStringExtra("productCountry");
        productArea = getIntent().getStringExtra("productArea");

        if(TextUtils.isEmpty(productUUID)){
            finish();
        }

        scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        filterButton = (ImageView) findViewById(R.id.imageViewFilter);
        productImage = (ImageView) findViewById(R.id.imageViewProduct);

        productNameView = (TextView) findViewById(R.id.textViewProductName);
        commentCountView = (TextView) findViewById(R.id.textViewCommentCount);

        sumRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewSum);
        correctnessRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewCorrectness);
        locationRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewLocation);
        convenienceRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewConvenience);
        checkInRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewCheckIn);
        cleanlinessRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewCleanliness);
        cpRatingBar = (RatingBarView) findViewById(R.id.ratingBarViewCP);

        searchEditText = (EditText) findViewById(R.id.editTextSearch);
        searchEditText.setOnEditorActionListener(new SearchActionListener(this));


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the NestedScrollView rather than
        // on its own, so moving the view to a spot goes through scrollView, as
        // ScrollBelowSearchRunnable does.
        recyclerView.setNestedScrollingEnabled(false);
        // Without an item animator, the notifyItemChanged calls made after loading or saving
        // rebind rows in place instead of running a change animation.
        recyclerView.setItemAnimator(null);
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);

        sortPosition = 0;

        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        loadComments(true, false);
    }

    /**
     * Handles the note returned by RatingNoteActivity; request code 0 matches
     * EditRatingClickListener. The new message overwrites the first note of selectedComment in
     * place, then the whole comment is sent with type tenant as an update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            String message = data.getStringExtra("message");
            TenantCommentResponse.UserComment comment = selectedComment;
            comment.getNote().get(0).setMessage(message);

            PutCommentRequest putRequest = new PutCommentRequest();
            putRequest.setType("tenant");
            putRequest.setOriginalComment(comment);

            // If toMap throws, the stack trace is printed and putComment is still called with
            // fields left null.
            LinkedHashMap<String, Object> fields = null;
            try {
                fields = putRequest.toMap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list row is refreshed only in SaveNoteCallback, after the server accepts the
            // change.
            CommentApiAdapter.putComment(fields)
                    .enqueue(new SaveNoteCallback(this, this, comment).showProgress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageViewBackButton:
                finish();

                break;

            // The dialog opens on sortPosition and reports a choice through SortSelectedListener;
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, where commit would throw.
            case R.id.imageViewFilter:
                RatingFilterDialog ratingFilterDialog = RatingFilterDialog.newInstance();
                ratingFilterDialog.cancelable = true;
                ratingFilterDialog.selectedIndex = sortPosition;
                ratingFilterDialog.sortListener = new SortSelectedListener(this);
                getFragmentManager().beginTransaction()
                        .add(ratingFilterDialog, RatingDetailDialog.class.getSimpleName()).commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Fetches the next batch and appends it. With reset, the list is emptied and the offset set to
     * 0 first, so the request starts from the top. scrollToBottom is used after a re-sort to bring
     * the list into view once it has been laid out.
     */
    void loadComments(boolean reset, final boolean scrollToBottom){
        if(reset){
            adapter.getItems().clear();
            adapter.pageIndex = 0;
            adapter.notifyDataSetChanged();
        }
        // pageIndex is sent as an item offset, not a page number: with a pagesize of 10, a second
        // call sends 10 and a third sends 20.
        CommentApiAdapter.getCommentForTenant(adapter.pagesize, adapter.pageIndex, productUUID,sortOrder.key)
                .enqueue(new MyGoLiveClientApiCallback(this) {

                    @Override
                    protected final void onSuccess(BaseResponse body) {
                        TenantCommentResponse response = (TenantCommentResponse) body;
                        List<TenantCommentResponse.UserComment> items = response.getResult().getUserComment();
                        // The header is filled only once; later batches and re-sorts reuse the
                        // cached productInfo.
                        if(productInfo == null){
                            final TenantCommentResponse.ProductInfo productInfo = response.getResult().getProductInfo();
                            RatingForTenantListActivity.this.productInfo = productInfo;
                            // The header image comes from the productImageUrl extra, not from the
                            // response.
                            ImageLoader2.loadImageSize3(getApplicationContext(), productImage
                                    , productImageUrl);
                            productNameView.setText(productInfo.getName());
                            commentCountView.setText(getString(R.string.landlord_all_comments
                            , String.valueOf(productInfo.getCount())));

                            sumRatingBar.setRating(productInfo.getRank());
                            correctnessRatingBar.setRating(productInfo.getCorrectnessRank());
                            locationRatingBar.setRating(productInfo.getLocationRank());
                            convenienceRatingBar.setRating(productInfo.getConvenienceRank());
                            checkInRatingBar.setRating(productInfo.getCheckinRank());
                            cleanlinessRatingBar.setRating(productInfo.getCleanlinessRank());
                            cpRatingBar.setRating(productInfo.getCpRank());
                        }
                        int oldSize = adapter.getItems().size();
                        adapter.getItems().addAll(items);
                        // A full page means more comments may follow
                        adapter.hasMore = items.size() >= adapter.pagesize;
                        // The old last row is rebound only when the list was not empty, since
                        // there is otherwise no row at oldSize - 1.
                        if (oldSize > 0) {
                            adapter.notifyItemChanged(oldSize - 1);
                        }
                        // New rows are announced starting right after the old end; for oldSize 10
                        // and 10 new items, positions 10 to 19 are inserted.
                        adapter.notifyItemRangeInserted(oldSize, items.size());
                        // isLoading is cleared here, after the new items are in place, so
                        // LoadMoreAdapter sees this batch as finished.
                        adapter.isLoading = false;
                        // The next offset is the new total: 10 items before plus 7 received gives
                        // 17, and because 7 is below a pagesize of 10, hasMore was set to false.
                        adapter.pageIndex = adapter.getItemCount();
                        if (scrollToBottom) {
                            // Posting defers the scroll until after the inserted rows have been
                            // laid out, so the scroll range already includes them.
                            scrollView.post(new ScrollBelowSearchRunnable(adapter));
                        }
                    }
                }.showProgress());
    }

    /**
     * Opens RatingNoteActivity on the comment's first note and records which comment and position
     * are being edited, so onActivityResult knows what to update.
     */
    private final class EditRatingClickListener implements View.OnClickListener {

        private TenantCommentResponse.UserComment comment;
        private int position;

        EditRatingClickListener(TenantCommentResponse.UserComment comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            selectedComment = comment;
            selectedPosition = position;
            Intent intent = new Intent(RatingForTenantListActivity.this, RatingNoteActivity.class);
            intent.putExtra("type", RatingNoteActivity.RatingType.TENANT);
            TenantCommentResponse.Note note = comment.getNote().get(0);
            intent.putExtra("message", note.getMessage());
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Opens the tenant's profile, identified by the comment's auditee, and passes along the
     * current product's extras.
     */
    private final class ProfileClickListener implements View.OnClickListener{

        private TenantCommentResponse.UserComment comment;

        ProfileClickListener(TenantCommentResponse.UserComment comment){
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(RatingForTenantListActivity.this,
                    TenantProfileActivity2.class);

            intent.putExtra("userUUID", comment.getAuditee());
            intent.putExtra("productImageUrl", productImageUrl);
            intent.putExtra("productUUID", productUUID);
            intent.putExtra("productCountry", productCountry);
            intent.putExtra("productArea", productArea);
            startActivity(intent);
        }
    }

    /**
     * Shows a RatingDetailDialog with the comment's integrity, cleanliness and cooperation ranks
     * and their plain average.
     */
    private final class RankClickListener implements View.OnClickListener {

        private TenantCommentResponse.UserComment comment;

        RankClickListener(TenantCommentResponse.UserComment comment){
            this.comment = comment;
        }

        @Override
        public final void onClick(View v) {
            RatingDetailDialog dialog = RatingDetailDialog.newInstance();
            dialog.cancelable = true;

            List<RatingDetailDialog.Review> reviews = Arrays.asList(
                    new RatingDetailDialog.Review(getString(R.string.integrity_rank),
                            comment.getIntegrityRank()),
                    new RatingDetailDialog.Review(getString(R.string.cleanliness_rank),
                            comment.getCleanlinessRank()),
                    new RatingDetailDialog.Review(getString(R.string.cooperation_rank),
                            comment.getCooperationRank())
            );
            // Dividing by 3f keeps the fraction: ranks 4, 4 and 5 give 13 / 3f, about 4.33. The
            // name is last name then first name with no separator.
            dialog.setRatingInfo(comment.getLastName() + comment.getFirstName(),
                    (comment.getCleanlinessRank() + comment.getCooperationRank() + comment.getIntegrityRank()) / 3f,
                    reviews);
            getFragmentManager().beginTransaction()
                    .add(dialog, RatingDetailDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Holds the loaded comments and binds each one to a row; loadComments appends to the list
     * returned by getItems, and loadMore asks the activity for the next batch without a reset.
     */
    public final class CommentAdapter extends LoadMoreAdapter<TenantCommentResponse.UserComment> {

        /**
         * The list exposed by getItems; loadComments and SaveNoteCallback change it directly and
         * then send the matching notify call.
         */
        List<TenantCommentResponse.UserComment> comments = new ArrayList<>();

        private final class CommentViewHolder extends RecyclerView.ViewHolder{

            private View itemView;
            CircleImageView avatarView;
            TextView nameView;
            TextView dateView;
            TextView detailView;
            TextView commentView;
            ImageView editButton;

            private LinearLayout ratingDescLayout;
            RatingBarView ratingBar;
            private LinearLayout moreLayout;

            public CommentViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;

                avatarView = (CircleImageView) itemView.findViewById(R.id.circleImageViewTenant);
                nameView = (TextView) itemView.findViewById(R.id.textViewName);
                dateView = (TextView) itemView.findViewById(R.id.textViewDate);
                detailView = (TextView) itemView.findViewById(R.id.textViewShowDetail);
                commentView = (TextView) itemView.findViewById(R.id.textViewComment);
                editButton = (ImageView) itemView.findViewById(R.id.imageViewEditRatingTenant);

                ratingDescLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutRatingDesc);
                ratingBar = (RatingBarView) itemView.findViewById(R.id.ratingBarView);
                moreLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutMore);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_rating_for_tenant, parent, false);
            return new CommentViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder (RecyclerView.ViewHolder holder,int position){
            // The base class's bind runs first, before this row's content is set.
            super.onBindViewHolder(holder, position);
            TenantCommentResponse.UserComment comment = comments.get(position);

            CommentViewHolder mHolder = (CommentViewHolder) holder;
            // Captured at bind time and stored in EditRatingClickListener, which makes it the
            // selectedPosition that SaveNoteCallback later refreshes.
            int clickPosition = holder.getAdapterPosition();
            // Only the first image URL is used; when the list is null or empty the avatar view is
            // left as it was.
            if (comment.getImageUrl() != null && comment.getImageUrl().size() > 0)
                ImageLoader2.loadImageSize3(outerActivity().getApplicationContext(), mHolder.avatarView, comment.getImageUrl().get(0));

            mHolder.nameView.setText(comment.getLastName() + comment.getFirstName());

            // The input pattern expects English day and month abbreviations, then day, year, time
            // and a zone offset, read as UTC; the output is year/month/day.
            SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss ZZZ", Locale.ENGLISH);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // The output format has no zone set, so it renders in the device's default zone, and
            // the day shown can differ from the UTC day.
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            String strDate = "";
            // If mdate cannot be parsed, the date text stays empty.
            try {
                strDate = outputFormat.format(inputFormat.parse(comment.getMdate()));
            } catch (ParseException e) {
            }
            mHolder.dateView.setText(strDate);

            // Same three-rank average that RankClickListener shows in its dialog.
            mHolder.ratingBar.setRating((comment.getCleanlinessRank() + comment.getCooperationRank() + comment.getIntegrityRank()) / 3f);

            // Each comment is expected to carry at least one note; only the first one's message is
            // shown, and the text view is hidden when that message is empty.
            if(!TextUtils.isEmpty(comment.getNote().get(0).getMessage())){
                mHolder.commentView.setVisibility(View.VISIBLE);
                mHolder.commentView.setText(comment.getNote().get(0).getMessage());
            }else{
                mHolder.commentView.setVisibility(View.GONE);
            }

            // New listeners are made on every bind, so each one holds the comment currently in
            // this row.
            mHolder.editButton.setOnClickListener(outerActivity().new EditRatingClickListener(comment, clickPosition));
            mHolder.detailView.setOnClickListener(outerActivity().new RankClickListener(comment));
            mHolder.avatarView.setOnClickListener(outerActivity().new ProfileClickListener(comment));
        }

        @Override
        public final void loadMore () {
            loadComments(false, false);
        }

        @Override
        public final int getItemCount () {
            return comments == null ? 0 : comments.size();
        }

        /**
         * Gives ScrollBelowSearchRunnable, which holds only the adapter, access to the activity's
         * views and screenHeight.
         */
        RatingForTenantListActivity outerActivity () {
            return RatingForTenantListActivity.this;
        }

        @Override
        public final List<TenantCommentResponse.UserComment> getItems () {
            return comments;
        }
    }

    /**
     * Returns true only for the search action, marking it as handled; other editor actions return
     * false and get default handling.
     */
    static final class SearchActionListener implements android.widget.TextView.OnEditorActionListener {

        final RatingForTenantListActivity listActivity;

        @Override
        public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
            return i == EditorInfo.IME_ACTION_SEARCH;
        }

        SearchActionListener(RatingForTenantListActivity listActivity) {
            this.listActivity = listActivity;
        }
    }

    /**
     * Applies a sort chosen in RatingFilterDialog. Choosing the current sort type again does
     * nothing; otherwise the list reloads from offset 0 and scrolls below the search field once
     * filled.
     */
    static final class SortSelectedListener implements RatingFilterDialog.OnSortSelectedListener {

        final RatingForTenantListActivity listActivity;

        @Override
        public final void onSortSelected(int i, RatingFilterDialog.SortType sorttype) {
            if(listActivity.sortOrder == sorttype)
                return;
            listActivity.sortOrder = sorttype;
            listActivity.sortPosition = i;
            listActivity.loadComments(true, true);
        }

        SortSelectedListener(RatingForTenantListActivity listActivity) {
            this.listActivity = listActivity;
        }
    }

    /**
     * Refreshes the edited row once the update request succeeds; selectedPosition is read when the
     * response arrives, not when the request was sent.
     */
    static final class SaveNoteCallback extends MyGoLiveClientApiCallback<BaseResponse> {

        final RatingForTenantListActivity listActivity;
        final TenantCommentResponse.UserComment comment;


        @Override
        protected final void onSuccess(BaseResponse baseresponse) {
            // The stored comment is normally the same object already in the list, whose message
            // onActivityResult changed; the notify call is what makes the row show the new text.
            listActivity.adapter.comments.set(listActivity.selectedPosition, comment);
            listActivity.adapter.notifyItemChanged(listActivity.selectedPosition);
        }

        SaveNoteCallback(RatingForTenantListActivity listActivity, Activity activity, TenantCommentResponse.UserComment usercomment) {
            super(activity);
            this.listActivity = listActivity;
            comment = usercomment;
        }
    }

    /**
     * Scrolls the outer NestedScrollView to half a screen below the search field; with the field's
     * bottom at 400 px and a 1920 px screen, the target y is 400 + 960 = 1360.
     */
    static final class ScrollBelowSearchRunnable implements Runnable {

        final RatingForTenantListActivity.CommentAdapter adapter;

        @Override
        public final void run() {
            adapter.outerActivity().scrollView.scrollTo(0,
                    adapter.outerActivity().searchEditText.getBottom() + adapter.outerActivity().screenHeight / 2);
        }

        ScrollBelowSearchRunnable(RatingForTenantListActivity.CommentAdapter commentAdapter) {
            adapter = commentAdapter;
        }
    }
}

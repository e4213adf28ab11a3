/*
 * Shows a saved house together with the user's memo for it (a free-text note, a three-level rating
 * and selectable tags) and saves the memo back. onCreate reads the ids, an image URL and an
 * optional viewing time from the intent, then makes one request whose response fills the house
 * details, marks saved tags and restores the note and rating. Tag chips and rating buttons change
 * shared state, and the confirm handler copies that state into memoRequest. isNewMemo decides
 * whether confirm creates or updates the memo. On success the screen returns RESULT_OK.
 */
package com.norrelio.mygohomeclient.activity.favorite;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.FavoriteApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.HouseMemoRequest;
import com.norrelio.mygohomeclient.api.pojo.controller.HouseMemoResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class HouseMemoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both default to -1 when the intent lacks groupID or productID; they are copied into
     * memoRequest and sent with the load request.
     */
    private int groupId;
    private int productId;
    /**
     * Rank values sent to the server and matched in setRating; only these three highlight a
     * button.
     */
    private final int ratingGoodCode = 1;
    private final int ratingOkCode = 2;
    private final int ratingBadCode = 3;
    /**
     * Starts at 4, which matches none of the codes. No button is highlighted and 4 is submitted
     * unless the user picks a rating or a saved rank is restored.
     */
    private int rating = 4;
    private TextView ratingGoodView, ratingOkView, ratingBadView,confirmButton;
    /**
     * Built once in onCreate with the ids; the confirm handler fills in type, tags, rank and note
     * just before sending.
     */
    private HouseMemoRequest memoRequest;
    private String className = getClass().getSimpleName();
    /**
     * Uses the device's default locale, so digit grouping follows it; in an English locale 12000
     * prints as 12,000.
     */
    NumberFormat priceFormat = NumberFormat.getInstance();
    ImageView houseImage;
    TextView houseName, housePrice, houseAddress, houseTime, statusText;
    LinearLayout statusLayout;
    EditText memoInput;
    /**
     * Set from the load response: true when no saved memo exists, which makes confirm call add
     * instead of update.
     */
    boolean isNewMemo=true;
    String imageUrl;
    Date lookHouseDate;
    /**
     * True only when the intent carried a positive lookHouseTime; in that case lookHouseDate and
     * lookHouseText fill the status row.
     */
    boolean isLookHouse;
    String lookHouseText="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_memo);

        memoRequest = new HouseMemoRequest();

        groupId = getIntent().getIntExtra("groupID", -1);
        productId = getIntent().getIntExtra("productID", -1);
        imageUrl = getIntent().getStringExtra("ImageUrl");
        // A missing or zero time leaves isLookHouse false and the status row as the layout defines
        // it.
        long lookHouseMillis = getIntent().getLongExtra("lookHouseTime", 0);
        if (lookHouseMillis > 0) {
            isLookHouse = true;
            lookHouseDate = new Date(lookHouseMillis);
            lookHouseText=getIntent().getStringExtra("lookHouse");
            new StringBuilder("*** ").append(lookHouseText);
            Logger.logWarn();
        }

        memoRequest.setGroupID(groupId);
        memoRequest.setProductID(productId);


        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        statusLayout = (LinearLayout) findViewById(R.id.linearLayoutStatus);
        houseImage = (ImageView) findViewById(R.id.imageViewHouse);
        houseName = (TextView) findViewById(R.id.textViewHouseName);
        housePrice = (TextView) findViewById(R.id.textViewHousePrice);
        houseAddress = (TextView) findViewById(R.id.textViewHouseAddress);
        houseTime = (TextView) findViewById(R.id.textViewTime);
        statusText = (TextView) findViewById(R.id.textViewStatus);
        ratingGoodView = (TextView) findViewById(R.id.textViewRatingGood);
        ratingOkView = (TextView) findViewById(R.id.textViewRatingOk);
        ratingBadView = (TextView) findViewById(R.id.textViewRatingBad);
        confirmButton=(TextView)findViewById(R.id.textViewConfirm);
        memoInput = (EditText) findViewById(R.id.editTextMemo);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewTag);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);

        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        tagAdapter = new TagAdapter();
        recyclerView.setAdapter(tagAdapter);

        ratingGoodView.setOnClickListener(this);
        ratingOkView.setOnClickListener(this);
        ratingBadView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The loading indicator is dismissed only at the end of the success handler below.
        showLoading();
        FavoriteApiAdapter.getHouseMome(groupId, productId, "property").enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {

                HouseMemoResponse houseMemoResponse=(HouseMemoResponse)response;

                // The inner noteInfo holds the saved memo. Null means none exists yet, so confirm
                // will create a memo rather than update one.
                if (houseMemoResponse.getNoteInfo().getNoteInfo() == null) {
                    isNewMemo = true;
                } else {
                    isNewMemo = false;
                }

                if (!isNewMemo) {
                    // Saved tags arrive as comma-separated ids, and a tag is marked selected when
                    // its id as text equals one entry. For example, "3,7" selects the tags with
                    // ids 3 and 7.
                    String[] tags = houseMemoResponse.getNoteInfo().getNoteInfo().getTags().split(",");

                    for (int i = 0; i < houseMemoResponse.getNoteInfo().getTag().size(); i++) {

                        for (String tag : tags) {
                            if (String.valueOf(houseMemoResponse.getNoteInfo().getTag().get(i).getIdTag()).equals(tag)) {
                                houseMemoResponse.getNoteInfo().getTag().get(i).setSelect(true);
                            }
                        }

                    }
                }

                // The adapter takes the response's own list, so later chip taps change the same
                // objects that the confirm handler reads.
                tagAdapter.tags=houseMemoResponse.getNoteInfo().getTag();
                tagAdapter.notifyDataSetChanged();

                if (imageUrl != null) {
                    ImageLoader2.loadImageSize3(HouseMemoActivity.this, houseImage, imageUrl);
                }

                houseName.setText(houseMemoResponse.getNoteInfo().getProductInfo().getName());

                // Builds text such as "<currency id> 12,000 / <period label>", with the amount
                // formatted by priceFormat and the label derived from the price unit.
                String price = houseMemoResponse.getNoteInfo().getProductInfo().getIdCurrency() + " " + priceFormat.format(houseMemoResponse.getNoteInfo().getProductInfo().getPrice()) + " / " + FormatUtil.getPeriodLabel(HouseMemoActivity.this, houseMemoResponse.getNoteInfo().getProductInfo().getPriceUnit());
                housePrice.setText(price);

                // City id, district id and street are joined directly, with no separator between
                // them.
                String address = houseMemoResponse.getNoteInfo().getProductInfo().getIdCity()
                        + houseMemoResponse.getNoteInfo().getProductInfo().getIdDistrict()
                        + houseMemoResponse.getNoteInfo().getProductInfo().getStreet();
                houseAddress.setText(address);

                if (isLookHouse) {
                    statusLayout.setVisibility(View.VISIBLE);
                    houseTime.setText(DateUtil.formatDateMinutes(lookHouseDate));
                    statusText.setText(lookHouseText);
                }

                // Note and rank are restored only when a saved memo exists; a null rank leaves
                // rating at its default.
                if (houseMemoResponse.getNoteInfo().getNoteInfo()!=null&&houseMemoResponse.getNoteInfo().getNoteInfo().getNote()!=null) {
                    memoInput.setText(houseMemoResponse.getNoteInfo().getNoteInfo().getNote());
                }

                if (houseMemoResponse.getNoteInfo().getNoteInfo()!=null&&houseMemoResponse.getNoteInfo().getNoteInfo().getRank()!=null) {
                    setRating(houseMemoResponse.getNoteInfo().getNoteInfo().getRank());
                }

                // Puts the cursor after any restored note, so a tag tapped next lands at the end
                // and gets the separator described in TagAdapter.
                memoInput.setSelection(memoInput.getText().length());

                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewConfirm: {
                showLoading();

                // Collects the ids of every tag whose select flag is set, whether that flag was
                // restored from the server or toggled by a tap.
                List<Integer> tagIdList = new ArrayList<>();

                for (HouseMemoResponse.Tag_ tag : tagAdapter.tags) {
                    if (tag.isSelect()) {
                        tagIdList.add(tag.getIdTag());
                    }
                }

                // toArray fills the presized array; for example, selected ids 3 and 7 become {3,
                // 7}.
                Integer[] selectTag = new Integer[tagIdList.size()];
                selectTag = tagIdList.toArray(selectTag);

                // The same "property" type that the load request used.
                memoRequest.setType("property");
                memoRequest.setTags(selectTag);
                memoRequest.setRank(rating);
                memoRequest.setNote(memoInput.getText().toString());

                Call<HouseMemoResponse> call;
                if (isNewMemo) {
                    call = FavoriteApiAdapter.addHouseMome(memoRequest);
                } else {
                    call = FavoriteApiAdapter.upDateHouseMome(memoRequest);
                }

                // Success is the only path that dismisses the loading indicator, sets RESULT_OK
                // and closes the screen.
                call.enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        dismissLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            }
            case R.id.textViewRatingGood: {
                setRating(ratingGoodCode);
                break;
            }
            case R.id.textViewRatingOk: {
                setRating(ratingOkCode);
                break;
            }
            case R.id.textViewRatingBad: {
                setRating(ratingBadCode);
                break;
            }
        }
    }

    /**
     * Stores the code, greys all three buttons, then highlights the one that matches. A code
     * outside 1 to 3, such as the default 4, leaves all three grey.
     */
    private void setRating(int ratingCode) {
        rating = ratingCode;

        ratingGoodView.setTextColor(getResources().getColor(R.color.gray_b4aead));
        ratingGoodView.setBackgroundResource(R.drawable.background_b4aead_radius_3);
        ratingOkView.setTextColor(getResources().getColor(R.color.gray_b4aead));
        ratingOkView.setBackgroundResource(R.drawable.background_b4aead_radius_3);
        ratingBadView.setTextColor(getResources().getColor(R.color.gray_b4aead));
        ratingBadView.setBackgroundResource(R.drawable.background_b4aead_radius_3);

        TextView textView = null;

        switch (rating) {
            case ratingGoodCode: {
                textView = ratingGoodView;
                break;
            }
            case ratingOkCode: {
                textView = ratingOkView;
                break;
            }
            case ratingBadCode: {
                textView = ratingBadView;
                break;
            }
        }

        if (textView != null) {
            textView.setTextColor(getResources().getColor(cn.jiguang.imui.R.color.white));
            textView.setBackgroundResource(R.drawable.background_gradient_radius_3);
        }
    }

    TagAdapter tagAdapter;

    /**
     * Tag chips bound to the tags list. A tap toggles the tag's select flag and restyles the chip
     * in place without rebinding.
     */
    final class TagAdapter extends RecyclerView.Adapter {

        List<HouseMemoResponse.Tag_> tags = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_house_memo_tag, parent, false);
            TagViewHolder viewHolder = new TagViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder _viewHolder, final int position) {
            final TagViewHolder viewHolder = (TagViewHolder) _viewHolder;
            // The chip's style mirrors the flag at bind time, so restored selections appear once
            // notifyDataSetChanged rebinds.
            final HouseMemoResponse.Tag_ tag = tags.get(position);
            viewHolder.tagText.setText(tag.getName());

            if (tag.isSelect()) {
                viewHolder.tagText.setTextColor(getActivity().getResources().getColor(cn.jiguang.imui.R.color.white));
                viewHolder.rootLayout.setBackgroundResource(R.drawable.background_gradient_radius_3);
            } else {
                viewHolder.tagText.setTextColor(getActivity().getResources().getColor(R.color.gray_b4aead));
                viewHolder.rootLayout.setBackgroundResource(R.drawable.background_b4aead_radius_3);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deselecting only clears the flag and greys the chip; any name already
                    // inserted into the memo stays.
                    if (tag.isSelect()) {
                        tags.get(position).setSelect(false);
                        viewHolder.tagText.setTextColor(getResources().getColor(R.color.gray_b4aead));
                        viewHolder.rootLayout.setBackgroundResource(R.drawable.background_b4aead_radius_3);
                    } else {
                        // Selecting inserts the tag name at the cursor: as is into an empty memo,
                        // after "、" at the end of existing text, and with no separator mid-text.
                        // For example, memo "Quiet" with the cursor at the end and tag "Sunny"
                        // becomes "Quiet、Sunny".
                        if (memoInput.getText().length() == 0) {
                            memoInput.getText().insert(memoInput.getSelectionStart(), tag.getName());
                        } else if (memoInput.getSelectionStart() == memoInput.getText().length()) {
                            memoInput.getText().insert(memoInput.getSelectionStart(), "、" + tag.getName());
                        } else {
                            memoInput.getText().insert(memoInput.getSelectionStart(), tag.getName());
                        }

                        tags.get(position).setSelect(true);
                        viewHolder.tagText.setTextColor(getResources().getColor(cn.jiguang.imui.R.color.white));
                        viewHolder.rootLayout.setBackgroundResource(R.drawable.background_gradient_radius_3);
                    }

                }
            });
        }

        public final class TagViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView tagText;
            LinearLayout rootLayout;

            public TagViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tagText = (TextView) this.itemView.findViewById(R.id.textViewTag);
                rootLayout = (LinearLayout) this.itemView.findViewById(R.id.linearLayoutRootView);

            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        /**
         * Gives the adapter the enclosing activity, whose resources supply the chip colors.
         */
        private HouseMemoActivity getActivity() {
            return HouseMemoActivity.this;
        }
    }
}

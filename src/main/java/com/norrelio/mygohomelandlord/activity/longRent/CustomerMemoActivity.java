/*
 * Shows one prospective tenant's details for one listing and lets the landlord keep a private memo
 * with tags about that tenant. onCreate reads two UUID extras, then chains three requests, each
 * started only from the previous one's success: the listing's potential-customer list, then the
 * landlord's note for the matched tenant, then the reservation details, which are fetched only
 * when a booking id exists. A missing extra, a tenant absent from the list, or any failed request
 * closes the screen. Tag selection lives in the Tag objects held by TagAdapter, which the tag taps
 * change and saveNote reads together with the memo text.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryReservationHouseResponse;
import com.norrelio.mygohomeclient.api.pojo.request.LandlordNoteRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordMemoResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PotentialCustomerResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class CustomerMemoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the list entry whose user UUID matches the extra; it stays null when no entry matches,
     * and the screen then closes.
     */
    PotentialCustomerResponse.TenantInfo tenantInfo;
    PotentialCustomerResponse.ProductInfo productInfo;
    CircleImageView clientAvatar;
    TextView nameView, statusView, paidDepositView, sendMessageView, bookingTimeView, bookingStatusView,
            periodView, peopleView, petView, smokingView, questionView, confirmView;
    EditText memoEditText;
    LinearLayout bookStatusLayout, bookingInfoLayout;
    private String userUuid;
    private String productUuid;
    int productId;
    int groupId;
    int statusId;
    /**
     * Boxed so that null can mean "no booking". It decides whether the booking block is shown and
     * whether the reservation query runs.
     */
    Integer bookId;
    String avatarUrl, tenantUUID, productImageUrl, city;
    private String className = getClass().getSimpleName();

    TagAdapter tagAdapter;
    /**
     * True when the server returned no note for this tenant. saveNote uses it to choose addNote
     * over updateNote, and it stays false until the note response arrives.
     */
    boolean isNewNote;

    /**
     * Group, product and tenant are filled once the tenant is matched; tags and note text are
     * added just before sending in saveNote.
     */
    LandlordNoteRequest noteRequest = new LandlordNoteRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(CustomerMemoActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_memo);
        userUuid = getIntent().getStringExtra("userUUID");
        productUuid = getIntent().getStringExtra("productUUID");
        // Both identifiers are needed to find the tenant in the list, so without either the screen
        // closes before any view is wired.
        if (userUuid == null || productUuid == null) {
            finish();
            return;
        }
        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());
        clientAvatar = (CircleImageView) findViewById(R.id.circleImageViewClient);
        nameView = (TextView) findViewById(R.id.textViewName);
        paidDepositView = (TextView) findViewById(R.id.textViewPaidDeposit);
        statusView = (TextView) findViewById(R.id.textViewStatus);
        sendMessageView = (TextView) findViewById(R.id.textViewSendMessage);
        bookStatusLayout = (LinearLayout) findViewById(R.id.linearLayoutBookStatus);
        bookingInfoLayout = (LinearLayout) findViewById(R.id.linearLayoutBookingInfo);
        bookingStatusView = (TextView) findViewById(R.id.textViewBookingStatus);
        periodView = (TextView) findViewById(R.id.textViewPeriod);
        peopleView = (TextView) findViewById(R.id.textViewPeople);
        petView = (TextView) findViewById(R.id.textViewPet);
        smokingView = (TextView) findViewById(R.id.textViewSmoking);
        bookingTimeView = (TextView) findViewById(R.id.textViewBookingTime);
        questionView = (TextView) findViewById(R.id.textViewQuestion);
        confirmView = (TextView) findViewById(R.id.textViewConfirm);
        memoEditText = (EditText) findViewById(R.id.editTextMemo);

        RecyclerView tagRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewTag);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        tagRecyclerView.setLayoutManager(flexboxLayoutManager);
        // With nested scrolling off, the tag list does not take part in the enclosing page's
        // nested scroll handling.
        tagRecyclerView.setNestedScrollingEnabled(false);
        tagAdapter = new TagAdapter();
        tagRecyclerView.setAdapter(tagAdapter);
        clientAvatar.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The spinner stays up through the whole request chain. Every end of the chain, success or
        // error, calls dismissLoading.
        showLoading();
        // The anonymous callbacks below compare against these local copies.
        String productUuidValue = productUuid;
        String userUuidValue = userUuid;
        LongRentApiAdapter.potentialCustomer(productUuidValue).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                PotentialCustomerResponse response = (PotentialCustomerResponse) baseResponse;
                productInfo = response.getPotentialList().getProductInfo();

                // Only the first entry whose user UUID equals the extra is taken, because the
                // break stops the scan. The ids copied here also feed noteRequest and the later
                // note and reservation requests.
                for (PotentialCustomerResponse.TenantInfo info : response.getPotentialList().getTenantInfo())
                    if (info.getUserInfo().getUserUUID().equals(userUuidValue)) {
                        tenantInfo = info;
                        productId = productInfo.getIdProduct();
                        productImageUrl = "";
                        // Only the first listing image is used for the chat screen; an empty image
                        // list leaves the URL as "".
                        if (!productInfo.getImageUrl().isEmpty()) productImageUrl = productInfo.getImageUrl().get(0);
                        // The city and district ids are joined as a string, which the chat screen
                        // receives as "city".
                        city = productInfo.getIdCity() + productInfo.getIdDistrict();

                        groupId = info.getGroupID();
                        statusId = info.getStatusID();
                        bookId = info.getBookID();
                        tenantUUID = info.getUserInfo().getUserUUID();
                        avatarUrl = info.getUserInfo().getImageUrl();

                        noteRequest.setGroupID(groupId);
                        noteRequest.setProductID(productId);
                        noteRequest.setTenantUUID(tenantUUID);

                        break;
                    }

                if (tenantInfo == null) {
                    dismissLoading();
                    finish();
                    return;
                }
                // The status, period and booking-status views start hidden and are shown again
                // below by whichever case applies.
                if (bookId == null) bookingInfoLayout.setVisibility(View.GONE);
                else bookingInfoLayout.setVisibility(View.VISIBLE);
                bookStatusLayout.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                periodView.setVisibility(View.GONE);

                Date bookingDate = DateUtil.parseDateTime(tenantInfo.getOrderDate());
                // With a booking, statuses 10, 11 and 12 show their own names, and any other
                // status falls back to the name stored under 13. For example, status 5 shows the
                // entry for 13.
                if (tenantInfo.getBookID() != null) {
                    bookStatusLayout.setVisibility(View.VISIBLE);
                    bookingTimeView.setText(DateUtil.formatDateMinutes(bookingDate));

                    if (statusId == 12 || statusId == 11 || statusId == 10) {
                        bookingStatusView.setText(AppointmentStatuses.landlordStatusNames.get(statusId));
                    } else bookingStatusView.setText(AppointmentStatuses.landlordStatusNames.get(13));

                    periodView.setVisibility(View.VISIBLE);
                    periodView.setText(getString(R.string.appointment_schedule_content_landlord_s3,
                            DateUtil.convertDateToSlash(tenantInfo.getStartDate()),
                            DateUtil.convertDateToSlash(tenantInfo.getEndDate())));
                } else {
                    // Without a booking, the status label shows the entry stored under 0.
                    statusView.setText(AppointmentStatuses.landlordStatusNames.get(0));
                    statusView.setVisibility(View.VISIBLE);
                }

                // The first name stays hidden while the tenant has no order and status 0
                String userName = tenantInfo.getUserInfo().getLastname() + tenantInfo.getUserInfo().getFirstname();
                if (tenantInfo.getOrder() == null && tenantInfo.getStatusID() == 0) {
                    userName = tenantInfo.getUserInfo().getLastname() + " **";
                }
                nameView.setText(userName);
                paidDepositView.setVisibility(View.GONE);

                // Only the first order is read. Order statuses 32, 35, 37 and 38 show the deposit
                // label, replace the status text and show the order's dates as the period. For
                // example, 35 and 37 give the same texts, while 38 uses its own pair of strings.
                // Other order statuses leave the views as set above, and statusView's visibility
                // is not changed here.
                if (tenantInfo.getOrder() != null) {
                    PotentialCustomerResponse.Order order = tenantInfo.getOrder().get(0);
                    if (order.getStatusID() == 32 || order.getStatusID() == 35 || order.getStatusID() == 37 || order.getStatusID() == 38) {
                        paidDepositView.setVisibility(View.VISIBLE);
                        switch (order.getStatusID()) {
                            case 32:
                                statusView.setText(getString(R.string.potential_customer_s11));
                                paidDepositView.setText(R.string.customer_memo_profile_s2);
                                break;
                            case 35:
                                statusView.setText(getString(R.string.potential_customer_s13));
                                paidDepositView.setText(R.string.customer_memo_profile_s2);
                                break;
                            case 37:
                                statusView.setText(getString(R.string.potential_customer_s13));
                                paidDepositView.setText(R.string.customer_memo_profile_s2);
                                break;
                            case 38:
                                statusView.setText(getString(R.string.potential_customer_s12));
                                paidDepositView.setText(R.string.potential_customer_s15);
                                break;

                        }
                        periodView.setVisibility(View.VISIBLE);
                        periodView.setText(getString(R.string.appointment_schedule_content_landlord_s3,
                                DateUtil.convertDateToSlash(order.getStartDate()),
                                DateUtil.convertDateToSlash(order.getEndDate())));
                    }

                }

                // Runs only after the tenant was matched, so groupId, productId and tenantUUID are
                // already set.
                LongRentApiAdapter.getLandlordNote(groupId, productId, tenantUUID).enqueue(new MyGoLiveClientApiCallback(CustomerMemoActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        LandlordMemoResponse response = (LandlordMemoResponse) baseResponse;
                        isNewNote = response.getNoteInfo().getTenantNoteInfo() == null;
                        ImageLoader2.loadPhotoSticker(CustomerMemoActivity.this, clientAvatar, avatarUrl);
                        if (response.getNoteInfo().getTenantNoteInfo() != null) {
                            // The saved tags are a comma-separated string of tag ids. Each offered
                            // Tag whose id, as text, equals one of these pieces is marked
                            // selected, so "3,7" selects tags 3 and 7.
                            List<String> myTags = Arrays.asList(response.getNoteInfo().getTenantNoteInfo().getTags().split(","));
                            for (LandlordMemoResponse.Tag tag : response.getNoteInfo().getTag())
                                for (String myTag : myTags)
                                    if (Integer.toString(tag.getIdTag()).equals(myTag)) tag.setSelect(true);
                        }
                        // The adapter keeps this same list, so tag taps and saveNote work on these
                        // Tag objects.
                        tagAdapter.setTags(response.getNoteInfo().getTag());

                        if (response.getNoteInfo().getTenantNoteInfo() != null) {
                            memoEditText.setText(response.getNoteInfo().getTenantNoteInfo().getNote());
                        }
                        // The cursor starts at the end of the memo, so a tag tapped before the
                        // user moves the cursor is appended with a separator.
                        memoEditText.setSelection(memoEditText.getText().length());
                        if (bookId != null) {
                            // Only a booked tenant has reservation details. In this branch the
                            // spinner is dismissed only when this third request finishes.
                            LongRentApiAdapter.queryReservationHouse(bookId).enqueue(new MyGoLiveClientApiCallback(CustomerMemoActivity.this) {
                                @Override
                                protected void onSuccess(BaseResponse baseResponse) {
                                    QueryReservationHouseResponse reservationHouseResponse = (QueryReservationHouseResponse) baseResponse;
                                    QueryReservationHouseResponse.BookInfo bookInfo = reservationHouseResponse.getBookInfo();
                                    peopleView.setText(getString(R.string.make_appointment_s11, bookInfo.getPeople()));
                                    // A pet or smoking value of 0 shows the "without" text, and
                                    // any other value shows the "with" text.
                                    petView.setText(bookInfo.getPets() == 0 ? R.string.without_pet : R.string.with_pet);
                                    smokingView.setText(bookInfo.getSmoke() == 0 ? R.string.without_smoking : R.string.with_smoking);
                                    questionView.setText(bookInfo.getRequireInfo());
                                    dismissLoading();
                                }

                                @Override
                                protected void onErrorMessageAccept(Call baseResponse, double errorCode, String errorMessage) {
                                    // A failed reservation lookup closes the screen even though
                                    // the memo has already loaded.
                                    dismissLoading();
                                    finish();
                                }
                            });
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    protected void onErrorMessageAccept(Call baseResponse, double errorCode, String errorMessage) {
                        dismissLoading();
                        finish();
                    }
                });
            }

            @Override
            protected void onErrorMessageAccept(Call baseResponse, double errorCode, String errorMessage) {
                dismissLoading();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Confirm saves the memo, the avatar opens the tenant's profile, and Send Message opens a
        // chat.
        switch (v.getId()) {
            case R.id.textViewConfirm:
                saveNote();
                break;
            case R.id.textViewSendMessage:
                // A chat needs both the landlord's own IM id and the tenant's IM id; if either is
                // empty, an error dialog is shown instead.
                if (!TextUtils.isEmpty(UserPrefs.getImUserId()) && !TextUtils.isEmpty(tenantInfo.getUserInfo().getImID())) {
                    String alias = tenantInfo.getUserInfo().getAlias();
                    String tenantID = tenantInfo.getUserInfo().getImID();
                    String userProfileURL = tenantInfo.getUserInfo().getImageUrl();
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("identity", "landlord");
                    // The chat screen receives the tenant's image URL under "uid", the alias as
                    // "nickname" and the tenant's IM id as "sessionId".
                    intent.putExtra("uid", userProfileURL);
                    intent.putExtra("nickname", alias);
                    intent.putExtra("sessionId", tenantID);
                    intent.putExtra("productid", productUuid);
                    intent.putExtra("productphotourl", productImageUrl);
                    intent.putExtra("city", city);

                    startActivity(intent);
                } else {
                    OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
                    oneButtonDialog.setTitle(getString(R.string.error))
                            .setMessage(getString(R.string.can_not_send_message))
                            .setButton(getString(R.string.confirm), null)
                            .setCancelable(true);
                    // commitAllowingStateLoss still adds the dialog when the activity's state has
                    // already been saved, at the cost of the dialog not being restored.
                    getFragmentManager().beginTransaction()
                            .add(oneButtonDialog, OneButtonDialog.class.getSimpleName())
                            .commitAllowingStateLoss();
                }
                break;
            case R.id.circleImageViewClient:
                Intent intent = new Intent(this, LongRentCustomerProfileActivity.class);
                // The profile screen gets the same two extras this screen was opened with.
                intent.putExtra("userUUID", userUuid);
                intent.putExtra("productUUID", productUuid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Collects the ids of the selected tags in list order, with the current memo text, and sends
     * them as a new note or an update depending on isNewNote. On success, RESULT_OK tells the
     * caller the note changed before the screen closes.
     */
    private void saveNote() {
        List<Integer> tagIds = new ArrayList<>();
        for (LandlordMemoResponse.Tag tag : tagAdapter.tags)
            if (tag.isSelect()) tagIds.add(tag.getIdTag());
        noteRequest.setTags(tagIds);
        noteRequest.setNote(memoEditText.getText().toString());
        Call<BaseResponse> call;
        if (isNewNote) call = LongRentApiAdapter.addNote(noteRequest);
        else call = LongRentApiAdapter.updateNote(noteRequest);
        call.enqueue(new MyGoLiveClientApiCallback<BaseResponse>(CustomerMemoActivity.this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                setResult(RESULT_OK);
                finish();
            }
        }.showProgress());
    }

    /**
     * Shows the offered tags as chips. Each chip's colors follow its Tag's select flag, and a tap
     * flips that flag and may insert the tag's name into the memo.
     */
    final class TagAdapter extends RecyclerView.Adapter {
        List<LandlordMemoResponse.Tag> tags = new ArrayList<>();

        /**
         * Replaces the list reference rather than copying it, then redraws every chip.
         */
        void setTags(List<LandlordMemoResponse.Tag> tags) {
            this.tags = tags;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = inflater.inflate(R.layout.list_item_house_memo_tag, viewGroup, false);
            return new TagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TagViewHolder holder = (TagViewHolder) viewHolder;
            LandlordMemoResponse.Tag tag = tags.get(position);
            holder.tagNameView.setText(tag.getName());
            // Selected chips get white text on the orange background; unselected chips get gray
            // text on the gray background.
            if (tag.isSelect()) {
                holder.tagNameView.setTextColor(getResources().getColor(R.color.white));
                holder.rootLayout.setBackgroundResource(R.drawable.background_f88008_radius_2_3);
            } else {
                holder.tagNameView.setTextColor(getResources().getColor(R.color.gray_b4aead));
                holder.rootLayout.setBackgroundResource(R.drawable.background_b4aead_radius_3);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so the tap flips the flag of the same
                    // Tag object as the tag variable.
                    tags.get(position).setSelect(!tags.get(position).isSelect());
                    // A newly selected tag is inserted into the memo at the cursor, separated when appended
                    if (tag.isSelect()) {
                        if (memoEditText.getText().length() == 0)
                            memoEditText.getText().insert(memoEditText.getSelectionStart(), tag.getName());
                        else if (memoEditText.getSelectionStart() == memoEditText.getText().length()) {
                            memoEditText.getText().insert(memoEditText.getSelectionStart(), "、" + tag.getName());
                        } else memoEditText.getText().insert(memoEditText.getSelectionStart(), tag.getName());
                    }
                    // Rebinds only the tapped chip, so its colors follow the new select flag.
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        /**
         * Caches the chip's label and background container so that binding does not look them up
         * again.
         */
        public final class TagViewHolder extends RecyclerView.ViewHolder {
            TextView tagNameView;
            View itemView;
            LinearLayout rootLayout;

            public TagViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tagNameView = (TextView) itemView.findViewById(R.id.textViewTag);
                rootLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutRootView);
            }
        }
    }
}

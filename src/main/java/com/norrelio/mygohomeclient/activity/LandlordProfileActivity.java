/*
 * Shows a landlord's public profile with name, photo, role labels, badges, ratings, the latest
 * comment and other listings, plus a button that opens a chat. Identity and chat parameters come
 * from intent extras. The profile is fetched asynchronously by landlord UUID, and all data views
 * are filled in the success callback. The message button's enabled state is decided up front from
 * the stored IM user id and the session id, but its click handler is attached only after the
 * profile loads. Tapping either rating bar opens a dialog that breaks the score into five category
 * ranks.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.yuntongxun.activity.ChatActivity;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.comment.LandlordCommentActivity;
import com.norrelio.mygohomeclient.adapter.CenterSnapHelper;
import com.norrelio.mygohomeclient.adapter.LandlordCommentAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordCommentResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.RealNameRoleNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.RatingDetailDialog;
import com.norrelio.mygohomeclient.view.CommentView;
import com.norrelio.mygohomeclient.view.EmptyRecyclerView;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.yuntongxun.SdkManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LandlordProfileActivity extends BaseActivity {
    private ImageView verifyView;
    TextView recommendCountView;

    CircleImageView photoView;
    TextView nameView;
    TextView locationView;
    TextView joinTimeView;
    TextView introView;
    RatingBarView ratingBarView1;
    RatingBarView ratingBarView2;
    CommentView commentView;
    LinearLayout commentLayout;
    TextView otherHouseCountView;
    EmptyRecyclerView moreHousesRecyclerView;
    TextView titleView;
    TextView sendMessageButton;
    ImageView badgeView;
    TextView roleView;
    private TextView moreRecommendsView;

    // Intent extra
    String nickname;
    String city;
    String landlordUuid;
    String userId;
    /**
     * Compared with the stored IM user id to decide whether messaging is possible, and forwarded
     * to the chat screen.
     */
    String sessionId;
    String productId;
    String productPhotoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_profile);
        landlordUuid = getIntent().getStringExtra("LANDLORD_UUID");
        userId = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        sessionId = getIntent().getStringExtra("sessionId");
        productId = getIntent().getStringExtra("productid");
        productPhotoUrl = getIntent().getStringExtra("productphotourl");
        city = getIntent().getStringExtra("city");

        titleView = (TextView)findViewById(R.id.textViewTitle);
        photoView = (CircleImageView)findViewById(R.id.circleImageViewPhoto);
        nameView = (TextView)findViewById(R.id.textViewName);
        verifyView = (ImageView)findViewById(R.id.imageViewVerify);
        badgeView = (ImageView)findViewById(R.id.imageViewBadge);
        locationView = (TextView)findViewById(R.id.textViewLocation);
        sendMessageButton = (TextView)findViewById(R.id.textViewSendMessageButton);
        // Messaging is disabled in three cases: the user has no IM id, no session id was passed,
        // or the session id is the user's own id. The button is then greyed to half opacity and
        // made unclickable.
        if (TextUtils.isEmpty(UserPrefs.getImUserId()) || sessionId == null || sessionId.equals(UserPrefs.getImUserId())) {
            sendMessageButton.setText(R.string.can_not_send_message);
            sendMessageButton.setAlpha(0.5f);
            sendMessageButton.setEnabled(false);
        }
        joinTimeView = (TextView)findViewById(R.id.joinMyGoTime);
        introView = (TextView)findViewById(R.id.textViewIntro);
        roleView = (TextView)findViewById(R.id.textViewRole);
        ratingBarView1 = (RatingBarView)findViewById(R.id.ratingBarView1);
        ratingBarView2 = (RatingBarView)findViewById(R.id.ratingBarView2);
        commentLayout = (LinearLayout) findViewById(R.id.linearLayoutComment);
        recommendCountView = (TextView)findViewById(R.id.textViewRecommendCount);
        moreRecommendsView = (TextView)findViewById(R.id.textViewMoreRecommends);
        // Opens the full comment list for the same landlord, keyed only by the UUID from the
        // intent.
        moreRecommendsView.setOnClickListener((View v)->{
            Intent intent  = new Intent(LandlordProfileActivity.this, LandlordCommentActivity.class);
            intent.putExtra("LANDLORD_UUID", landlordUuid);
            startActivity(intent);
        });
        commentView = (CommentView)findViewById(R.id.commentView);
        otherHouseCountView = (TextView)findViewById(R.id.textViewOtherHouseCount);
        moreHousesRecyclerView = (EmptyRecyclerView)findViewById(R.id.recyclerViewMoreHouses);
        // The other listings scroll horizontally, and the snap helper attached below controls
        // where a fling settles.
        moreHousesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreHousesRecyclerView.setNestedScrollingEnabled(false);
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        snapHelper.attachToRecyclerView(moreHousesRecyclerView);

        findViewById(R.id.imageViewBackButton).setOnClickListener(v -> finish());

        // Only onSuccess is overridden here. Every data view, the rating dialog and the message
        // click handler therefore depend on this request succeeding; otherwise they keep their
        // layout defaults.
        CommentApiAdapter.getLandlordProfile(landlordUuid).enqueue(new MyGoLiveClientApiCallback(LandlordProfileActivity.this) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The cast assumes this endpoint always yields a LandlordCommentResponse.
                LandlordCommentResponse comment = (LandlordCommentResponse) response;
                LandlordCommentResponse.Result result = comment.getResult();
                // Only the first user is used. An empty user list would throw here.
                LandlordCommentResponse.User user = result.getUser().get(0);
                // First and last name are joined with no separator, for example "A" and "B" give
                // "AB". The result is used as both the screen title and the displayed name.
                String name = user.getFirstname() + user.getLastname();
                LandlordCommentResponse.CommentSummary landlordComment = user.getLandlordComment();
                int commentCount = landlordComment.getCount();

                titleView.setText(name);

                ImageLoader2.loadImageSize4(getApplicationContext(), photoView, user.getLandlordImageUrl());

                nameView.setText(name);
                StringBuilder sb = new StringBuilder();
                // Builds the role line from numeric type ids, adding " | " before each label
                // except the first. For example, ids ["1","3"] give label1 + " | " + label3. A
                // non-numeric id makes Integer.valueOf throw NumberFormatException.
                for (String typeId : result.getUser().get(0).getProCertType()) {
                    if (!sb.toString().isEmpty()) {
                        sb.append(" | ");
                    }
                    sb.append(RealNameRoleNames.realNameRoleLabels.get(Integer.valueOf(typeId)));
                }
                roleView.setText(sb.toString());
                // A badge flag of exactly 1 shows the icon; any other value hides it.
                if (user.getRealNameBadge() == 1) {
                    verifyView.setVisibility(View.VISIBLE);
                } else {
                    verifyView.setVisibility(View.GONE);
                }
                if (user.getProCertBadge() == 1) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.GONE);
                }

                locationView.setText(user.getCountry());
                // The creation date string is parsed and then shown as year and month only.
                joinTimeView.setText(DateUtil.formatYearMonth(LandlordProfileActivity.this, DateUtil.parseDateTime(user.getCdate())));
                // The literal text "null" is shown as empty. A real null motto would throw on
                // equals, so the server must send a string.
                introView.setText(user.getMotto().equals("null") ? "" : user.getMotto());
                // The rank is truncated, not rounded: 4.7 becomes 4. Both bars show the same
                // value.
                ratingBarView1.setRating(user.getLandlordComment().getRank().intValue());
                ratingBarView2.setRating(user.getLandlordComment().getRank().intValue());

                // One listener is shared by both rating bars. It reads the category ranks from
                // landlordComment captured at load time.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RatingDetailDialog dialog = RatingDetailDialog.newInstance();
                        dialog.cancelable = true;
                        float professionalismRank = landlordComment.getProfessionalismRank();
                        float positiveRank = landlordComment.getPositiveRank();
                        float kindnessRank = landlordComment.getKindnessRank();
                        float integrityRank = landlordComment.getIntegrityRank();
                        float cooperationRank = landlordComment.getCooperationRank();
                        // A plain unweighted mean of the five category ranks. For example, 5, 4,
                        // 4, 3 and 4 give 20/5 = 4.0.
                        float averageRank = (professionalismRank + positiveRank + kindnessRank + integrityRank + cooperationRank)/5;
                        List<RatingDetailDialog.Review> reviews = Arrays.asList(
                                new RatingDetailDialog.Review(getString(R.string.professionalism_rank), professionalismRank),
                                new RatingDetailDialog.Review(getString(R.string.positive_rank), positiveRank),
                                new RatingDetailDialog.Review(getString(R.string.kindness_rank), kindnessRank),
                                new RatingDetailDialog.Review(getString(R.string.integrity_rank), integrityRank),
                                new RatingDetailDialog.Review(getString(R.string.cooperation_rank), cooperationRank));
                        dialog.setRatingInfo(name, averageRank, reviews);
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // state was saved. In that case the dialog may not survive a restore.
                        getFragmentManager().beginTransaction().add(dialog, RatingDetailDialog.class.getSimpleName()).commitAllowingStateLoss();
                    }
                };
                ratingBarView1.setOnClickListener(listener);
                ratingBarView2.setOnClickListener(listener);

                sendMessageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a landlord user the tap is silently ignored. That is why the
                        // identity sent below can always be "tenant".
                        if (UserPrefs.isLandlord()) {
                            return;
                        }
                        // Messaging is only allowed from one device at a time
                        if (SdkManager.isLoggedInOnOtherDevice()) {
                            showAlertWithButton(getString(R.string.error), getString(R.string.send_message_only_on_one_device), getString(R.string.confirm), null, true);
                            return;
                        }

                        // Forwards the chat parameters received in this screen's intent unchanged
                        // to the chat screen.
                        Intent onenIntent = new Intent(LandlordProfileActivity.this, ChatActivity.class);
                        onenIntent.putExtra("identity", "tenant");
                        onenIntent.putExtra("uid", userId);
                        onenIntent.putExtra("nickname", nickname);
                        onenIntent.putExtra("sessionId", sessionId);
                        onenIntent.putExtra("productid", productId);
                        onenIntent.putExtra("productphotourl", productPhotoUrl);
                        onenIntent.putExtra("city", city);
                        startActivity(onenIntent);
                    }
                });

                // This is the same summary object as landlordComment above, read again from the
                // first user.
                LandlordCommentResponse.CommentSummary commentSummary = result.getUser().get(0).getLandlordComment();
                // With no comments, both the comment section and the comment view are hidden.
                // Otherwise the total count is formatted with US grouping (1234 shows as "1,234")
                // and only the first comment is displayed.
                if (commentSummary.getComment() == null || commentSummary.getComment().size() == 0) {
                    commentLayout.setVisibility(View.GONE);
                    commentView.setVisibility(View.GONE);
                } else {
                    recommendCountView.setText(getString(R.string.recommend_count, NumberFormat.getNumberInstance(Locale.US).format(commentCount)));
                    commentView.setData(commentSummary.getComment().get(0));
                }

                // The count of other listings is the size of the info list, and that same list
                // feeds the horizontal adapter below.
                otherHouseCountView.setText(String.format(getString(R.string.other_house), result.getInfo().size()));
                moreHousesRecyclerView.setAdapter(new LandlordCommentAdapter(result.getInfo(), LandlordProfileActivity.this));
            }
        }.showProgress());
    }
}

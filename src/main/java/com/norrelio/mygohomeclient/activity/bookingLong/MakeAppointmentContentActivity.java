/*
 * Shows one long-rent viewing appointment and lets the tenant message the landlord, reschedule it,
 * open the house memo, or start navigation to the house. onCreate reads the booking id and house
 * details from the Intent, or fetches the house details when no image URL was passed. It builds
 * the picker options on a background thread, binds the views and calls loadReservation.
 * loadReservation fills the screen and stores the group, product, landlord, time and status state
 * that the click handlers later read. A reschedule or a confirmed memo sets resultChanged, so
 * leaving the screen reports RESULT_OK to the caller.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import com.norrelio.mygohomeclient.activity.favorite.HouseMemoActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryReservationHouseResponse;
import com.norrelio.mygohomeclient.api.pojo.request.ChangeReservationDateRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppointmentStatuses;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.FourPickerDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.norrelio.mygohomeclient.view.RatingBarView;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Also acts as the click listener for every button, dispatching on the view id in onClick.
 */
public class MakeAppointmentContentActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView sendMessageButton;
    private ImageView verifyIcon;
    private ImageView badgeIcon;
    private RatingBarView ratingBar;
    private TextView dateView;
    private TextView statusView;
    private TextView descriptionView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView peopleView;
    private TextView petView;
    private TextView smokingView;
    private TextView otherQuestionView;
    private TextView ratingView;
    private TextView memoView;
    private TextView changeTimeButton;

    private int bookId;
    /**
     * Read from the Intent with -1 as the default, and set back to -1 after a successful
     * reschedule; loadReservation chooses which status text to show from it.
     */
    int statusId;
    private int groupId;
    private int productId;
    private String landlordUuid;
    /**
     * Becomes true after a successful reschedule or a confirmed memo; both exit paths then call
     * setResult(RESULT_OK) before finishing.
     */
    boolean resultChanged;
    String productUuid;
    String imageUrl, address, city;
    /**
     * Booking time in epoch milliseconds, parsed in loadReservation and passed to the memo screen.
     */
    private long lookHouseTime;
    /**
     * Copied from statusView after each load, so it holds whatever text the status view shows at
     * that moment.
     */
    private String statusText;
    private final int firstCode = 1, secondCode = 2, thirdCode = 3;
    private ArrayList<FourPickerDialog.PickerItem> dayItems;
    private ArrayList<FourPickerDialog.PickerItem> hourItems;
    private ArrayList<FourPickerDialog.PickerItem> minuteItems;
    private ArrayList<FourPickerDialog.PickerItem> periodItems;
    /**
     * Shared state: loadReservation sets it to the booking time, the picker opens on it, and a
     * picked value replaces it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so slot 0 is only padding.
     */
    String[] weekdayNames = {"", "日", "一", "二", "三", "四", "五", "六",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_appointment_content);

        // A missing extra yields -1, which triggers finish().
        bookId = getIntent().getIntExtra("bookID", -1);
        if (bookId < 0) {
            finish();
        }
        statusId = getIntent().getIntExtra("statusID", -1);
        Logger.logWarn();
        productUuid = getIntent().getStringExtra("PRODUCT_UUID");
        // House details come from the Intent when it carries an image URL; otherwise they are
        // fetched, and imageUrl, address and city stay null until the response arrives.
        if (TextUtils.isEmpty(getIntent().getStringExtra("imageUrl"))) {
            ShopApiAdapter.shop_Part2(productUuid).enqueue(new MyGoLiveClientApiCallback(this) {
                @Override
                protected void onSuccess(BaseResponse successResponse) {
                    HouseDataResponse houseData = (HouseDataResponse) successResponse;
                    // Uses the first image, and the first source's label as the address; city is
                    // county and district joined by a comma.
                    imageUrl = houseData.getResult().getImageUrl().get(0);
                    address = houseData.getResult().getSource().get(0).getContent().getLabel();
                    city = houseData.getResult().getSource().get(0).getContent().getCounty() + "," + houseData.getResult().getSource().get(0).getContent().getDistrict();
                }

                @Override
                protected void onFail(Call call, double failCode, String message) {
                    Logger.logWarn();
                }
            });
        } else {
            imageUrl = getIntent().getStringExtra("imageUrl");
            address = getIntent().getStringExtra("address");
            city = getIntent().getStringExtra("city");
        }

        // 建立下拉 Picker 选择时间的相关内容
        new Thread(new Runnable() {
            // Fills the four picker lists off the UI thread while the views are bound; the
            // change-time handler checks the day and period lists before opening the dialog.
            @Override
            public void run() {
                // AM, PM 下拉選項
                periodItems = new ArrayList<FourPickerDialog.PickerItem>() {{
                    add(new FourPickerDialog.PickerItem(0, getString(R.string.am)));
                    add(new FourPickerDialog.PickerItem(1, getString(R.string.pm)));
                }};

                // 一點鐘... 下拉選項
                hourItems = new ArrayList<FourPickerDialog.PickerItem>() {{
                    // Twelve hour items whose ids equal the hour shown, 1 through 12.
                    for (int i = 1; i <= 12; ++i) {
                        add(new FourPickerDialog.PickerItem(i, Integer.toString(i) + getString(R.string.clock_hour)));
                    }
                }};

                // XX分 下拉選項
                minuteItems = new ArrayList<FourPickerDialog.PickerItem>() {{
                    // Four items at quarter-hour steps: ids 0, 15, 30 and 45, with labels
                    // zero-padded to two digits.
                    for (int i = 0; i <= 45; i += 15) {
                        add(new FourPickerDialog.PickerItem(i, String.format("%02d", i) + getString(R.string.clock_minute)));
                    }
                }};

                // 選擇日期的日期
                final Calendar instance = Calendar.getInstance();
                // Sixty days starting from today; item 0 is labelled as today, and each later item
                // first advances the shared calendar by one day. If the device date is the last
                // day of a month, item 1 therefore shows the next month and day 1, with the
                // weekday taken from weekdayNames.
                dayItems = new ArrayList<FourPickerDialog.PickerItem>() {{
                    for (int i=0; i<60; ++i) {
                        if (i == 0) {
                            add(new FourPickerDialog.PickerItem(i, "今天"));
                        } else {
                            instance.add(Calendar.DAY_OF_YEAR, 1);
                            add(new FourPickerDialog.PickerItem(i, String.format("%d月%d日(%s)",
                                        instance.get(Calendar.MONTH) + 1,
                                        instance.get(Calendar.DAY_OF_MONTH),
                                        weekdayNames[instance.get(Calendar.DAY_OF_WEEK)])));
                        }
                    }
                }};
            }
        }).start();

        avatarView = (CircleImageView) findViewById(R.id.circleImageViewPhoto);
        nameView = (TextView) findViewById(R.id.textViewName);
        verifyIcon = (ImageView) findViewById(R.id.imageViewVerify);
        badgeIcon = (ImageView) findViewById(R.id.imageViewBadge);
        sendMessageButton = (TextView) findViewById(R.id.textViewSendMessageButton);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);
        dateView = (TextView) findViewById(R.id.textViewDate);
        statusView = (TextView) findViewById(R.id.textViewStatusTxt);
        descriptionView = (TextView) findViewById(R.id.textViewDescription);
        startDateView = (TextView) findViewById(R.id.textViewStartDate);
        endDateView = (TextView) findViewById(R.id.textViewEndDate);
        peopleView = (TextView) findViewById(R.id.textViewPeople);
        petView = (TextView) findViewById(R.id.textViewPet);
        smokingView = (TextView) findViewById(R.id.textViewSmoking);
        otherQuestionView = (TextView) findViewById(R.id.textViewOtherQuestion);
        ratingView = (TextView) findViewById(R.id.textViewRating);
        memoView = (TextView) findViewById(R.id.textViewMemo);
        changeTimeButton = (TextView) findViewById(R.id.textViewChangeTimeButton);

        TextView nextButton = (TextView) findViewById(R.id.textViewNext);
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("預約看房內容");

        ImageView backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        ImageView homeButton = (ImageView) findViewById(R.id.imageViewLoading);
        homeButton.setImageResource(R.mipmap.ic_home2_nor);
        homeButton.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        changeTimeButton.setOnClickListener(this);

        Logger.logWarn();
        // The Intent's statusId is already set at this point, and loadReservation reads it to pick
        // the status text.
        loadReservation(bookId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the memo screen with request code 0, which onActivityResult matches to reload
            // the booking. The ids, time and status text come from the last loadReservation.
            case R.id.textViewNext:
                Intent intent = new Intent();
                intent.putExtra("groupID", groupId);
                intent.putExtra("productID", productId);
                if (imageUrl != null) {
                    intent.putExtra("ImageUrl", imageUrl);

                }
                intent.putExtra("lookHouseTime", lookHouseTime);
                intent.putExtra("lookHouse", statusText);
                intent.setClass(MakeAppointmentContentActivity.this, HouseMemoActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.textViewSendMessageButton:
                // Needs the user's own IM id and the landlord UUID set by loadReservation; without
                // either, the button is disabled for the rest of this screen.
                if (!TextUtils.isEmpty(UserPrefs.getImUserId()) && !TextUtils.isEmpty(landlordUuid)) {
                    showLoading();
                    UserProfileHelper.fetchOtherUserProfile(this, landlordUuid, new UserProfileHelper.UserProfileCallback() {
                        @Override
                        public void onProfileLoaded(UserProfileResponse response) {
                            // A landlord profile with no IM id also disables the button instead of
                            // opening the chat.
                            if (!TextUtils.isEmpty(response.getResults().getUser().getImid())) {
                                String url = null;
                                // Uses the first profile image when the list is non-empty;
                                // otherwise null is passed as the "uid" extra.
                                if (response.getResults().getImageUrl() != null && response.getResults().getImageUrl().size() > 0) {
                                    url = response.getResults().getImageUrl().get(0);
                                }

                                Intent intent = new Intent(MakeAppointmentContentActivity.this, ChatActivity.class);
                                intent.putExtra("identity", "tenant");
                                intent.putExtra("uid", url);
                                intent.putExtra("nickname", response.getResults().getUser().getAlias());
                                intent.putExtra("sessionId", response.getResults().getUser().getImid());
                                intent.putExtra("productid", productUuid);
                                intent.putExtra("productphotourl", imageUrl);
                                intent.putExtra("city", city);
                                startActivity(intent);
                            } else {
                                Logger.logWarn();
                                disableSendMessageButton();
                            }

                            dismissLoading();
                        }
                    });
                } else {
                    Logger.logWarn();
                    disableSendMessageButton();
                    dismissLoading();
                }
                break;

            case R.id.textViewChangeTimeButton:
                ArrayList<FourPickerDialog.PickerItem> items = dayItems;
                ArrayList<FourPickerDialog.PickerItem> items1 = periodItems;
                ArrayList<FourPickerDialog.PickerItem> items2 = hourItems;
                ArrayList<FourPickerDialog.PickerItem> items3 = minuteItems;
                // Builds the callback before the dialog is shown; the dialog calls it with the
                // picked date and time.
                FourPickerDialog.DateSelectListener listener = new FourPickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(Calendar selected) {
                        // Seconds are zeroed so the request string always ends in ":00".
                        calendar = selected;
                        calendar.set(Calendar.SECOND, 0);

                        Date date = new Date(calendar.getTimeInMillis());
                        // Copies the booking id into a final local so the success callback reloads
                        // the booking that was changed.
                        final int selectedBookId = bookId;
                        ChangeReservationDateRequest request = new ChangeReservationDateRequest();
                        request.setBookID(selectedBookId);
                        request.setOrderDate(formatBookingDate(date));
                        LongRentApiAdapter.changeReservationDate(request).enqueue(new MyGoLiveClientApiCallback(MakeAppointmentContentActivity.this) {
                            @Override
                            protected void onSuccess(BaseResponse successResponse) {
                                // Resetting to -1 sends the reload into the generic status-name
                                // lookup, and the disable branch for status 12 is not taken.
                                statusId = -1;
                                resultChanged = true;
                                loadReservation(selectedBookId);
                            }
                        });
                    }
                };
                hideKeyboard();
                // The option lists are filled on the background thread from onCreate; a tap before
                // the day and period lists exist does nothing.
                if (items == null || items.size() == 0 || items1 == null || items1.size() == 0) {
                    return; // 還沒載入完成選項
                }
                FourPickerDialog dialog = FourPickerDialog.newInstance();
                dialog.enabled = true;
                dialog.setOptions(items, items1, items2, items3);
                dialog.setCalendar(calendar);
                dialog.visibleCount = 5;
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state has been saved. The tag uses the simple name of TwoPickerDialog.
                getFragmentManager().beginTransaction().add(dialog, TwoPickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                dialog.listener = listener;
                break;

            case R.id.imageViewLoading:
                // The address is known only once it has come from the Intent or from the house
                // fetch; until then the tap does nothing.
                if (!TextUtils.isEmpty(address)) {
                    // Hands a google.navigation URI with the address as the query to whatever app
                    // handles ACTION_VIEW for it.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + address);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                }
                break;

            case R.id.imageViewBackButton:
                // Reports RESULT_OK only when something changed; otherwise the caller gets the
                // default result.
                if (resultChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, so the hardware back key takes the same exit path
        // as the back button.
        if (keyCode == 4) {
            if (resultChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadReservation(int bookId) {
        // showProgress is applied to the callback before it is enqueued. A response without
        // booking info closes the screen.
        LongRentApiAdapter.queryReservationHouse(bookId).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse successResponse) {
                QueryReservationHouseResponse response = (QueryReservationHouseResponse) successResponse;
                if (response.getBookInfo() == null ){
                    finish();
                    return;
                }
                MakeAppointmentContentActivity.this.groupId = response.getBookInfo().getGroupID();
                MakeAppointmentContentActivity.this.productId = response.getBookInfo().getProductID();
                MakeAppointmentContentActivity.this.landlordUuid = response.getBookInfo().getLandlordUUID();
                // The avatar is loaded only when a URL exists; otherwise the layout default stays.
                if (response.getBookInfo().getLandlordImageUrl() != null) {
                    ImageLoader2.loadImageSize3(MakeAppointmentContentActivity.this, avatarView, response.getBookInfo().getLandlordImageUrl());
                }
                nameView.setText(response.getBookInfo().getLandlordLastName());
                // The verification icon and badge are only ever made visible, never hidden, so a
                // reload cannot clear them.
                if (response.getBookInfo().getLandlordReal() == 1) {
                    verifyIcon.setVisibility(View.VISIBLE);
                }
                if (response.getBookInfo().getLandlordRealCert() == 1) {
                    badgeIcon.setVisibility(View.VISIBLE);
                }
                ratingBar.setRating((float) response.getBookInfo().getLandlordRank());

                Date currentTime = new Date();
                // The parsed order date feeds lookHouseTime, the picker's starting calendar and
                // the displayed text, which uses minute precision.
                Date date = DateUtil.parseDateTime(response.getBookInfo().getOrderDate());

                lookHouseTime = date.getTime();

                calendar.setTime(date);
                calendar.set(Calendar.SECOND, 0);
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
                dateView.setText(format.format(date));

                // Status 10 reveals the description and status 9 leaves the status text as it is;
                // every other id, -1 included, is looked up in tenantStatusNames.
                if (statusId == 10) {
                    descriptionView.setVisibility(View.VISIBLE);
                } else if (statusId == 9) {

                } else {
                    statusView.setText(AppointmentStatuses.tenantStatusNames.get(statusId));
                }

                // Status 12 greys out and disables rescheduling; no branch re-enables it.
                if (statusId == 12) {
                    changeTimeButton.setAlpha(0.5f);
                    changeTimeButton.setEnabled(false);
                }

                statusText = statusView.getText().toString();
                startDateView.setText(DateUtil.convertDateToSlash(response.getBookInfo().getLivingDate()));
                endDateView.setText(DateUtil.convertDateToSlash(response.getBookInfo().getEndLivingDate()));
                // The people count is inserted into a format string resource.
                peopleView.setText(String.format(getString(R.string.make_appointment_s11), response.getBookInfo().getPeople()));
                // The pet and smoking views change only when the flag equals 1; any other value
                // keeps the layout text.
                if (response.getBookInfo().getPets() == 1) {
                    petView.setText(R.string.with_pet);
                }
                if (response.getBookInfo().getSmoke() == 1) {
                    smokingView.setText(R.string.with_smoking);
                }
                if (response.getBookInfo().getRequireInfo() != null) {
                    otherQuestionView.setText(response.getBookInfo().getRequireInfo());
                }
                if (response.getBookInfo().getNoteInfo() != null && response.getBookInfo().getNoteInfo().getNote() != null) {
                    memoView.setText(response.getBookInfo().getNoteInfo().getNote());
                }
                if (response.getBookInfo().getNoteInfo() != null) {
                    // Ranks 1 to 3 each map to one string; any other rank leaves the rating view
                    // unchanged.
                    switch (response.getBookInfo().getNoteInfo().getRank()) {
                        case 1:
                            ratingView.setText(R.string.house_memo_activity_s3);
                            break;
                        case 2:
                            ratingView.setText(R.string.house_memo_activity_s4);
                            break;
                        case 3:
                            ratingView.setText(R.string.house_memo_activity_s5);
                            break;
                    }
                }
            }
        }.showProgress());
    }

    /**
     * Produces the second-precision "yyyy/MM/dd HH:mm:ss" string that the reschedule request
     * sends, with English locale digits.
     */
    public static String formatBookingDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        return format.format(date);
    }

    /**
     * Greys the button to half opacity, disables it and replaces its label; every caller on the
     * send-message path uses it.
     */
    final void disableSendMessageButton() {
        sendMessageButton.setText(R.string.can_not_send_message);
        sendMessageButton.setAlpha(0.5f);
        sendMessageButton.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the memo launch from onClick; only a RESULT_OK reply reloads the
        // booking and marks the result as changed.
        if (requestCode == 0
                && resultCode == RESULT_OK) {
            loadReservation(bookId);
            resultChanged = true;
        }
    }
}

/*
 * Lets a signed-in tenant request a house viewing for a long-term rental and send it as a booking.
 * onCreate reads the group id and product UUID from the intent, then chains three requests:
 * product details, the landlord's profile (keyed by the landlord UUID taken from the product), and
 * the landlord's chat account. The form's click listeners are attached only when the last of these
 * succeeds, and a failure at any step closes the screen. User choices land in shared fields: dates
 * come back through onActivityResult from a date-picker activity, time and rental period through
 * picker dialogs, and toggles are flipped in onClick. The send button checks the required fields,
 * marks the missing ones in red, and builds a LongRentBookRequest from those fields before posting
 * it.
 */
package com.norrelio.mygohomeclient.activity.bookingLong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.activity.ChooseSingleDateActivity;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.ShopApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentBookRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.norrelio.mygohomeclient.dialog.ThreePickerDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog;
import com.norrelio.mygohomeclient.dialog.TwoPickerDialog2;
import com.norrelio.mygohomeclient.view.NumberSelectorView;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

/**
 * Acts as its own click listener: every clickable view on the form routes to onClick, which
 * dispatches on the view id.
 */
public class MakeAppointmentActivity extends BaseActivity implements View.OnClickListener {

    //region 固定資訊
    //UI
    TextView sendButton;
    /**
     * Its change listener copies each new value into peopleCount, and only peopleCount is sent
     * with the booking.
     */
    NumberSelectorView peopleSelector;
    private TextView titleText;
    CircleImageView landlordAvatar;
    TextView nameText;
    ImageView verifyIcon;
    ImageView badgeIcon;
    TextView messageButton;
    ImageView houseImage;
    TextView houseNameText;
    TextView priceText;
    TextView addressText;

    //product
    String productImageUrl;
    /**
     * Numeric id from the product details response, sent as the booking's product; productUuid is
     * what fetches the product and goes to the chat screen.
     */
    int productId;

    //data
    private int groupId;
    private String productUuid;

    //建立用
    String city;
    /**
     * Read from the product's first source entry; it keys both the profile lookup and the
     * chat-account lookup.
     */
    String landlordUuid;
    /**
     * Numeric landlord id from the profile response, sent as the booking's landlord.
     */
    int landlordId;
    /**
     * Landlord's chat account from infoImId. A null value, or one equal to the user's own chat id,
     * disables the message button.
     */
    String sessionId;
    String landlordName;
    String landlordAvatarUrl;
    //endregion

    //region 輸入
    private EditText realNameEdit;

    //性別
    LinearLayout maleLayout;
    LinearLayout femaleLayout;
    private ImageView maleIcon;
    private ImageView femaleIcon;

    //看房日期
    LinearLayout appointmentDateLayout;
    private TextView appointmentDateTitle;
    private TextView appointmentDateText;

    //看房時間
    LinearLayout appointmentTimeLayout;
    private TextView appointmentTimeTitle;
    private TextView appointmentTimeText;
    /**
     * Options for the three-column time picker. Each item's key is what onConfirm stores, so the
     * am/pm keys 0 and 1 line up with Calendar.AM and Calendar.PM. Hours run 1 to 12, and minutes
     * run 0 to 45 in steps of 15.
     */
    private ArrayList<ThreePickerDialog.TriplePickerItem> amPmOptions;
    private ArrayList<ThreePickerDialog.TriplePickerItem> hourOptions;
    private ArrayList<ThreePickerDialog.TriplePickerItem> minuteOptions;

    //入住日期
    LinearLayout startDateLayout;
    private TextView startDateTitle;
    private TextView startDateText;

    //租屋期間
    LinearLayout periodLayout;
    private TextView periodTitle;
    private TextView periodText;
    /**
     * Rental period options whose keys equal their list positions (years 0 to 3, months 0 to 11).
     * Because of this, the chosen keys can be handed back to the dialog as initial indexes.
     */
    private ArrayList<TwoPickerDialog2.PickerItem> yearOptions, monthOptions;
    /**
     * Code read from the product attributes. It stays 0 if parsing fails, and it is turned into a
     * month count only when the period picker opens.
     */
    int shortestRentTime;//最短租期

    //有寵物
    LinearLayout petLayout;
    private ImageView petIcon;

    //有吸煙
    LinearLayout smokingLayout;
    private ImageView smokingIcon;

    //Memo
    private EditText memoEdit;

    //已閱讀同意
    RelativeLayout termsLayout;
    ImageView termsCheckIcon;
    //endregion

    //region 輸出
    //訂房人數
    int peopleCount = 1;

    //訂房日期
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
    private Date appointmentDate;
    /**
     * Null until the time picker is confirmed; the submit check treats any null here as a missing
     * time.
     */
    private Integer appointmentAmPm, appointmentHour, appointmentMinute;
    private Date startDate;
    /**
     * Null until the period picker is confirmed; on submit both are added to startDate to get the
     * end date.
     */
    private Integer periodYears, periodMonths;

    //訂房訊息
    private int gender;
    private boolean termsAgreed;
    /**
     * Each of these flips on every tap in onClick and is sent as it stands.
     */
    private boolean withPet;
    private boolean withSmoking;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_appointment);

        //region 檢查資料
        groupId = getIntent().getIntExtra("groupID", -1);
        productUuid = getIntent().getStringExtra("PRODUCT_UUID");
        // Without both extras there is nothing to book against, so the screen closes before any
        // view is bound or request made. The return matters because finish() does not stop the
        // rest of onCreate from running.
        if (groupId == -1 || TextUtils.isEmpty(productUuid)) {
            finish();
            return;
        }
        //endregion

        //region 初始化view
        //固定資資訊
        titleText = findViewById(R.id.textViewTitle);
        titleText.setText(R.string.reservation_look_house);
        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        landlordAvatar = findViewById(R.id.circleImageViewPhoto);
        nameText = findViewById(R.id.textViewName);
        verifyIcon = findViewById(R.id.imageViewVerify);
        badgeIcon = findViewById(R.id.imageViewBadge);
        messageButton = findViewById(R.id.textViewSendMessageButton);

        houseImage = findViewById(R.id.imageViewHouse);
        houseNameText = findViewById(R.id.textViewHouseName);
        nameText = findViewById(R.id.textViewName);
        priceText = findViewById(R.id.textViewDesc1);
        addressText = findViewById(R.id.textViewDesc2);

        realNameEdit = findViewById(R.id.editTextRealName);
        // Prefills the tenant's name from the signed-in profile. trim drops the joining space when
        // either part is empty, so a blank last name leaves just the first name.
        String fullName = userProfile.getResults().getUser().getFirstname() + " " +
                userProfile.getResults().getUser().getLastname();
        realNameEdit.setText(fullName.trim());

        //輸入資訊
        maleLayout = findViewById(R.id.linearLayoutSexMale);
        femaleLayout = findViewById(R.id.linearLayoutSexFemale);
        appointmentDateLayout = findViewById(R.id.linearLayoutAppointmentDate);
        appointmentTimeLayout = findViewById(R.id.linearLayoutAppointmentTime);
        startDateLayout = findViewById(R.id.linearLayoutStartDate);
        periodLayout = findViewById(R.id.linearLayoutPeriod);
        petLayout = findViewById(R.id.linearLayoutWithPet);
        smokingLayout = findViewById(R.id.linearLayoutWithSmoking);
        termsLayout = findViewById(R.id.relativeLayoutTermsOfService);

        maleIcon = findViewById(R.id.imageViewSexMale);
        femaleIcon = findViewById(R.id.imageViewSexFemale);
        petIcon = findViewById(R.id.imageViewWithPet);
        smokingIcon = findViewById(R.id.imageViewWithSmoking);
        termsCheckIcon = findViewById(R.id.imageViewTermsConfirm);

        appointmentDateTitle = findViewById(R.id.textViewAppointmentDateTitle);
        appointmentDateText = findViewById(R.id.textViewAppointmentDate);
        appointmentTimeTitle = findViewById(R.id.textViewAppointmentTimeTitle);
        appointmentTimeText = findViewById(R.id.textViewAppointmentTime);
        startDateTitle = findViewById(R.id.textViewStartTitle);
        startDateText = findViewById(R.id.textViewStartDate);
        periodTitle = findViewById(R.id.textViewPeriodTitle);
        periodText = findViewById(R.id.textViewPeriod);

        memoEdit = findViewById(R.id.editTextMemo);
        sendButton = findViewById(R.id.textViewSend);

        peopleSelector = findViewById(R.id.numberSelectorPeople);
        //endregion

        //region 初始化選單
        amPmOptions = new ArrayList<ThreePickerDialog.TriplePickerItem>() {{
            add(new ThreePickerDialog.TriplePickerItem(0, getString(R.string.am)));
            add(new ThreePickerDialog.TriplePickerItem(1, getString(R.string.pm)));
        }};
        hourOptions = new ArrayList<ThreePickerDialog.TriplePickerItem>() {{
            for (int i = 1; i <= 12; i++) {
                add(new ThreePickerDialog.TriplePickerItem(i, Integer.toString(i) + getString(R.string.clock_hour)));
            }
        }};
        minuteOptions = new ArrayList<ThreePickerDialog.TriplePickerItem>() {{
            // Gives keys 0, 15, 30 and 45, with labels padded to two digits so that 0 shows as 00.
            for (int i = 0; i <= 45; i += 15) {
                add(new ThreePickerDialog.TriplePickerItem(i, String.format("%02d", i) + getString(R.string.clock_minute)));
            }
        }};

        yearOptions = new ArrayList<TwoPickerDialog2.PickerItem>() {{
            // Key 0 takes its whole label from a resource instead of "0" plus the year suffix.
            add(new TwoPickerDialog2.PickerItem(0, getString(R.string.booking_long_s30)));
            add(new TwoPickerDialog2.PickerItem(1, "1" + getString(R.string.year)));
            add(new TwoPickerDialog2.PickerItem(2, "2" + getString(R.string.year)));
            add(new TwoPickerDialog2.PickerItem(3, "3" + getString(R.string.year)));
        }};
        monthOptions = new ArrayList<TwoPickerDialog2.PickerItem>() {{
            for (int i = 0; i <= 11; i++) {
                add(new TwoPickerDialog2.PickerItem(i, Integer.toString(i) + getString(R.string.text_month)));
            }
        }};
        //endregion

        //region 初始化控制
        setGender(1);
        //endregion

        //region 取得商品資訊
        showLoading();
        ShopApiAdapter.shop_Part2(productUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse response) {

                HouseDataResponse response1 = (HouseDataResponse) response;
                HouseDataResponse.Result result = response1.getResult();

                //最短租期
                try {
                    // Integer.valueOf throws on null or non-numeric text. The exception is
                    // swallowed, so shortestRentTime stays 0, which later gives no minimum term.
                    shortestRentTime = Integer.valueOf(result.getAttributes().getShortestRentTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //images
                if (result.getImageUrl() != null && result.getImageUrl().size() > 0) {
                    productImageUrl = result.getImageUrl().get(0);
                    ImageLoader2.loadImageSize3(MakeAppointmentActivity.this, houseImage, productImageUrl);
                }

                //productId
                productId = result.getProductID();

                //房东资料
                HouseDataResponse.Content content = result.getSource().get(0).getContent();
                // Stored as county and district joined by a comma, e.g. county A and district B
                // give "A,B". This is the form handed to the chat screen.
                city = content.getCounty() + "," + content.getDistrict();
                landlordAvatarUrl = result.getLandlordImageUrl();
                ImageLoader2.loadImageSize3(MakeAppointmentActivity.this, landlordAvatar, landlordAvatarUrl);
                houseNameText.setText(result.getName());
                // Fills the price template with currency, amount and a label that FormatUtil
                // derives from the price unit.
                priceText.setText(String.format(getString(R.string.text_price),
                        result.getCurrency(),
                        String.valueOf(result.getPrice()),
                        FormatUtil.getPeriodLabel(MakeAppointmentActivity.this, result.getPriceUnit())));

                // Joined with no separators, unlike city above.
                String fullAddress = content.getCity() + content.getDistrict() + content.getStreet();
                addressText.setText(fullAddress);


                //*** request2 其它 LH 去要资料 ***
                landlordUuid = response1.getResult().getSource().get(0).getContent().getUserUuid();

                // Second request, made only once the product is loaded, because it needs the
                // landlord UUID; an error here closes the screen.
                UserApiAdapter.getOtherUserProfile(landlordUuid).enqueue(new MyGoLiveClientApiCallback(MakeAppointmentActivity.this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        UserProfileResponse response1 = (UserProfileResponse) response;
                        landlordId = response1.getResults().getUser().getUser_id();
                        UserProfileResponse.User user = response1.getResults().getUser();

                        // Joined without a space, unlike the tenant's own name in onCreate.
                        landlordName = user.getFirstname() + user.getLastname();

                        nameText.setText(landlordName);

                        //region badge
                        if (user.getRealNameBadge() == 1) {
                            verifyIcon.setVisibility(View.VISIBLE);
                        } else verifyIcon.setVisibility(View.GONE);

                        if (user.getProCertBadge() == 1) {
                            badgeIcon.setVisibility(View.VISIBLE);
                        } else badgeIcon.setVisibility(View.GONE);
                        //endregion

                        //region 获取聊天帐号，聊天之前需要获取
                        ImApiAdapter.infoImId(landlordUuid).enqueue(new MyGoLiveClientApiCallback(MakeAppointmentActivity.this) {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                InfoImIdResponse response1 = (InfoImIdResponse) response;
                                sessionId = response1.getVoipAccount();

                                //消息购 显示控制
                                if (TextUtils.isEmpty(UserPrefs.getImUserId()) ||
                                        sessionId == null ||
                                        sessionId.equals(UserPrefs.getImUserId())) {

                                    messageButton.setText(R.string.can_not_send_message);
                                    messageButton.setAlpha(0.5f);
                                    messageButton.setEnabled(false);
                                }
                                // The listener is attached in every case, but a disabled view does
                                // not deliver clicks.
                                messageButton.setOnClickListener(MakeAppointmentActivity.this);

                                //初始化监听器
                                maleLayout.setOnClickListener(MakeAppointmentActivity.this);
                                femaleLayout.setOnClickListener(MakeAppointmentActivity.this);
                                appointmentDateLayout.setOnClickListener(MakeAppointmentActivity.this);
                                appointmentTimeLayout.setOnClickListener(MakeAppointmentActivity.this);
                                startDateLayout.setOnClickListener(MakeAppointmentActivity.this);
                                periodLayout.setOnClickListener(MakeAppointmentActivity.this);
                                petLayout.setOnClickListener(MakeAppointmentActivity.this);
                                smokingLayout.setOnClickListener(MakeAppointmentActivity.this);
                                termsCheckIcon.setOnClickListener(MakeAppointmentActivity.this);
                                termsLayout.setOnClickListener(MakeAppointmentActivity.this);

                                sendButton.setOnClickListener(MakeAppointmentActivity.this);

                                peopleSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
                                    @Override
                                    public void onNumberChanged(int newNumber) {
                                        peopleCount = newNumber;
                                    }
                                });
                                dismissLoading();
                            }

                            @Override
                            protected void onErrorMessageAccept(Call call, double code, String message) {
                                dismissLoading();
                                finish();
                            }
                        });
                        //endregion
                    }

                    @Override
                    protected void onErrorMessageAccept(Call call, double code, String message) {
                        dismissLoading();
                        finish();
                    }
                });
            }

            @Override
            protected void onErrorMessageAccept(Call call, double code, String message) {
                dismissLoading();
                finish();
            }
        });


        //endregion
    }

    /**
     * Routes every form click by view id. Pickers and toggles only write the shared fields; the
     * send case reads all of them to validate and build the booking.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.linearLayoutSexMale:
                setGender(1);
                break;
            case R.id.linearLayoutSexFemale:
                setGender(2);
                break;
            case R.id.linearLayoutAppointmentDate:
                // Both date pickers open with today as the initial date and a 60-day window, not
                // with the previous pick. Request code 0 marks this one as the viewing date in
                // onActivityResult.
                Date d = new Date(System.currentTimeMillis());
                Intent intent = new Intent(this, ChooseSingleDateActivity.class);
                intent.putExtra("selectedDate", d.getTime());//初始日期
                intent.putExtra("periodDays", 60);//可选天数

                startActivityForResult(intent, 0);

                break;
            case R.id.linearLayoutAppointmentTime:
                String title = getString(R.string.make_appointment_s2);
                ArrayList<ThreePickerDialog.TriplePickerItem> firstOptions = amPmOptions;
                ArrayList<ThreePickerDialog.TriplePickerItem> secondItems = hourOptions;
                ArrayList<ThreePickerDialog.TriplePickerItem> thirdItems = minuteOptions;
                // Previous choices, null on first open. The dialog's initial keys are overridden
                // only after the user has confirmed once.
                Integer initialKey1 = appointmentAmPm;
                Integer initialKey2 = appointmentHour;
                Integer initialKey3 = appointmentMinute;

                ThreePickerDialog.OnTripleConfirmListener listener = new ThreePickerDialog.OnTripleConfirmListener() {

                    @Override
                    public void onConfirm(int key1, String value1, int key2, String value2, int key3, String value3) {
                        // Keys, not labels, are stored. The labels only build the display text,
                        // joined by spaces, e.g. the PM label, the 3 o'clock label and the
                        // 30-minute label.
                        appointmentAmPm = key1;
                        appointmentHour = key2;
                        appointmentMinute = key3;
                        String display = value1 + " " + value2 + " " + value3;
                        appointmentTimeText.setText(display);
                    }
                };

                //执行
                hideKeyboard();
                if (firstOptions == null || firstOptions.size() == 0 ||
                        secondItems == null || secondItems.size() == 0)
                    return;

                ThreePickerDialog pickerDialog = ThreePickerDialog.newInstance();
                pickerDialog.title = title;
                pickerDialog.cancelable = true;

                pickerDialog.items1 = firstOptions;
                pickerDialog.items2 = secondItems;
                pickerDialog.items3 = thirdItems;
                // Called only after all three item lists are assigned, so it works on the full
                // option sets.
                pickerDialog.prepareValues();
                pickerDialog.showCount = 5;
                if (initialKey1 != null) {
                    pickerDialog.initialKey1 = initialKey1;
                }
                if (initialKey2 != null) {
                    pickerDialog.initialKey2 = initialKey2;
                }
                if (initialKey3 != null) {
                    pickerDialog.initialKey3 = initialKey3;
                }
                getFragmentManager().beginTransaction().add(pickerDialog, TwoPickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                // Assigning the listener after commit still takes effect, because the transaction
                // runs later on the main thread, before the user can confirm.
                pickerDialog.listener = listener;
                break;
            case R.id.linearLayoutStartDate:
                Date d2 = new Date(System.currentTimeMillis());
                Intent startIntent = new Intent(this, ChooseSingleDateActivity.class);
                startIntent.putExtra("selectedDate", d2.getTime());//初始日期
                startIntent.putExtra("periodDays", 60);//可选天数

                // Request code 1 routes the result to startDate in onActivityResult.
                startActivityForResult(startIntent, 1);

                break;
            case R.id.linearLayoutPeriod:
                String title2 = getString(R.string.booking_long_s28);
                ArrayList<TwoPickerDialog2.PickerItem> firstOptions2 = yearOptions;
                ArrayList<TwoPickerDialog2.PickerItem> secondItems2 = monthOptions;
                Integer initialKey11 = periodYears;
                Integer initialKey21 = periodMonths;

                TwoPickerDialog2.ConfirmListener listener2 = new TwoPickerDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm(int k1, String v1, int k2, String v2) {
                        // When years is 0 only the month label shows; when months is 0 only the
                        // year label shows; otherwise both show, e.g. keys 1 and 6 give the
                        // one-year label, a space, then the six-month label.
                        periodYears = k1;
                        periodMonths = k2;
                        String display;
                        if (k1 == 0) {
                            periodText.setText(v2);
                        } else if (k2 == 0) {
                            periodText.setText(v1);
                        } else {
                            display = v1 + " " + v2;
                            periodText.setText(display);
                        }
                    }
                };

                //执行
                hideKeyboard();
                if (firstOptions2 == null || firstOptions2.size() == 0 ||
                        secondItems2 == null || secondItems2.size() == 0)
                    return;

                // 最短租期代码换算为月数
                int min = 0;
                switch (shortestRentTime) {
                    case 1:
                        min = 1;
                        break;
                    case 2:
                        min = 2;
                        break;
                    case 3:
                        min = 3;
                        break;
                    case 4:
                        min = 6;
                        break;
                    case 5:
                        min = 12;
                        break;
                    case 6:
                        min = 24;
                        break;
                }

                TwoPickerDialog2 pickerDialog2 = TwoPickerDialog2.newInstance();
                pickerDialog2.title = title2;
                pickerDialog2.cancelable = true;
                pickerDialog2.setItems(firstOptions2, secondItems2);
                pickerDialog2.showCount = 5;
                pickerDialog2.minMonths = min;
                // Keys are passed as indexes, which works only because each option's key equals
                // its position in the list.
                if (initialKey11 != null) {
                    pickerDialog2.initialIndex1 = initialKey11;
                }
                if (initialKey21 != null) {
                    pickerDialog2.initialIndex2 = initialKey21;
                }
                getFragmentManager().beginTransaction().add(pickerDialog2, TwoPickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                pickerDialog2.listener = listener2;
                break;
            case R.id.linearLayoutWithPet:
                // Toggles the flag and swaps the icon between its selected and plain circle.
                withPet = !withPet;
                petIcon.setImageResource(withPet ? R.drawable.background_circle_red_in_grey : R.drawable.background_circle_grey);
                break;
            case R.id.linearLayoutWithSmoking:
                withSmoking = !withSmoking;
                smokingIcon.setImageResource(withSmoking ? R.drawable.background_circle_red_in_grey : R.drawable.background_circle_grey);
                break;
            case R.id.imageViewTermsConfirm:
                // Only the check icon toggles agreement; the surrounding layout opens the terms
                // text instead.
                termsAgreed = !termsAgreed;
                termsCheckIcon.setImageResource(termsAgreed ? R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
                break;
            case R.id.relativeLayoutTermsOfService:
                Intent termsIntent = new Intent(this, TextContentActivity.class);
                termsIntent.putExtra("textTitle", getString(R.string.member_rights_clause));
                termsIntent.putExtra("textContent", getString(R.string.member_rights_clause_desc_html));
                startActivity(termsIntent);
                break;
            case R.id.textViewSend:
                // All highlights are reset first, so fields fixed since the last attempt lose
                // their red. Every check then runs without stopping, so all missing fields are
                // marked at once.
                realNameEdit.setHintTextColor(getResources().getColor(R.color.grey_dddddd));
                appointmentDateTitle.setTextColor(getResources().getColor(R.color.red_2d0d0b));
                appointmentTimeTitle.setTextColor(getResources().getColor(R.color.red_2d0d0b));
                startDateTitle.setTextColor(getResources().getColor(R.color.red_2d0d0b));
                periodTitle.setTextColor(getResources().getColor(R.color.red_2d0d0b));
                boolean pass = true;
                if (TextUtils.isEmpty(realNameEdit.getText())) {
                    pass = false;
                    realNameEdit.setHintTextColor(getResources().getColor(R.color.red_ed3c48));
                }
                if (appointmentDate == null) {
                    pass = false;
                    appointmentDateTitle.setTextColor(getResources().getColor(R.color.red_ed3c48));
                }
                if (appointmentAmPm == null || appointmentHour == null || appointmentMinute == null) {
                    pass = false;
                    appointmentTimeTitle.setTextColor(getResources().getColor(R.color.red_ed3c48));
                }
                // Checked through its text, which onActivityResult sets together with startDate,
                // so a non-empty text means startDate has a value.
                if (TextUtils.isEmpty(startDateText.getText())) {
                    pass = false;
                    startDateTitle.setTextColor(getResources().getColor(R.color.red_ed3c48));
                }
                if (periodYears == null || periodMonths == null) {
                    pass = false;
                    periodTitle.setTextColor(getResources().getColor(R.color.red_ed3c48));
                }
                // Unchecked terms fail validation but highlight nothing; only the error dialog
                // tells the user.
                if (!termsAgreed) {
                    pass = false;
                }
                if (!pass) {
                    OneButtonDialog dialog = OneButtonDialog.newInstance();
                    OneButtonDialog styledDialog = dialog.setTitle(getString(R.string.error))
                            .setMessage(getString(R.string.data_uncomplete));
                    styledDialog.textColor = UiUtil.getColorCompat(this, R.color.red_2f0c0e);
                    styledDialog.setButton(getString(R.string.confirm), null)
                            .setCancelable(true);
                    getFragmentManager().beginTransaction().add(dialog, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                    return;
                }
                //data
                sendButton.setEnabled(false);
                LongRentBookRequest request = new LongRentBookRequest();
                request.setLandlordID(landlordId);
                request.setProductID(productId);
                request.setTenantName(realNameEdit.getText().toString());
                request.setGender(gender);
                // Combines the picked day with the picked time, e.g. PM, 3 and 30 set AM_PM 1,
                // HOUR 3 and MINUTE 30, giving 15:30 on that day. Seconds and milliseconds carry
                // over from the picked date.
                Calendar appointmentCalendar = Calendar.getInstance();
                appointmentCalendar.setTime(appointmentDate);
                appointmentCalendar.set(Calendar.AM_PM, appointmentAmPm);
                // Calendar.HOUR takes 0-11, so the picker's 12 maps to 0.
                appointmentCalendar.set(Calendar.HOUR, appointmentHour % 12);
                appointmentCalendar.set(Calendar.MINUTE, appointmentMinute);
                request.setOrderDate(DateUtil.formatDateTime(appointmentCalendar.getTime()));
                Calendar startCalendar = Calendar.getInstance();
                // The end date is the start date plus the chosen years and then months, so a
                // period of 1 year and 6 months ends 18 months after the start. Calendar.add keeps
                // the day of month, clamping it to the last day of a shorter month.
                startCalendar.setTime(startDate);
                startCalendar.add(Calendar.YEAR, periodYears);
                startCalendar.add(Calendar.MONTH, periodMonths);
                request.setStartLivingDate(DateUtil.formatDate(startDate));
                request.setEndLivingDate(DateUtil.formatDate(startCalendar.getTime()));
                request.setPeople(peopleCount);
                request.setSmoke(withSmoking);
                request.setPets(withPet);
                request.setRequireInfo(memoEdit.getText().toString());
                request.setAgree(termsAgreed);
                request.setGroupID(groupId);

                LongRentApiAdapter.book(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        OneButtonDialog dialog2 = OneButtonDialog.newInstance();
                        OneButtonDialog styledDialog2 = dialog2.setTitle(getString(R.string.make_appointment_s8))
                                .setMessage(getString(R.string.make_appointment_s9));
                        styledDialog2.textColor = UiUtil.getColorCompat(MakeAppointmentActivity.this, R.color.red_2f0c0e);
                        // The success dialog can't be cancelled, so the user must tap confirm,
                        // which returns RESULT_OK to the caller and closes the screen.
                        styledDialog2.setButton(getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })
                                .setCancelable(false);
                        getFragmentManager().beginTransaction().add(dialog2, OneButtonDialog.class.getSimpleName()).commitAllowingStateLoss();
                    }

                    @Override
                    protected void onErrorMessageAccept(Call<BaseResponse> call, double code, String message) {
                        sendButton.setEnabled(true);
                    }
                }.showProgress());
                break;
            case R.id.textViewSendMessageButton:
                // Opens a chat with the landlord, passing the session, product and location
                // gathered during onCreate.
                Intent intent2 = new Intent(MakeAppointmentActivity.this, ChatActivity.class);
                intent2.putExtra("identity", "tenant");
                intent2.putExtra("uid", landlordAvatarUrl);
                intent2.putExtra("nickname", landlordName);
                intent2.putExtra("sessionId", sessionId);
                intent2.putExtra("productid", productUuid);
                intent2.putExtra("productphotourl", productImageUrl);
                intent2.putExtra("city", city);//county,district
                startActivity(intent2);

                break;
        }
    }

    /**
     * Request code 0 is the viewing date and 1 is the start date, as set in onClick. A cancelled
     * picker, or the -1 default when the extra is missing, leaves the earlier value untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logError();
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Long selectedDateL = data.getLongExtra("selectedDate", -1);
                    if (selectedDateL != -1) {
                        Date date5 = new Date(selectedDateL);
                        appointmentDate = date5;
                        appointmentDateText.setText(dateFormat.format(date5));
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Long selectedDateL = data.getLongExtra("selectedDate", -1);
                    if (selectedDateL != -1) {
                        Date date5 = new Date(selectedDateL);
                        startDate = date5;
                        startDateText.setText(dateFormat.format(date5));
                    }
                }
                break;
        }
    }

    /**
     * Clears both icons, then highlights the chosen one: 1 marks male and 2 marks female. Any
     * other value is still stored but leaves both icons grey.
     */
    private void setGender(int gender) {
        this.gender = gender;
        maleIcon.setImageResource(R.drawable.background_circle_grey);
        femaleIcon.setImageResource(R.drawable.background_circle_grey);

        switch (gender) {
            case 1:
                maleIcon.setImageResource(R.drawable.background_circle_red_in_grey);
                break;
            case 2:
                femaleIcon.setImageResource(R.drawable.background_circle_red_in_grey);
                break;
        }
    }
}

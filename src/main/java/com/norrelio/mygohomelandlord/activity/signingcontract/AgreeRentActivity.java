/*
 * Shows a landlord one tenant's long-term rental order and lets the landlord accept it. onCreate
 * reads the order UUID, down payment and product UUID from the launching intent, wires the click
 * listeners and requests the order detail. A successful response fills the house, tenant, lease
 * and deposit views; a failed one closes the screen. Most buttons need that detail and a tenant
 * contract, so when no contract exists yet, createPublicContract builds one from the public
 * template and then runs the step recorded in action. Accepting needs the agreement checkbox
 * ticked and calls agreedToRent, which ends the screen with result 17.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.AgreeRentDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.activity.housepreview.part3.LandlordHousePreviewActivity_3;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementEditTenantActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementHtmlActivity;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.TermsOfAgreementIntroEditActivity;
import com.yuntongxun.activity.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

/**
 * The fields below are shared between the detail callback in onCreate, the click handler and the
 * contract callbacks, so their values depend on which requests have already finished.
 */
public class AgreeRentActivity extends BaseActivity implements View.OnClickListener {
    TextView houseTitle;
    TextView housePrice;
    TextView houseAddress;
    TextView tenantName;
    TextView seenStatus;
    TextView phoneText;
    TextView peopleCount;
    TextView leasePeriod;
    TextView depositDate;
    TextView agreementPrice;
    CircleImageView headPicture;
    ImageView houseImage;
    /**
     * Stays null until getAgreeRentDetail succeeds; onClick uses that null to block every button
     * that reads the order detail.
     */
    AgreeRentDetailResponse detailResponse;
    FrameLayout agreementPriceLayout;
    /**
     * Taken from the launching intent with a default of 0 and only passed on to the charge details
     * screen.
     */
    private double downPayment;
    private String productUuid;
    private String orderUuid;
    private ImageView loadingImage;
    /**
     * These codes go into action before createPublicContract runs, so its success callback knows
     * which screen or request to continue with.
     */
    private final int actionDocument = 0;
    private final int actionLivingRule = 1;
    private final int actionPriceDetail = 2;
    private final int actionCheck = 3;
    private final int actionAgree = 4;
    /**
     * Holds the last requested step; a second tap before the contract request returns overwrites
     * it, and only the latest value is acted on.
     */
    int action;
    /**
     * "0" means no agreement exists yet and a contract must be created first; after a successful
     * creation the field is set to "1", so later taps skip creation.
     */
    String contractStatus; //是否已產生合約
    /**
     * Starts false, so the agree button does nothing until the checkbox has been toggled once.
     */
    private boolean agreed;
    private ImageView agreeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarGradient(AgreeRentActivity.this);
        setContentView(R.layout.activity_agree_rent);
        // These extras are read once; orderUuid drives the detail, living-rule and charge
        // requests, and productUuid drives the house preview.
        orderUuid = getIntent().getStringExtra("orderUUID");
        downPayment = getIntent().getDoubleExtra("DownPayment",0);
        productUuid = getIntent().getStringExtra("productUUID");

        final TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText("\u540c\u610f\u51fa\u79df");

        loadingImage = (ImageView) findViewById(R.id.imageViewLoading);
        loadingImage.setImageResource(R.drawable.btn_remind_nor);
        loadingImage.setVisibility(View.VISIBLE);

        houseImage = (ImageView) findViewById(R.id.imageViewHouseResourceImage);
        houseTitle = (TextView) findViewById(R.id.textViewHouseTitle);
        housePrice = (TextView) findViewById(R.id.textViewHousePrice);
        houseAddress = (TextView) findViewById(R.id.textViewHouseAddress);

        headPicture = (CircleImageView) findViewById(R.id.circleImageViewHeadPicture);
        tenantName = (TextView) findViewById(R.id.textViewName);
        seenStatus = (TextView) findViewById(R.id.textViewFinish);
        phoneText = (TextView) findViewById(R.id.textViewPhoneVal);
        peopleCount = (TextView) findViewById(R.id.textViewPeopleVal);
        leasePeriod = (TextView) findViewById(R.id.textViewLeasePeriodVal);
        depositDate = (TextView) findViewById(R.id.textViewDepositDateVal);

        agreementPriceLayout = (FrameLayout) findViewById(R.id.frameLayoutAgreementPrice);
        agreementPrice = (TextView) findViewById(R.id.textViewAgreementPriceVal);

        agreeImage = (ImageView) findViewById(R.id.imageViewAgree);
        agreeImage.setOnClickListener(this);
        findViewById(R.id.textViewAgreement).setOnClickListener(this);
        findViewById(R.id.imageViewBackButton).setOnClickListener(this); // Back Button
        findViewById(R.id.relativeLayoutContractDocument).setOnClickListener(this); // 租約文件
        findViewById(R.id.relativeLayoutLivingRule).setOnClickListener(this); // 入住條款
        findViewById(R.id.relativeLayoutPriceDetail).setOnClickListener(this); // 房租明細
        findViewById(R.id.relativeLayoutReceiptAccount).setOnClickListener(this); // 房租收款帳號
        findViewById(R.id.textViewCheck).setOnClickListener(this); // 確認
        findViewById(R.id.textViewAgree).setOnClickListener(this); // 同意
        findViewById(R.id.textViewSendMessageButton).setOnClickListener(this); // 聯繫租客
        findViewById(R.id.linearLayoutHouse).setOnClickListener(this); // 租屋
        // The image labelled as loading is clickable from the start and opens the feature
        // description screen, even before the order detail arrives.
        loadingImage.setOnClickListener(this);

        // Every field filled below comes from this single response, which is also stored in
        // detailResponse for the click handlers.
        LongRentApiAdapter.getAgreeRentDetail(orderUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                detailResponse = (AgreeRentDetailResponse) baseResponse;
                // A missing agreement maps to "0"; otherwise the agreement's contract ID is used
                // as the status, so any ID other than "0" counts as an existing contract.
                contractStatus = detailResponse.getResult().getAgreement() != null ? detailResponse.getResult().getAgreement().getContractID() : "0";
                /**出租物件預覽選項*/
                houseImage = (ImageView) findViewById(R.id.imageViewHouseResourceImage);
                ImageLoader2.loadImageSize4(AgreeRentActivity.this, houseImage, detailResponse.getResult().getProduct().getImage());
                houseTitle.setText(detailResponse.getResult().getProduct().getName());
                housePrice.setText(String.format("TWD  %s/ 每月", detailResponse.getResult().getProduct().getPrice()));
                houseAddress.setText(detailResponse.getResult().getProduct().getAddress());

                /**租客個人資料*/
                headPicture = (CircleImageView) findViewById(R.id.circleImageViewHeadPicture);
                ImageLoader2.loadImageSize3(AgreeRentActivity.this, headPicture, detailResponse.getResult().getTenant().getAvatar());
                tenantName.setText(detailResponse.getResult().getTenant().getFirstname() + detailResponse.getResult().getTenant().getLastname());
                // Only a seen-the-house value of exactly 1 shows the completed text; every other
                // value shows the undone text.
                seenStatus.setText(getString(detailResponse.getResult().getTenant().getSeenTheHouse() == 1 ? R.string.make_appointment_status_complete : R.string.make_appointment_status_undone));
                phoneText.setText(detailResponse.getResult().getTenant().getPhoneMobile());
                peopleCount.setText(String.format(getString(R.string.customer_person),detailResponse.getResult().getNumOfTenant()));
                // Dashes are swapped for slashes, so a start date "2020-01-05" (illustrative
                // format) becomes "2020/01/05" and the two ends are joined with " ~ ".
                leasePeriod.setText(String.format("%s ~ %s",detailResponse.getResult().getStartDate().replace("-", "/"), detailResponse.getResult().getEndDate().replace("-", "/")));
                // Payment time comes from the server as a UTC timestamp and is shown in the
                // device's zone; a value that fails to parse shows as empty text.
                depositDate.setText(formatDateTime(detailResponse.getResult().getTimeOfPayment()));
                // The negotiated price row stays hidden unless an agreement exists and its
                // bargaining amount is non-zero; the amount is grouped by the default locale, e.g.
                // 18000 shows as "TWD 18,000" in an English locale.
                if (detailResponse.getResult().getAgreement() != null && detailResponse.getResult().getAgreement().getBargaining() != 0) {
                    agreementPriceLayout.setVisibility(View.VISIBLE);
                    agreementPrice.setText("TWD "+ NumberFormat.getInstance().format(detailResponse.getResult().getAgreement().getBargaining()));
                }

                {
                    // This block only styles the trailing service-terms text; the span's own
                    // listener does nothing, and toggling agreement is handled by the view click
                    // listener set in onCreate.
                    TextView textViewAgreement = (TextView) findViewById(R.id.textViewAgreement);
                    textViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                    String content = getString(R.string.real_name_choose_role_31) + "Homely 速簽合約說明及服務條款";
                    SpannableString spannableString = new SpannableString(content);
                    ListenerSpan listenerSpan =
                            new ListenerSpan(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                    // The span starts at the content length minus the appended text's length, so
                    // only that trailing text is colored, whatever length the string resource has.
                    spannableString.setSpan(listenerSpan, content.length() - "Homely 速簽合約說明及服務條款".length(), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    textViewAgreement.setText(spannableString);

                }

            }
            @Override
            protected void onFail(Call call, double respCode, String errMsg) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Before the detail loads, only back, the feature image, the agreement toggle and its
        // text, and the house row react; every other id needs detailResponse and returns here.
        if (detailResponse == null && view.getId() != R.id.imageViewBackButton && view.getId() != R.id.imageViewLoading
                && view.getId() != R.id.imageViewAgree && view.getId() != R.id.textViewAgreement && view.getId() != R.id.linearLayoutHouse) {
            return;
        }
        switch (view.getId()) {
            case R.id.imageViewLoading:
                Intent intent = null;
                intent = new Intent(AgreeRentActivity.this, LongRentAgreementFeatureActivity.class);
                startActivity(intent);
                break;
            case R.id.textViewSendMessageButton: // 聯繫租客

                // The chat screen gets the tenant's name, messaging id and avatar plus the
                // product's id, image and "county,district" string as extras.
                String tenantName = detailResponse.getResult().getTenant().getFirstname()+detailResponse.getResult().getTenant().getLastname();
                String yuntongxunId = detailResponse.getResult().getTenant().getImid();
                String photoUrl = detailResponse.getResult().getTenant().getAvatar();
                String productid = detailResponse.getResult().getProduct().getProductUuid();
                String productphotourl = detailResponse.getResult().getProduct().getImage();
                String city = detailResponse.getResult().getProduct().getCounty()+","+detailResponse.getResult().getProduct().getDistrict();

                Intent intent_im = new Intent(this, ChatActivity.class);
                intent_im.putExtra("identity", "landlord");
                intent_im.putExtra("uid", photoUrl);
                intent_im.putExtra("nickname", tenantName);
                intent_im.putExtra("sessionId", yuntongxunId);
                intent_im.putExtra("productid", productid);
                intent_im.putExtra("productphotourl",productphotourl);
                intent_im.putExtra("city",city);
                startActivity(intent_im);
                break;
            case R.id.imageViewBackButton:
                this.finish();
                break;

            // Each contract-related button follows one pattern: record the step in action, then
            // either create the contract first (status "0") or open the step directly.
            case R.id.relativeLayoutLivingRule:
                action = actionLivingRule;
                if (contractStatus.equals("0")) {
                    createPublicContract(detailResponse.getResult().getProduct().getProductId());
                } else {
                    showLivingRuleEdit();
                }
                break;
            case R.id.relativeLayoutPriceDetail:
                action = actionPriceDetail;
                if (contractStatus.equals("0")) {
                    createPublicContract(detailResponse.getResult().getProduct().getProductId());
                } else {
                    openChargeDetails();
                }
                break;
            case R.id.textViewCheck:
                action = actionCheck;

                if (contractStatus.equals("0")) {
                    createPublicContract(detailResponse.getResult().getProduct().getProductId());
                } else {
                    openContractHtml();
                }

                break;
            // The tick image and the agreement text share one toggle; the drawable shown follows
            // the new value of agreed.
            case R.id.imageViewAgree:
            case R.id.textViewAgreement:
                agreed = !agreed;
                agreeImage.setImageResource(agreed? R.drawable.btn_allow_nor:R.drawable.btn_allow_pre);
                break;
            case R.id.textViewAgree:
                // When agreed is false the tap is silently ignored, and no contract is created.
                if (agreed) {
                    action = actionAgree;
                    if (contractStatus.equals("0")) {
                        createPublicContract(detailResponse.getResult().getProduct().getProductId());

                    } else {
                        submitAgreement();
                    }
                }
                break;

            case R.id.relativeLayoutContractDocument:
                action = actionDocument;

                if (contractStatus.equals("0")) {
                    createPublicContract(detailResponse.getResult().getProduct().getProductId());
                } else {
                    openTenantContractEditor();
                }
                break;
            // Opens the rent collection account screen for this product, using the product UUID
            // from the loaded detail.
            case R.id.relativeLayoutReceiptAccount: // 房租收款帳號
                Intent accountIntent = new Intent();
                accountIntent.setClass(AgreeRentActivity.this, CollectionAccountActivity2.class);
                accountIntent.putExtra("PRODUCT_UUID",detailResponse.getResult().getProduct().getProductUuid());
                startActivity(accountIntent);
                break;
            // Uses productUuid from the launching intent rather than the detail, which is why this
            // row works before the detail has loaded.
            case R.id.linearLayoutHouse:
                Intent in = new Intent(AgreeRentActivity.this, LandlordHousePreviewActivity_3.class);
                in.putExtra("HOUSE_PREVIEW_EDIT", true);
                in.putExtra("PRODUCT_UUID", productUuid);
                startActivity(in);
                break;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and re-formats it as "yyyy/MM/dd HH:mm" in the device's
     * default zone, because the output formatter has no zone set. For example "… 08:30:00" UTC
     * shows as "… 16:30" on a device at UTC+8. A parse failure returns an empty string.
     */
    private static String formatDateTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat parser = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

        Date d;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            return "";
        }
        return parser.format(d);
    }

    /**
     * Runs two chained requests: the first fetches the public contract template for the product,
     * the second posts it as the tenant contract for this order. Only when the second succeeds
     * does it mark the contract as existing and continue with the step stored in action. If either
     * request fails, action is left pending and contractStatus stays "0".
     */
    private void createPublicContract(final int productID) {
        // 本國住房出租契約 取得預設合約範本
        LongRentApiAdapter.rentContract_1("publicContract", productID, UserPrefs.getUuid()).enqueue(new MyGoLiveClientApiCallback(AgreeRentActivity.this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                LongRentContract data = (LongRentContract) baseResponse;
                ContractContent mContractContent = data.getContractContent();
                // The request is built from the order detail, so detailResponse must already be
                // loaded, which the click guard ensures.
                String tenantUUID = detailResponse.getResult().getTenant().getUserUuid();
                LongRentContract tenantContractRequest = new LongRentContract();
                tenantContractRequest.setProductID(productID);
                tenantContractRequest.setType("tenantContract");
                tenantContractRequest.setTenantUUID(tenantUUID);

                // These dates are used only to count the lease length in months for picking the
                // rent tier.
                Date endDate = DateUtil.parseDate(detailResponse.getResult().getEndDate());
                Date startDate = DateUtil.parseDate(detailResponse.getResult().getStartDate());
                Calendar end = Calendar.getInstance();
                Calendar start = Calendar.getInstance();
                end.setTime(endDate);
                // Adding one day makes the end date exclusive, so a lease from 1 January to 31
                // December counts as ending on 1 January of the following year, a full 12 months.
                end.add(Calendar.DATE,1);
                start.setTime(startDate);

                // 计算两个日期相差多少个整月
                int months = 0;
                // An end before the start yields zero months, which falls into the first rent tier
                // below.
                if (end.getTimeInMillis() < start.getTimeInMillis()) {
                    months = 0;
                }
                else {
                    int yearInterval = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
                    int endMonth = end.get(Calendar.MONTH);
                    int startMonth = start.get(Calendar.MONTH);
                    int endDay = end.get(Calendar.DAY_OF_MONTH);
                    int startDay = start.get(Calendar.DAY_OF_MONTH);
                    // 未滿整年則年數減一
                    if (endMonth < startMonth || endMonth == startMonth && endDay < startDay) {
                        yearInterval--;
                    }
                    // The 12 is added so the difference never goes negative; the later % 12
                    // removes it again when the months are equal.
                    int monthInterval = endMonth + 12 - startMonth;
                    // 日的差值为负数，则月份-1
                    if (endDay < startDay) {
                        monthInterval--;
                    }
                    // Worked example: start 15 March, end 14 June, so the exclusive end is 15
                    // June; yearInterval 0, monthInterval 5 + 12 - 2 = 15, and no day adjustment,
                    // giving 0 * 12 + 15 % 12 = 3 months. For the full-year case the result is 1 *
                    // 12 + 12 % 12 = 12.
                    months = yearInterval * 12 + monthInterval % 12;
                }

                // 依租期月數套用彈性租金
                double price = mContractContent.getRentPriceAmount();
                if (mContractContent.getFlexiblePrice()!= null &&
                        mContractContent.getFlexiblePrice().length > 0) {
                    // The flexible price array is read as range/price pairs: index 0 with 1 for
                    // tier a, 2 with 3 for tier b, and 4 with 5 for an optional tier c when there
                    // are exactly six entries. A non-empty array is expected to hold at least four
                    // entries.
                    String[] a = mContractContent.getFlexiblePrice()[0].split("~");
                    String str_a4 = mContractContent.getFlexiblePrice()[1];
                    String[] b = mContractContent.getFlexiblePrice()[2].split("~");
                    String str_b4 = mContractContent.getFlexiblePrice()[3];
                    String[] c = null;
                    String str_c4 = "";
                    if (mContractContent.getFlexiblePrice().length == 6) {
                        String str_c3 = mContractContent.getFlexiblePrice()[4];
                        str_c4 = mContractContent.getFlexiblePrice()[5];
                        c = str_c3.split("~");
                    }

                    // Only these bounds are used: tier a's upper bound, tier b's upper bound (0
                    // when b's range has no second number, such as "7~"), and tier c's lower
                    // bound.
                    int month1 = Integer.parseInt(a[1]); // 调整范围，最初始，和最终

                    int month2 = 0;
                    if (b.length == 2) {
                        month2 = Integer.parseInt(b[1]);
                    }

                    int month3 = 0;
                    if (c != null) {
                        month3 = Integer.parseInt(c[0]);
                    }

                    // Example with tiers "1~6"/20000, "7~12"/18000, "13~"/16000: 3 months gives
                    // 20000, 12 months gives 18000, and 24 months gives 16000.
                    if (months <= month1) {
                        price = Double.parseDouble(str_a4);
                    }

                    // With an open-ended tier b, every lease longer than tier a's bound uses tier
                    // b's price and tier c is ignored.
                    if (month2 == 0) {
                        if (months > month1) {
                            price = Double.parseDouble(str_b4);
                        }
                    } else {
                        if (months > month1 && months <= month2) {
                            price = Double.parseDouble(str_b4);
                        } else if (c != null && months >= month3) {
                            price = Double.parseDouble(str_c4);
                        }
                    }
                }
                // The chosen rent is written back into the template, which is then sent as the
                // tenant contract's content.
                mContractContent.setRentPriceAmount(price);

                new StringBuilder("*** mAgreeRentDetailResponse.getResult().getOrderUuid() ").append(detailResponse.getResult().getOrderUuid());
                Logger.logWarn();
                // Links the new tenant contract to this order, so later requests by order UUID
                // find it.
                tenantContractRequest.setOrderUUID(detailResponse.getResult().getOrderUuid());

                Calendar calendar = Calendar.getInstance();
                // Stores the current year minus 1911, with the month converted from Calendar's
                // zero-based value to 1–12.
                mContractContent.setNowYear(calendar.get(Calendar.YEAR) - 1911);
                mContractContent.setNowMonth(calendar.get(Calendar.MONTH)+1);
                mContractContent.setNowDay(calendar.get(Calendar.DAY_OF_MONTH));

                String startDate2 = detailResponse.getResult().getStartDate();
                String endDate2 = detailResponse.getResult().getEndDate();

                // Assumes both dates are "yyyy-MM-dd" strings; each part is parsed as an integer,
                // so a different shape throws here.
                String[] sstartDate = startDate2.split("-");
                String[] sendDate = endDate2.split("-");

                mContractContent.setStartRentYear(Integer.parseInt(sstartDate[0]));
                mContractContent.setStartRentMonth(Integer.parseInt(sstartDate[1]));
                mContractContent.setStartRentDay(Integer.parseInt(sstartDate[2]));

                mContractContent.setEndRentYear(Integer.parseInt(sendDate[0]));
                mContractContent.setEndRentMonth(Integer.parseInt(sendDate[1]));
                mContractContent.setEndRentDay(Integer.parseInt(sendDate[2]));

                tenantContractRequest.setContractContent(mContractContent);

                new StringBuilder("mContractContent1.toString() ").append(mContractContent.toString());
                Logger.logWarn();

                // This callback overrides only onSuccess, so a failed post leaves contractStatus
                // at "0" and the next tap tries the whole creation again.
                LongRentApiAdapter.rentContract_31(tenantContractRequest).enqueue(new MyGoLiveClientApiCallback(AgreeRentActivity.this){
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        // Set before dispatching, so the follow-up step and any later tap go
                        // straight to the existing contract.
                        contractStatus = "1";
                        switch (action) {
                            case actionDocument: {
                                openTenantContractEditor();
                                break;
                            }
                            case actionLivingRule: {
                                showLivingRuleEdit();
                                break;
                            }
                            case actionPriceDetail: {
                                openChargeDetails();
                                break;
                            }
                            case actionCheck: {
                                openContractHtml();
                                break;
                            }
                            case actionAgree: {
                                submitAgreement();
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 入住條款
     * 有contractID => 編輯
     */
    final void showLivingRuleEdit() {
        // Loads the existing contract by order UUID and opens the terms editor with it; the
        // request shows a progress indicator while running.
        LongRentApiAdapter.rentContract_3(orderUuid)
                .enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        LongRentContractResponse data = (LongRentContractResponse) baseResponse;

                        Intent intent = new Intent();
                        intent.setClass(AgreeRentActivity.this, TermsOfAgreementIntroEditActivity.class);
                        intent.putExtra("ContractContent", data.getContractContent());
                        intent.putExtra("productID", detailResponse.getResult().getProduct().getProductId());
                        intent.putExtra("tenantID", detailResponse.getResult().getTenant().getUserId());
                        intent.putExtra("OrderUuid", detailResponse.getResult().getOrderUuid());
                        // Request code 111 is shared with the contract view; returning with result
                        // 999 from either one opens the tenant contract editor.
                        startActivityForResult(intent, 111);
                    }
                }.showProgress());
    }

    /**
     * Sends the acceptance for the order with the device's time-zone offset, and the loading
     * indicator stays up until the request finishes.
     */
    final void submitAgreement() {
        showLoading();
        TimeZone tz = TimeZone.getDefault();
        DeleteOrderRequest request = new DeleteOrderRequest(detailResponse.getResult().getOrderUuid());
        // The zone's short name has "GMT" removed, so a name like "GMT+08:00" is sent as "+08:00".
        request.setTimeZone(tz.getDisplayName(false, TimeZone.SHORT).replace("GMT",""));
        LongRentApiAdapter.agreedToRent(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                dismissLoading();
                // Result 17 tells the calling screen the order was accepted before this one
                // closes.
                setResult(17);
                finish();
            }

            @Override
            protected void onFail(Call<BaseResponse> call, double respCode, String errMsg) {
                // On failure the screen stays open, so the landlord can try again after the
                // loading indicator is hidden.
                super.onFail(call, respCode, errMsg);
                dismissLoading();
            }
        });

    }

    /**
     * Opens the tenant contract editor with the product, landlord, tenant, lease dates and order;
     * the landlord id comes from the static profile in BaseActivity.
     */
    final void openTenantContractEditor() {
        Intent intent = new Intent();
        intent.setClass(AgreeRentActivity.this, TermsOfAgreementEditTenantActivity.class);
        intent.putExtra("productID", detailResponse.getResult().getProduct().getProductId());
        intent.putExtra("userId", BaseActivity.userProfile.getResults().getUser().getUser_id());
        intent.putExtra("tenantID", detailResponse.getResult().getTenant().getUserId());
        intent.putExtra("tenantUUID", detailResponse.getResult().getTenant().getUserUuid());
        intent.putExtra("tenantName", detailResponse.getResult().getTenant().getFirstname() + detailResponse.getResult().getTenant().getLastname());
        intent.putExtra("startDate", detailResponse.getResult().getStartDate());
        intent.putExtra("endDate", detailResponse.getResult().getEndDate());
        intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_EDIT_TENANT);
        intent.putExtra("OrderUuid", detailResponse.getResult().getOrderUuid());
        // onActivityResult only acts on request code 111, so a result returned under 17 triggers
        // nothing here.
        startActivityForResult(intent, 17);
    }

    /**
     * Opens the read-only check view of the contract for this order and tenant.
     */
    final void openContractHtml() {
        // 房屋出租租賃契約書
        Intent intent = new Intent();
        intent.setClass(AgreeRentActivity.this, TermsOfAgreementHtmlActivity.class);
        intent.putExtra("productID", detailResponse.getResult().getProduct().getProductId());
        intent.putExtra("tenantID", detailResponse.getResult().getTenant().getUserId());
        intent.putExtra("AgreementType", TermsOfAgreementHtmlActivity.AGREEMENT_TYPE_CHECK);
        intent.putExtra("OrderUuid", detailResponse.getResult().getOrderUuid());
        intent.putExtra("tenantUUID", detailResponse.getResult().getTenant().getUserUuid());
        startActivityForResult(intent, 111);
    }

    /**
     * Opens the charge details screen with the down payment from the launching intent; it is
     * started without waiting for a result.
     */
    final void openChargeDetails() {
        // 房租明細
        Intent intent = new Intent();
        intent.setClass(AgreeRentActivity.this, ChargeDetailsSigningActivity.class);
        intent.putExtra("productID", detailResponse.getResult().getProduct().getProductId());
        intent.putExtra("tenantID", detailResponse.getResult().getTenant().getUserId());
        intent.putExtra("DownPayment", downPayment);
        intent.putExtra("OrderUuid", orderUuid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        Logger.logWarn();
        Logger.logWarn();

        if (requestCode ==111) {
            if (resultCode == 999) {
                openTenantContractEditor();
            }
        }
    }

    /** 所有文字加上監聽器之Span */
    private final class ListenerSpan extends ClickableSpan {
        /**
         * The click behaviour is supplied by the caller, so the span only adds styling and
         * forwards clicks.
         */
        private final View.OnClickListener listener;

        public ListenerSpan(final View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onClick(final View widget) {
            // Forwards the span tap with the widget that was touched.
            this.listener.onClick(widget);
        }

        @Override
        public final void updateDrawState(final TextPaint ds) {
            // The base class styling is applied first, then the text is colored orange and its
            // default link underline is turned off.
            super.updateDrawState(ds);
            ds.setColor(AgreeRentActivity.this.getResources().getColor(R.color.orange_f88008));
            ds.setUnderlineText(false);
        }
    }

}

/*
 * Shows one long-term rental order to the tenant. onCreate binds the views, reads the "orderUuid"
 * extra and fetches the order. On success it stores the order result and its house data, builds
 * the district label, calls refreshOrderView and then fills the price breakdown from the bill.
 * refreshOrderView redraws the title, dates, landlord and house previews and the cancel or rate
 * row from orderResult, and it runs again when a rating screen returns. Taps on those rows open a
 * cancel confirmation or the house and landlord rating screens, and onActivityResult writes their
 * results back into orderResult. PriceDetailAdapter lists the additional charges using the
 * activity's currency and priceFormat.
 */
package com.norrelio.mygohomeclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.activity.housepreview.OccupierHousePreviewView;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.ApiAdapter.OrderApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDateResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.ChargeTypeNames;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.view.LandlordPreviewView;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

/**
 * The fields orderResult, houseData, districtName and currency stay null until the order fetch
 * succeeds. Every method that reads them runs only after that point, or is reached only through
 * rows that stay hidden until then.
 */
public class OrderLongPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the launching intent. It is used to fetch the order, to show the order number, to
     * cancel the reservation and as the "orderUUID" extra of both rating screens.
     */
    private String orderUuid;
    /**
     * Formats the creation, first-rent and down-payment timestamps returned by
     * DateUtil.parseUtcDateTime. onCreate sets its zone to the device default.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    OrderResponse.Result orderResult;
    HouseDataResponse.Result houseData;
    String districtName;
    /**
     * Uses the default locale, so in an English-style locale 12000.0 is shown as "12,000". It
     * formats every price string in this screen and in PriceDetailAdapter.
     */
    NumberFormat priceFormat = NumberFormat.getNumberInstance();
    /**
     * The bill's currency text. It is set in onSuccess before the adapter receives its items, so
     * bound rows always have it, and it is put in front of each formatted price with one space.
     */
    String currency;
    /**
     * Holds the bill's additional charges and is shown in recyclerAdditional.
     */
    PriceDetailAdapter priceAdapter;

    private MyGoConvenientBannerView banner;
    private TextView textTitle;
    private TextView textCheckIn;
    private TextView textCheckOut;
    private TextView textOrderNo;
    private TextView textCancelBook;
    private ImageView backButton;
    LandlordPreviewView landlordPreview;
    private OccupierHousePreviewView housePreview;
    private LinearLayout layoutCancelBook;
    private LinearLayout layoutScore;

    private TextView textScore;

    RelativeLayout layoutDownPayment;
    RelativeLayout layoutRent;
    RelativeLayout layoutDeposit;
    RelativeLayout layoutSecondary;
    RelativeLayout layoutDiscount;
    RelativeLayout layoutTotal;
    TextView textTotalDesc;
    TextView textDownPaymentPrice;
    TextView textRentPrice;
    TextView textDepositPrice;
    TextView textDepositDesc;
    TextView textSecondaryPrice;
    TextView textDiscountPrice;
    TextView textTotalPrice;
    LinearLayout layoutAdditional;
    private RecyclerView recyclerAdditional;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_long_preview);
        // Makes the formatted times follow the device's current zone.
        this.dateFormat.setTimeZone(TimeZone.getDefault());
        this.textTitle = (TextView) this.findViewById(R.id.textViewBarTitle);
        this.backButton = (ImageView) this.findViewById(R.id.imageViewBackButton);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OrderLongPreviewActivity.this.finish();
            }
        });
        this.banner = (MyGoConvenientBannerView) this.findViewById(R.id.convenientBanner);
        this.textCheckIn = (TextView) this.findViewById(R.id.textViewCheckIn);
        this.textCheckOut = (TextView) this.findViewById(R.id.textViewCheckOut);
        this.textOrderNo = (TextView) this.findViewById(R.id.textViewOrderNo);
        this.textCancelBook = (TextView) this.findViewById(R.id.textViewCancelBook);
        layoutDownPayment = (RelativeLayout) findViewById(R.id.relativeLayoutDownPayment);
        layoutRent = (RelativeLayout) findViewById(R.id.relativeLayoutRent);
        layoutDeposit = (RelativeLayout) findViewById(R.id.relativeLayoutDeposit);
        layoutSecondary = (RelativeLayout) findViewById(R.id.relativeLayoutSecondary);
        layoutDiscount = (RelativeLayout) findViewById(R.id.relativeLayoutDiscount);
        layoutTotal = (RelativeLayout) findViewById(R.id.relativeLayoutTotal);
        layoutAdditional = (LinearLayout) findViewById(R.id.linearLayoutAdditional);
        textDownPaymentPrice = (TextView) findViewById(R.id.textViewDownPaymentPrice);
        textRentPrice = (TextView) findViewById(R.id.textViewRentPrice);
        textDepositPrice = (TextView) findViewById(R.id.textViewDepositPrice);
        textDepositDesc = (TextView) findViewById(R.id.textViewDepositDesc);
        textSecondaryPrice = (TextView) findViewById(R.id.textViewSecondaryPrice);
        textDiscountPrice = (TextView) findViewById(R.id.textViewDiscountPrice);
        textTotalPrice = (TextView) findViewById(R.id.textViewTotalPrice);
        textTotalDesc = (TextView) findViewById(R.id.textViewTotalDesc);
        this.recyclerAdditional = (RecyclerView) findViewById(R.id.recyclerViewAdditional);
        recyclerAdditional.setLayoutManager(new LinearLayoutManager(this));
        // Turns off nested scrolling so the list does not take scroll gestures of its own inside
        // the page.
        recyclerAdditional.setNestedScrollingEnabled(false);
        priceAdapter = new PriceDetailAdapter();
        recyclerAdditional.setAdapter(priceAdapter);
        this.landlordPreview = (LandlordPreviewView) this.findViewById(R.id.landlordPreviewView);
        this.landlordPreview.init(this, true);
        this.housePreview = (OccupierHousePreviewView) this.findViewById(R.id.housePreviewView);
        this.housePreview.setBaseActivity(this);
        this.housePreview.setShowComment(false);
        this.layoutCancelBook = (LinearLayout)this.findViewById(R.id.linearLayoutCancelBook);
        this.layoutScore = (LinearLayout)this.findViewById(R.id.linearLayoutScore);
        this.textScore = (TextView)findViewById(R.id.textViewScore);
        // Both action rows stay hidden until refreshOrderView picks one by order status. This also
        // keeps onClick from reading orderResult before the order has loaded.
        this.layoutCancelBook.setVisibility(View.GONE);
        this.layoutScore.setVisibility(View.GONE);
        this.layoutCancelBook.setOnClickListener(this);
        this.layoutScore.setOnClickListener(this);
        // If the extra is missing, the null value is passed on to getOrder as it is.
        this.orderUuid = this.getIntent().getStringExtra("orderUuid");
        // The callback is set to show progress before it is enqueued. Any error that the user
        // accepts closes the screen (onErrorMessageAccept below).
        OrderApiAdapter.getOrder(this.orderUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected final void onSuccess(BaseResponse response) {
                OrderResponse orderResponse = (OrderResponse) response;
                OrderLongPreviewActivity.this.orderResult = orderResponse.getResult();
                // houseData is the product inside the order's product info. The banner, the house
                // preview and both rating intents read it later.
                OrderLongPreviewActivity.this.houseData = orderResponse.getResult().getProductInfo().getProduct();

                // District of the default source, or of the first one
                OrderResponse.Result.ProductInfo productInfo = orderResponse.getResult().getProductInfo();
                // Falls back to the first source when no source has isDefault 1. An empty source
                // list makes get(0) throw.
                int defaultIndex = 0;
                int index;
                // Stops at the first match. For isDefault values [0, 1, 1], index 1 is used.
                for (index = 0; index < productInfo.getProduct().getSource().size(); ++index) {
                    if (((HouseDataResponse.Source) productInfo.getProduct().getSource().get(index)).getIsDefault() == 1) {
                        defaultIndex = index;
                        break;
                    }
                }
                // The county and district are joined with no separator.
                OrderLongPreviewActivity.this.districtName = ((HouseDataResponse.Source) productInfo.getProduct().getSource().get(defaultIndex)).getContent().getCounty() +
                        ((HouseDataResponse.Source) productInfo.getProduct().getSource().get(defaultIndex)).getContent().getDistrict();

                // refreshOrderView reads orderResult, houseData and districtName, so it must come
                // after the three assignments above. It does not touch the price rows, which are
                // filled next.
                OrderLongPreviewActivity.this.refreshOrderView();

                OrderDateResponse.Bill bill = orderResult.getOrderInfo().getBill();
                // Set before the adapter gets its items, because onBindViewHolder reads this
                // field.
                currency = bill.getCurrency();

                // A single down payment charge (type 100) is shown alone
                if (bill.getChargeList().getProduct().getDetail().size() == 1
                        && bill.getChargeList().getProduct().getDetail().get(0).getType() == 100) {
                    layoutRent.setVisibility(View.GONE);
                    layoutDeposit.setVisibility(View.GONE);
                    layoutSecondary.setVisibility(View.GONE);
                    layoutDiscount.setVisibility(View.GONE);
                    layoutTotal.setVisibility(View.GONE);
                    layoutAdditional.setVisibility(View.GONE);
                    textDownPaymentPrice.setText(currency + " " + priceFormat.format(bill.getChargeList().getProduct().getDetail().get(0).getCharge()));
                } else {
                    // For every other bill the down-payment row is hidden and rent, deposit,
                    // secondary, discount and total are shown instead.
                    layoutDownPayment.setVisibility(View.GONE);
                    // Takes the charge of the type 98 detail by assignment, not by addition, so
                    // the last such detail wins. With none, it stays 0 and the rent shows as
                    // currency plus "0".
                    double rentSum = 0;
                    for (OrderDateResponse.Detail detail : bill.getChargeList().getProduct().getDetail()) {
                        switch (detail.getType()) {
                            case 98:
                                rentSum = detail.getCharge().doubleValue();
                                // The total description uses the type 98 count truncated to int.
                                textTotalDesc.setText(getString(R.string.booking_long_s96, detail.getCount().intValue()));
                                break;
                            case 100:
                                detail.getCharge().doubleValue();
                                break;
                            case 101:
                                // The deposit is charge × count. With charge 15000 and count 2 it
                                // shows "15000 × 2.0 = 30000", formatted as "30,000".
                                textDepositPrice.setText(
                                        currency + " " + priceFormat.format(detail.getCharge().multiply(new BigDecimal(detail.getCount().floatValue())).doubleValue()));
                                // The description repeats the unit charge and the count, each
                                // formatted by priceFormat, after the currency.
                                textDepositDesc.setText(getString(
                                        R.string.long_rent_sign_contract_s25,
                                        currency,
                                        priceFormat.format(detail.getCharge()),
                                        priceFormat.format(detail.getCount())));
                                break;
                        }
                    }
                    textRentPrice.setText(currency + " " + priceFormat.format(rentSum));
                    // The secondary row always shows currency plus "0", whatever the bill holds.
                    textSecondaryPrice.setText(currency + " 0");
                    // Only the first discount detail is looked at, and the discount row is shown
                    // only when its charge is negative. A charge of -500 shows "-500". A zero or
                    // positive charge leaves the row as the layout defines it.
                    if (bill.getChargeList().getDiscount().getDetail().size() > 0) {
                        OrderDateResponse.Detail detail = bill.getChargeList().getDiscount().getDetail().get(0);
                        if (detail.getCharge().doubleValue() < 0) {
                            layoutDiscount.setVisibility(View.VISIBLE);
                            textDiscountPrice.setText(currency + " " + priceFormat.format(detail.getCharge().doubleValue()));
                        }
                    }
                    // The total is taken from the bill's totalCharge and is not summed from the
                    // rows above.
                    textTotalPrice.setText(currency + " " + priceFormat.format(bill.getTotalCharge().doubleValue()));
                    // The list is handed over as it is. A null list gives zero rows through
                    // getItemCount.
                    priceAdapter.items = bill.getChargeList().getAdditional().getDetail();
                    priceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected final void onErrorMessageAccept(Call call, double errorCode, String errorDescription) {
                // The screen has nothing to show without the order, so it closes.
                OrderLongPreviewActivity.this.finish();
            }
        }.showProgress());
    }

    /**
     * Redraws everything that depends on order status and comment status. It is safe to call again
     * after a rating, but each call enqueues a new landlord IM id request.
     */
    final void refreshOrderView() {
        //Title
        String orderTitle = getString(R.string.you_order,
                dateFormat.format(DateUtil.parseUtcDateTime(this.orderResult.getOrderInfo().getCdate())));

        String title;
        // Statuses 35, 37 and 38 show the first-rent date, 28 and 32 the down-payment date, 25 the
        // order date, and 21 the check-out title. Any other status is shown as cancelled.
        switch (orderResult.getOrderInfo().getIdStatus()) {
            case 25:
                title = orderTitle;
                break;
            case 35:
                title = getString(R.string.long_rent_preview_s2,
                        dateFormat.format(DateUtil.parseUtcDateTime(this.orderResult.getOrderInfo().getFirstRentCdate())));
                break;
            case 37:
            case 38:
                title = getString(R.string.long_rent_preview_s2,
                        dateFormat.format(DateUtil.parseUtcDateTime(this.orderResult.getOrderInfo().getFirstRentCdate())));
                break;
            case 21:
                title = getString(R.string.check_out);
                break;
            case 28:
            case 32:
                title = getString(R.string.long_rent_preview_s1,
                        dateFormat.format(DateUtil.parseUtcDateTime(this.orderResult.getOrderInfo().getDownPayment_cdate())));
                break;
            default:
                title = getString(R.string.has_canceled);
                break;
        }

        this.textTitle.setText(title);

        // Check-in and check-out dates, order number and banner
        String checkInString = DateUtil.convertDateToSlash(this.orderResult.getOrderInfo().getStartDate())
                + "  " + this.orderResult.getOrderInfo().getCheckInTime().replaceAll(":00$", "");
        this.textCheckIn.setText(checkInString);
        String checkOutString = DateUtil.convertDateToSlash(this.orderResult.getOrderInfo().getEndDate())
                + "  " + this.orderResult.getOrderInfo().getCheckOutTime().replaceAll(":00$", "");
        this.textCheckOut.setText(checkOutString);
        this.textOrderNo.setText(getString(R.string.long_rent_tenant_contract_list_s7, this.orderUuid));
        // The banner receives every house image URL, while the landlord preview gets only the
        // first.
        this.banner.setBannerUrlResources(this.houseData.getImageUrl());

        // Landlord preview
        this.landlordPreview.setName(
                this.orderResult.getOrderInfo().getProviderInfo().getFirstname() +
                        this.orderResult.getOrderInfo().getProviderInfo().getLastname(),
                this.orderResult.getOrderInfo().getProviderInfo().getUserUuid());
        this.landlordPreview.setLandlordPhoto(this.orderResult.getOrderInfo().getProviderInfo().getAvatar());
        // Each badge is shown only when its value is exactly 1.
        this.landlordPreview.setVerifyBadges(
                this.orderResult.getOrderInfo().getProviderInfo().getRealNameBadge() == 1,
                this.orderResult.getOrderInfo().getProviderInfo().getProCertBadge() == 1
        );
        // An empty image list gives an empty string instead of a get(0) call.
        String productImgUrl = orderResult.getProductInfo().getProduct().getImageUrl().isEmpty() ?
                "" :
                this.orderResult.getProductInfo().getProduct().getImageUrl().get(0);
        this.landlordPreview.setProductInfo(this.orderResult.getProductInfo().getProduct().getProductUuid(),
                productImgUrl, this.districtName);

        // The static user profile may not be loaded yet, and an avatar is set only when it has at
        // least one image URL.
        if (BaseActivity.userProfile != null && BaseActivity.userProfile.getResults().getImageUrl().size() > 0) {
            this.landlordPreview.setMyAvatarUrl(BaseActivity.userProfile.getResults().getImageUrl().get(0));
        }

        // Fetched without a progress indicator and after the view is already drawn. Success gives
        // the landlord preview the VoIP account for messaging, and failure disables sending
        // messages.
        ImApiAdapter.infoImId(this.orderResult.getOrderInfo().getProviderInfo().getUserUuid())
                .enqueue(new MyGoLiveClientApiCallback(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        InfoImIdResponse response = (InfoImIdResponse) baseResponse;
                        OrderLongPreviewActivity.this.landlordPreview.setLandlordImId(response.getVoipAccount());
                    }

                    @Override
                    protected void onFail(Call call, double errorCode, String errorDescription) {
                        OrderLongPreviewActivity.this.landlordPreview.disableSendMessage();
                    }
                });

        // House Preview
        this.housePreview.setData(this.houseData);
        // Only the first contract entry is used. With a null or empty list the house preview keeps
        // only the data passed by setData.
        if (this.orderResult.getOrderInfo().getContractContent() != null &&
                !this.orderResult.getOrderInfo().getContractContent().isEmpty()) {

            OccupierHousePreviewView houseView = this.housePreview;
            ContractContent content = this.orderResult.getOrderInfo().getContractContent().get(0);
            PricingSettingLongBean bean = new PricingSettingLongBean();
            bean.setInputConfirm(true);
            // Truncated toward zero, so a rent of 12500.9 becomes 12500. The deposit below is
            // truncated the same way.
            bean.setPrice(Double.valueOf(content.getRentPriceAmount()).intValue());
            bean.setDeposit(content.getDepositAmount().intValue());

            // Each optional fee is switched on only when it is positive. Zero or negative values
            // leave the flag and the amount unset.
            if (content.getManagementFee() > 0) {
                bean.setCustomManagementFee(true);
                bean.setCustomManagementFeeString(content.getManagementFee());
            }
            if (content.getClearanceCharge() > 0) {
                bean.setCustomCleanCost(true);
                bean.setCustomCleanCostString(content.getClearanceCharge());
            }
            if (content.getTvFee() > 0) {
                bean.setCustomCableTv(true);
                bean.setCustomCableTvString(content.getTvFee());
            }
            if (content.getInternetFee() > 0) {
                bean.setCustomNetworkFee(true);
                bean.setCustomNetworkFeeString(content.getInternetFee());
            }
            // For the three metered utilities the positive fee is passed as the prepaid amount,
            // while the string setter receives the unit amount.
            if (content.getWaterFee() > 0) {
                bean.setCustomWaterFee(true);
                bean.setCustomWaterFeeString(content.getWaterUnitAmount());
                bean.setCustomWaterFeePrepaid(content.getWaterFee());
            }
            if (content.getElectricityFee() > 0) {
                bean.setCustomElectricityFee(true);
                bean.setCustomElectricityFeeString(content.getElectricityUnitAmount());
                bean.setCustomElectricityFeePrepaidg(content.getElectricityFee());
            }
            if (content.getGasFee() > 0) {
                bean.setCustomGasFee(true);
                bean.setCustomGasFeeString(content.getGasUnitAmount());
                bean.setCustomGasFeePrepaid(content.getGasFee());
            }

            houseView.setContractContentPrice(bean);
        }

        // Statuses 25 and 28 show the cancel row with the same text, 32 with a different text, and
        // 21 shows the score row. For any other status both rows stay hidden as set in onCreate.
        switch (this.orderResult.getOrderInfo().getIdStatus()) {
            case 25:
                this.layoutCancelBook.setVisibility(View.VISIBLE);
                this.textCancelBook.setText(R.string.long_rent_tenant_contract_list_s5);
                break;
            case 28:
                this.layoutCancelBook.setVisibility(View.VISIBLE);
                this.textCancelBook.setText(R.string.long_rent_tenant_contract_list_s5);
                break;
            case 32:
                this.layoutCancelBook.setVisibility(View.VISIBLE);
                this.textCancelBook.setText(R.string.long_rent_tenant_contract_list_s32);
                break;
            case 21:
                this.layoutScore.setVisibility(View.VISIBLE);
                // Comment status 5: not yet rated
                if (this.orderResult.getOrderInfo().getLandlordCommentStatus() == 5 ||
                        this.orderResult.getOrderInfo().getPropertyCommentStatus() == 5) {
                    this.textScore.setText(R.string.score_order);
                    this.textScore.setTextColor(getResources().getColor(R.color.red_ed3c48));
                } else {
                    this.textScore.setText(R.string.lets_go_look_comment);
                    this.textScore.setTextColor(getResources().getColor(R.color.grey_b4b1ad));
                    // Once both ratings are done the row is disabled, so taps no longer reach
                    // onClick.
                    this.layoutScore.setEnabled(false);
                }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and score rows register this listener. Both are visible only after
        // refreshOrderView, so orderResult is set by the time this runs.
        switch (view.getId()) {
            case R.id.linearLayoutCancelBook:
                // Each status shows its own title and message, but every confirm calls the same
                // cancel endpoint and closes the screen on success. Statuses without a case do
                // nothing.
                switch (this.orderResult.getOrderInfo().getIdStatus()) {
                    case 25:
                        this.showConfirmDialog(R.string.long_rent_tenant_contract_list_s17, R.string.long_rent_tenant_contract_list_s18,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View confirmView) {
                                        LongRentApiAdapter.tenantCancelReservation(orderUuid)
                                                .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(OrderLongPreviewActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse baseResponse) {
                                                        finish();
                                                    }
                                                }.showProgress());
                                    }
                                });
                        break;
                    case 28:
                        this.showConfirmDialog(R.string.long_rent_tenant_contract_list_s26, R.string.long_rent_tenant_contract_list_s27,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View confirmView) {
                                        LongRentApiAdapter.tenantCancelReservation(orderUuid)
                                                .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(OrderLongPreviewActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse baseResponse) {
                                                        finish();
                                                    }
                                                }.showProgress());
                                    }
                                });
                        break;
                    case 32:
                        this.showConfirmDialog(R.string.long_rent_tenant_contract_list_s28, R.string.long_rent_tenant_contract_list_s29,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View confirmView) {
                                        LongRentApiAdapter.tenantCancelReservation(orderUuid)
                                                .enqueue(new MyGoLiveClientApiCallback<BaseResponse>(OrderLongPreviewActivity.this) {
                                                    @Override
                                                    protected void onSuccess(BaseResponse baseResponse) {
                                                        finish();
                                                    }
                                                }.showProgress());
                                    }
                                });
                        break;
                }
                break;
            case R.id.linearLayoutScore:
                // The house is rated first, with request code 0. The landlord is rated directly
                // only when the house is already rated. Otherwise onActivityResult opens the
                // landlord rating after the house rating returns.
                if (this.orderResult.getOrderInfo().getPropertyCommentStatus() == 5) {
                    Intent intent = new Intent();
                    intent.setClass(this, RatingHouseActivity.class);
                    intent.putExtra("productUUID", this.houseData.getProductUuid());
                    intent.putExtra("orderUUID", this.orderUuid);
                    // Passes the first house image, or an empty string when there is none.
                    intent.putExtra("houseImgUrl", (this.houseData.getImageUrl() != null && !this.houseData.getImageUrl().isEmpty()) ? this.houseData.getImageUrl().get(0) : "");
                    this.startActivityForResult(intent, 0);
                } else if (this.orderResult.getOrderInfo().getLandlordCommentStatus() == 5) {
                    this.openLandlordRating();
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the house rating and 1 the landlord rating. Status 6 marks the rating
        // as done locally without fetching again, and refreshOrderView then greys out and disables
        // the score row once neither status is 5.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    this.orderResult.getOrderInfo().setPropertyCommentStatus(6);
                    this.refreshOrderView();
                    // Chains straight into the landlord rating when that one is still pending.
                    if (this.orderResult.getOrderInfo().getLandlordCommentStatus() == 5) {
                        this.openLandlordRating();
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    this.orderResult.getOrderInfo().setLandlordCommentStatus(6);
                    this.refreshOrderView();
                }
        }
    }

    /**
     * Shows a two-button dialog in which only the accept button runs the given listener.
     * commitAllowingStateLoss lets the transaction commit even after the activity state has been
     * saved, at the cost of the dialog not being restored.
     */
    private void showConfirmDialog(int titleRes, int messageRes, View.OnClickListener acceptListener) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
        confirmDialog.setTitleRes(titleRes).setMessageRes(messageRes)
                .setAcceptText(R.string.confirm, acceptListener)
                .setCancelText(R.string.cancel);
        this.getFragmentManager().beginTransaction().add(confirmDialog, ConfirmDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Uses request code 1 so onActivityResult can tell this result from the house rating. The
     * landlord name here is last name then first name, with no separator.
     */
    private void openLandlordRating() {
        Intent intent = new Intent();
        intent.setClass(this, RatingLandlordActivity.class);
        intent.putExtra("productUUID", this.houseData.getProductUuid());
        intent.putExtra("orderUUID", this.orderUuid);
        intent.putExtra("landlordName", this.orderResult.getOrderInfo().getProviderInfo().getLastname() + this.orderResult.getOrderInfo().getProviderInfo().getFirstname());
        intent.putExtra("houseImgUrl", (this.houseData.getImageUrl() != null && !this.houseData.getImageUrl().isEmpty()) ? this.houseData.getImageUrl().get(0) : "");
        intent.putExtra("landlordImgUrl", this.houseData.getLandlordImageUrl());
        this.startActivityForResult(intent, 1);
    }

    /**
     * The activity assigns items directly and then calls notifyDataSetChanged. Currency and number
     * format are read from the outer activity each time a row is bound.
     */
    public final class PriceDetailAdapter extends RecyclerView.Adapter {
        List<OrderDateResponse.Detail> items;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OrderLongPreviewActivity.PriceDetailAdapter.PriceViewHolder viewHolder = (OrderLongPreviewActivity.PriceDetailAdapter.PriceViewHolder) holder;
            OrderDateResponse.Detail detail = this.items.get(position);
            // The label is looked up in ChargeTypeNames.chargeTypeLabels by the detail's type.
            viewHolder.descText.setText(ChargeTypeNames.chargeTypeLabels.get(detail.getType()));
            // Reads currency at bind time. onSuccess sets it before the items arrive, so rows
            // never bind without it.
            String priceString = this.outerActivity().currency + " " + this.outerActivity().priceFormat.format(detail.getCharge());
            viewHolder.priceText.setText(priceString);
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty, so the list shows nothing before the bill arrives.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_price_detail, parent, false);
            return new OrderLongPreviewActivity.PriceDetailAdapter.PriceViewHolder(itemView);
        }

        /**
         * Gives the adapter's methods access to the enclosing activity's currency and priceFormat.
         */
        private OrderLongPreviewActivity outerActivity() {
            return OrderLongPreviewActivity.this;
        }

        /**
         * Caches the row views of one inflated list_item_order_price_detail, so binding only sets
         * the text.
         */
        final class PriceViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private View divider;
            TextView descText;
            TextView priceText;

            PriceViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.divider = itemView.findViewById(R.id.viewDivider);
                this.descText = (TextView) itemView.findViewById(R.id.textViewPriceDesc);
                this.priceText = (TextView) itemView.findViewById(R.id.textViewPrice);
            }
        }
    }
}

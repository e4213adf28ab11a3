/*
 * Loads, edits and saves the tenant-contract terms of a rental order. onCreate reads the order and
 * product keys from the intent, wires the item views and requests the contract by order UUID. The
 * response fills the shared contractContent and every item view from it. The save button checks
 * the required fields, copies the values from the views back into that same object, posts it, and
 * then locks the fields and shows the two follow-on buttons. showViewMode and showEditMode switch
 * between the editable and locked states. onActivityResult handles results from the follow-on
 * screens and from the start-date picker.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.LongRentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView0;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView1;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView12_1;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView2;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView22;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView23;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView3_1;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView4_1;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView5;
import com.norrelio.mygohomelandlord.addhouseresource.agreement.view.AgreementItemView7;
import com.norrelio.mygohomelandlord.view.ItemTextExpand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The state is shared across callbacks. The fetch callback writes contractContent and the date
 * strings, onClick reads and changes them, and onActivityResult replaces the dates after a pick.
 * The screen therefore depends on the fetch finishing before the user saves or moves on.
 */
public class TermsOfAgreementEditTenantActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the rentContract_3 response arrives. refreshDeposit, the save branch and
     * both follow-on intents use it, and save changes it in place before posting it.
     */
    ContractContent contractContent;
    private int productId;
    private int userId;
    private int tenantId;
    /**
     * The intent value is kept when it is non-empty. Otherwise the fetch callback takes the tenant
     * name from the contract.
     */
    String tenantName;
    /**
     * Held as year-month-day text joined by "-". The save branch splits it into exactly three
     * integer parts, so any other shape breaks the parse.
     */
    String startDate;
    String endDate;
    /**
     * Stays -1 when the extra is absent. Both follow-on intents forward it only when it differs
     * from -1.
     */
    private int agreementType;
    String orderUuid;
    String tenantUuid;
    private TextView titleView;
    private ImageView backButton;

    LinearLayout previewLayout;
    TextView nextStepView;
    private TextView addView;
    private TextView nextStep01View;

    /**
     * Collects the expandable header views built from the resource arrays in onCreate, so that
     * setExpandVisibility can show or hide them together.
     */
    private ArrayList<ItemTextExpand> expandItems = new ArrayList<>();

    AgreementItemView0 landlordItem; // 出租人資訊
    AgreementItemView1 propertyItem;
    AgreementItemView2 rentPeriodItem;
    AgreementItemView3_1 paymentItem;
    private AgreementItemView4_1 depositItem;
    AgreementItemView5 canRentItem;
    AgreementItemView7 precautionsItem; // 出租人注意事項
    /**
     * Both cancel-clause values are set only when the contract has a positive minimum cancel
     * period. Otherwise they keep 0.
     */
    double leastCancelYear;
    double compensate;
    ItemTextExpand cancelClauseView;
    AgreementItemView12_1 propertyMissingItem;
    AgreementItemView22 landlordInfoView; // 出租人簽約資料
    AgreementItemView22 tenantInfoView; // 承租人簽約資料
    AgreementItemView23 managerInfoView; // 受託管理人
    LinearLayout detailLayout;
    ScrollView scrollView;
    public int rentPriceInt;
    /**
     * These two arrays are parallel: the label at an index belongs to the value at the same index.
     */
    private float[] monthValues = {0.5f, 1.0f, 1.5f, 2.0f, 0.0f};
    private String[] monthLabels = {"半個月", "一個月", "一個半月", "二個月", "零個月"};
    /**
     * true means the inputs are enabled (showViewMode), false means they are locked
     * (showEditMode). The back key and the back button use it to choose between unlocking and
     * closing.
     */
    private boolean isViewMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landlords get the gradient status bar. Other users get the drawable here and the
        // matching frame background further down.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_of_agreement_edit_tenant);

        // The field is static, so it is shared by every instance of this screen and set false
        // again in onDestroy.
        isActivityAlive = true;

        // A missing int extra becomes -1 and a missing string extra becomes null. Only productID
        // and userId are checked below.
        productId = getIntent().getIntExtra("productID", -1);
        userId = getIntent().getIntExtra("userId", -1);
        tenantId = getIntent().getIntExtra("tenantID", -1);
        orderUuid = getIntent().getStringExtra("OrderUuid");
        tenantUuid = getIntent().getStringExtra("tenantUUID");
        agreementType = getIntent().getIntExtra("AgreementType", -1);
        if (productId < 0 || userId < 0) {
            // finish() only schedules the close, so the rest of onCreate, including the network
            // request, still runs for this instance.
            finish();
        }
        tenantName = getIntent().getStringExtra("tenantName");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");

        // The three arrays are read by the same index. The loop runs over the id array, so the
        // title and content arrays need at least as many entries in the same order.
        String[] title = this.getResources().getStringArray(R.array.terms_of_agreement_title);
        String[] content = this.getResources().getStringArray(R.array.terms_of_agreement_Content);
        String[] id = this.getResources().getStringArray(R.array.terms_of_agreement_id);

        for (int i = 0; i < id.length; i++) {
            // Each id entry is a resource name that getIdentifier resolves to a view id in this
            // package at runtime.
            ItemTextExpand view = (ItemTextExpand) this.findViewById(getResources().getIdentifier(id[i],
                    "id", getPackageName()));
            view.setTextViewTitle(title[i]);
            view.setTextViewContent(content[i]);
            expandItems.add(view);
        }
        if (!UserPrefs.isLandlord()) {
            findViewById(R.id.frameLayoutBackground).setBackgroundResource(R.drawable.background_gradient);
        }
        titleView = (TextView) findViewById(R.id.textViewTitle);
        backButton = (ImageView) findViewById(R.id.imageViewBackButton);
        nextStepView = (TextView) findViewById(R.id.textViewNextStep);
        nextStepView.setText("儲存並預覽");
        addView = (TextView) findViewById(R.id.textViewAdd);
        nextStep01View = (TextView) findViewById(R.id.textViewNextStep01);

        previewLayout = (LinearLayout) findViewById(R.id.linearLayout01);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        detailLayout = (LinearLayout) findViewById(R.id.linearLayout002);

        landlordItem = (AgreementItemView0) findViewById(R.id.agreementItem0);

        propertyItem = (AgreementItemView1) findViewById(R.id.agreementItem1);

        rentPeriodItem = (AgreementItemView2) findViewById(R.id.agreementItem2);
        rentPeriodItem.setBaseActivity(this);
        // The period item handles clicks on its own date fields. Setting alpha to 1 shows both
        // date fields and their titles at full opacity.
        rentPeriodItem.startDateView.setOnClickListener(rentPeriodItem);
        rentPeriodItem.endDateView.setOnClickListener(rentPeriodItem);
        rentPeriodItem.startDateTitleView.setAlpha(1.0f);
        rentPeriodItem.endDateTitleView.setAlpha(1.0f);
        rentPeriodItem.startDateView.setAlpha(1.0f);
        rentPeriodItem.endDateView.setAlpha(1.0f);
        rentPeriodItem.yearOptions = new AgreementItemView2.YearOptions(rentPeriodItem);
        rentPeriodItem.monthOptions = new AgreementItemView2.MonthOptions(rentPeriodItem);
        // 起始日為 yyyy-M-d 格式時以其為日曆初值，否則用今天
        if (rentPeriodItem.startDateView.getText().toString().contains("-")
                && rentPeriodItem.startDateView.getText().toString().split("-").length == 3) {
            // Calendar months start at zero, so a text month of "3" is stored as month 2. The day
            // is used as given.
            String[] dateParts = rentPeriodItem.startDateView.getText().toString().split("-");
            rentPeriodItem.calendar.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1,
                    Integer.parseInt(dateParts[2]));
        } else {
            rentPeriodItem.calendar = Calendar.getInstance();
        }

        // Both payment and deposit items get this activity, and the deposit item gets its picker
        // listener here. showViewMode attaches it again after showEditMode removes it.
        paymentItem = findViewById(R.id.agreementItem3);
        paymentItem.setBaseActivity(this);

        canRentItem = (AgreementItemView5) findViewById(R.id.agreementItem5);

        depositItem = findViewById(R.id.agreementItem4);
        depositItem.setBaseActivity(this);
        depositItem.setDepositClickListener();
        precautionsItem = (AgreementItemView7) findViewById(R.id.agreementItem7);

        // The cancel clause starts expanded with its fixed title. Its body text is chosen in the
        // fetch callback, based on the minimum cancel period.
        cancelClauseView = findViewById(R.id.agreementItem11);
        cancelClauseView.setExpand(true);
        cancelClauseView.setTextViewTitle(getString(R.string.terms_of_agreement_title11));

        propertyMissingItem = (AgreementItemView12_1) findViewById(R.id.agreementItem12_1);
        landlordInfoView = (AgreementItemView22) findViewById(R.id.agreementItem22);
        landlordInfoView.setActivity(this);
        // The tenant block reuses the landlord-info view: it swaps the title, shows the note,
        // locks every field, and puts the same hint on name, id, phone and email.
        tenantInfoView = (AgreementItemView22) findViewById(R.id.agreementItem22_1);
        tenantInfoView.setActivity(this);
        tenantInfoView.setTitle("承租人");
        tenantInfoView.note.setVisibility(View.VISIBLE);
        tenantInfoView.disableFields();
        tenantInfoView.landlordName.setHint("承租人付首租後將自動載入");
        tenantInfoView.landlordId.setHint("承租人付首租後將自動載入");
        tenantInfoView.landlordPhone.setHint("承租人付首租後將自動載入");
        tenantInfoView.landlordEmail.setHint("承租人付首租後將自動載入");
        tenantInfoView.setVisibility(View.VISIBLE);

        managerInfoView = (AgreementItemView23) findViewById(R.id.agreementItem23);
        managerInfoView.setActivity(this);

        bindClickListeners();

        titleView.setText("編寫議定書條款");

        // The contract is fetched by order UUID with a progress indicator. Everything below runs
        // only on success, and the dates are settled first because the landlord branch and the
        // date parsing depend on them.
        LongRentApiAdapter.rentContract_3(orderUuid).enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(final BaseResponse response) {
                // The response is cast straight to the long-rent contract type. A different
                // response type would throw here.
                LongRentContractResponse longRentContractResponse = (LongRentContractResponse) response;
                contractContent = longRentContractResponse.getContractContent();
                if (TextUtils.isEmpty(tenantName)) {
                    tenantName = contractContent.getTenantName();
                }

                // These server dates replace the ones from the intent only when a positive year
                // is set. The parts are joined without padding, so month
                // 3, day 5 gives "Y-3-5".
                if (String.valueOf(contractContent.getStartRentYear()).matches("[1-9][0-9]*")) {
                    startDate = contractContent.getStartRentYear() + "-" + contractContent.getStartRentMonth() + "-" + contractContent.getStartRentDay();
                }
                if (String.valueOf(contractContent.getEndRentYear()).matches("[1-9][0-9]*")) {
                    endDate = contractContent.getEndRentYear() + "-" + contractContent.getEndRentMonth() + "-" + contractContent.getEndRentDay();
                }
                // For landlords, the start field shows the start date and the end field shows the
                // whole "start ~ end" period. The period is split back into dates to count the
                // months between them. For example, 14 months gives selectedYears 1 and
                // selectedMonths 2, which onActivityResult later uses to move the end date.
                if (UserPrefs.isLandlord()) {
                    String period = startDate + " ~ " + endDate;
                    rentPeriodItem.startDateView.setText(startDate);
                    rentPeriodItem.endDateView.setText(period);
                    String[] periodParts = period.split(" ~ ");
                    Calendar startCalendar = Calendar.getInstance();
                    String[] startParts = startDate.split("-");
                    startCalendar.set(Integer.parseInt(startParts[0]), Integer.parseInt(startParts[1]) - 1,
                            Integer.parseInt(startParts[2]));
                    Calendar endCalendar = Calendar.getInstance();
                    String[] endParts = periodParts[1].split("-");
                    endCalendar.set(Integer.parseInt(endParts[0]), Integer.parseInt(endParts[1]) - 1,
                            Integer.parseInt(endParts[2]));
                    // The end calendar is passed first and the start calendar second.
                    int months = AgreementItemView2.monthsBetween(endCalendar, startCalendar);
                    rentPeriodItem.selectedYears = months / 12;
                    rentPeriodItem.selectedMonths = months % 12;
                } else {
                    // Non-landlords see the terms read-only: the preview, save, landlord,
                    // signing-data and detail sections are hidden, and showEditMode locks the
                    // remaining inputs.
                    previewLayout.setVisibility(View.GONE);
                    nextStepView.setVisibility(View.GONE);
                    landlordItem.setVisibility(View.GONE);
                    showEditMode();
                    tenantInfoView.setVisibility(View.GONE);
                    landlordInfoView.setVisibility(View.GONE);
                    managerInfoView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                }

                // The landlord name always comes from the contract and can't be edited here.
                // selectedType 1 marks an owner and 2 marks a sublease, and save maps it back to
                // the isOwner and isSublease flags.
                landlordItem.landlordNameInput.setEnabled(false);
                if (contractContent.getIsOwner()) {
                    landlordItem.selectedType = 1;
                } else {
                    landlordItem.selectedType = 2;
                }
                landlordItem.fileChecked = contractContent.getFileCheck();
                landlordItem.landlordNameInput.setText(contractContent.getLandlordName());
                landlordItem.clientNameView.setText(tenantName);

                propertyItem.setData(contractContent);

                Date maxDate = DateUtil.parseDate(endDate);
                Date minDate = DateUtil.parseDate(startDate);
                Calendar maxCalendar = Calendar.getInstance();
                Calendar minCalendar = Calendar.getInstance();
                maxCalendar.setTime(maxDate);
                minCalendar.setTime(minDate);

                long maxCalendarTimeInMillis = maxCalendar.getTimeInMillis();
                long minCalendarTimeInMillis = minCalendar.getTimeInMillis();

                if (maxCalendarTimeInMillis >= minCalendarTimeInMillis) {
                    int dYear = maxCalendar.get(Calendar.YEAR) - minCalendar.get(Calendar.YEAR);
                    int dMonth = maxCalendar.get(Calendar.MONTH) - minCalendar.get(Calendar.MONTH);
                    int dDay = maxCalendar.get(Calendar.DAY_OF_MONTH) - minCalendar.get(Calendar.DAY_OF_MONTH);

                }

                // rentPrice keeps the double from the contract, and the screen shows it truncated:
                // a rent of 15000.7 displays as 15000. The save branch writes
                // paymentItem.rentPrice back, not the edit text.
                paymentItem.rentPrice = contractContent.getRentPriceAmount();
                rentPriceInt = (int) paymentItem.rentPrice;
                UiUtil.setHtmlText(paymentItem.contentView,
                        String.format(paymentItem.contentTemplate, (int) paymentItem.rentPrice));
                paymentItem.priceEdit.setText(String.valueOf((int) paymentItem.rentPrice));
                // A null rentContain becomes "" so that the contains checks below can't fail. An
                // empty value also hides the extra-price row.
                paymentItem.rentContain = contractContent.getRentContain() == null ? "" : contractContent.getRentContain();
                if (TextUtils.isEmpty(paymentItem.rentContain)) {
                    paymentItem.priceExtraLayout.setVisibility(View.GONE);
                } else {
                    paymentItem.priceExtraLayout.setVisibility(View.VISIBLE);
                    paymentItem.priceExtraText.setText(paymentItem.rentContain);
                }
                paymentItem.managementFee = contractContent.getManagementFee();
                paymentItem.clearanceFee = contractContent.getClearanceCharge();
                paymentItem.tvFee = contractContent.getTvFee();
                paymentItem.internetFee = contractContent.getInternetFee();
                paymentItem.waterUnitAmount = contractContent.getWaterUnitAmount();
                paymentItem.waterFee = contractContent.getWaterFee();
                paymentItem.electricityUnitAmount = contractContent.getElectricityUnitAmount();
                paymentItem.electricityFee = contractContent.getElectricityFee();
                paymentItem.gasUnitAmount = contractContent.getGasUnitAmount();
                paymentItem.gasFee = contractContent.getGasFee();
                // 租金已包含的費用不另外顯示
                if (!paymentItem.rentContain.contains("管理費")) {
                    paymentItem.managementFeeLayout.setVisibility(View.VISIBLE);
                    paymentItem.managementFeeEdit.setText(String.valueOf((int) paymentItem.managementFee));
                } else {
                    paymentItem.managementFeeLayout.setVisibility(View.GONE);
                }
                if (!paymentItem.rentContain.contains("清潔費")) {
                    paymentItem.cleanCostLayout.setVisibility(View.VISIBLE);
                    paymentItem.cleanCostEdit.setText(String.valueOf((int) paymentItem.clearanceFee));
                } else {
                    paymentItem.cleanCostLayout.setVisibility(View.GONE);
                }
                if (!paymentItem.rentContain.contains("第四台")) {
                    paymentItem.cableTvLayout.setVisibility(View.VISIBLE);
                    paymentItem.cableTvEdit.setText(String.valueOf((int) paymentItem.tvFee));
                } else {
                    paymentItem.cableTvLayout.setVisibility(View.GONE);
                }
                if (!paymentItem.rentContain.contains("網路費")) {
                    paymentItem.networkFeeLayout.setVisibility(View.VISIBLE);
                    paymentItem.networkFeeEdit.setText(String.valueOf((int) paymentItem.internetFee));
                } else {
                    paymentItem.networkFeeLayout.setVisibility(View.GONE);
                }
                if (!paymentItem.rentContain.contains("水費")) {
                    paymentItem.waterFeeLayout.setVisibility(View.VISIBLE);
                    paymentItem.waterFeeEdit.setText(String.valueOf(paymentItem.waterUnitAmount));
                    paymentItem.waterFeeMonthEdit.setText(String.valueOf((int) paymentItem.waterFee));
                } else {
                    paymentItem.waterFeeLayout.setVisibility(View.GONE);
                }
                if (!paymentItem.rentContain.contains("電費")) {
                    paymentItem.electricityFeeLayout.setVisibility(View.VISIBLE);
                    paymentItem.electricityFeeEdit.setText(String.valueOf(paymentItem.electricityUnitAmount));
                    paymentItem.electricityFeeMonthEdit.setText(String.valueOf((int) paymentItem.electricityFee));
                } else {
                    paymentItem.electricityFeeLayout.setVisibility(View.GONE);
                }
                if (!paymentItem.rentContain.contains("瓦斯費")) {
                    paymentItem.gasFeeLayout.setVisibility(View.VISIBLE);
                    paymentItem.gasFeeEdit.setText(String.valueOf(paymentItem.gasUnitAmount));
                    paymentItem.gasFeeMonthEdit.setText(String.valueOf((int) paymentItem.gasFee));
                } else {
                    paymentItem.gasFeeLayout.setVisibility(View.GONE);
                }
                paymentItem.bankNameText.setText(contractContent.getBankAccountName() + "  " + contractContent.getBank());
                paymentItem.bankAccountText.setText(contractContent.getBankAccount());
                // A stored unit of 0.0 and an empty payment date both show as blank, so the
                // required-field checks in onClick stop the save until the user fills them in.
                paymentItem.monthEdit.setText(contractContent.getRentPriceUnit() == 0.0 ? ""
                        : String.valueOf((int) contractContent.getRentPriceUnit()));
                paymentItem.dateEdit.setText(TextUtils.isEmpty(contractContent.getPaymentDate()) ? ""
                        : contractContent.getPaymentDate());
                paymentItem.payType2_1Edit.setText(contractContent.getCashGiver());
                paymentItem.payType3Edit.setText(contractContent.getOtherPayment());
                // transfer is checked first, then cash, then other. When none is set,
                // currentPayType keeps its prior value, and updatePayTypeViews draws from it.
                if (contractContent.getTransfer()) {
                    paymentItem.currentPayType = 1;
                } else if (contractContent.getCash()) {
                    paymentItem.currentPayType = 2;
                } else if (contractContent.getOther()) {
                    paymentItem.currentPayType = 3;
                }
                new StringBuilder("*** currentPayType ").append(paymentItem.currentPayType);
                Logger.logWarn();
                paymentItem.fileChecked = contractContent.getCashFile();
                paymentItem.updatePayTypeViews();

                // Called here because contractContent now holds the deposit total and rate that it
                // reads.
                refreshDeposit();

                canRentItem.setData(contractContent.getCanRent());

                // The currentState flag chooses which of the two return-condition phrases the
                // precautions item shows.
                precautionsItem.setData(contractContent.getCurrentState() ? "應負責現狀返還" : "應負責回復原狀");

                precautionsItem.returnEdit.setText(contractContent.getPrecautions());

                // The cancel-clause template has its newlines turned into <br> and gets two
                // underlined values. A period of exactly 1 gives the one-month label, and any
                // other positive value gives the half-month label. compensate is printed as a
                // double, so 2 shows as "2.0". A non-positive period switches to the alternative
                // clause text.
                if (contractContent.getLeastCancelYear() > 0.0) {
                    leastCancelYear = contractContent.getLeastCancelYear();
                    compensate = contractContent.getCompensate();

                    String month = leastCancelYear == 1 ? "<u>一個月</u>" : "<u>半個月</u>";

                    cancelClauseView.setTextViewContentHtml(String.format(getString(R.string.terms_of_agreement_Content11).replace("\n", "<br>"),
                            month, "<u>" + String.valueOf(compensate) + "</u>"));

                } else {
                    cancelClauseView.setTextViewContent(getString(R.string.terms_of_agreement_Content11_1));
                }

                // The fee is handed over as double text: 500 becomes "500.0".
                propertyMissingItem.setData(String.valueOf(contractContent.getPropertyMissingFee()));

                landlordInfoView.setData(contractContent);

                managerInfoView.setData(contractContent);

            }
        }.showProgress());

    }

    public static boolean isActivityAlive;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityAlive = false;
    }

    /**
     * Called once from onCreate and again from showViewMode. The four buttons all go to onClick,
     * which tells them apart by view id.
     */
    private void bindClickListeners() {
        nextStepView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addView.setOnClickListener(this);
        nextStep01View.setOnClickListener(this);
    }

    /**
     * Requires contractContent to be loaded. The contract's deposit total goes into
     * depositRateMonths and its deposit amount into depositRate. The rate is compared for exact
     * equality with each entry of depositRates, and the last match sets both the label and the
     * picker text. With no match, the default label stays and the picker text is left unchanged.
     * The template then gets the label and the truncated total, so 18000.0 shows as 18000.
     */
    final void refreshDeposit() {
        double depositTotal = contractContent.getDepositTotal();
        double depositRate = contractContent.getDepositAmount();
        depositItem.depositRateMonths = depositTotal;
        depositItem.depositRate = depositRate;
        String rateText = "<u>零個月</u>";
        for (int i = 0; i < depositItem.depositRates.length; i++) {
            if (depositItem.depositRates[i] == depositRate) {
                rateText = "<u>" + depositItem.depositLabels[i] + "</u>";
                depositItem.depositView.setText(depositItem.depositLabels[i]);
            }
        }
        UiUtil.setHtmlText(depositItem.contentView, String.format(depositItem.contentTemplate, rateText,
                "<u>" + String.valueOf((int) depositTotal) + "</u>"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. A landlord in the locked state is taken back to the
        // editable state, and in every other case the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isViewMode == false && UserPrefs.isLandlord()) {
                showViewMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.textViewNextStep:
                // Each check runs only while isFinish is still true, so only the first missing
                // item raises a toast.
                boolean isFinish = true;

                if (isFinish && TextUtils.isEmpty(paymentItem.monthEdit.getText().toString())) {
                    Toast.makeText(this, "尚有 每期應繳納幾個月租金 未填寫", Toast.LENGTH_LONG).show();
                    isFinish = false;
                }

                if (isFinish && TextUtils.isEmpty(paymentItem.dateEdit.getText().toString())) {
                    Toast.makeText(this, "尚有 每月/期支付日期 未填寫", Toast.LENGTH_LONG).show();
                    isFinish = false;
                }

                if (isFinish) {
                    // Every registered-address field except number, floor and dash is required.
                    // The mailing fields are checked only when mailingSame is false.
                    isFinish = !TextUtils.isEmpty(landlordInfoView.landlordName.getText().toString())
                            && !TextUtils.isEmpty(landlordInfoView.landlordId.getText().toString())
                            && !TextUtils.isEmpty(landlordInfoView.landlordPhone.getText().toString())
                            && !TextUtils.isEmpty(landlordInfoView.landlordCountry.getText().toString())
                            && !TextUtils.isEmpty(landlordInfoView.landlordCity.getText().toString())
                            && !TextUtils.isEmpty(landlordInfoView.landlordZip.getText().toString())
                            && !TextUtils.isEmpty(landlordInfoView.landlordStreet.getText().toString())
                            // 通訊地址與戶籍地址不同時才需填寫
                            && (landlordInfoView.mailingSame
                                    || (!TextUtils.isEmpty(landlordInfoView.mailingNumber.getText().toString())
                                            && !TextUtils.isEmpty(landlordInfoView.mailingCountry.getText().toString())
                                            && !TextUtils.isEmpty(landlordInfoView.mailingCity.getText().toString())
                                            && !TextUtils.isEmpty(landlordInfoView.mailingZip.getText().toString())
                                            && !TextUtils.isEmpty(landlordInfoView.mailingStreet.getText().toString())));
                    if (isFinish == false) {
                        Toast.makeText(this, "尚有 出租人簽約資料 未填寫", Toast.LENGTH_LONG).show();
                    }
                }

                if (isFinish) {
                    // Splitting on "-" accepts both padded ("05") and unpadded ("5") parts,
                    // because Integer.parseInt reads both. That covers the text from the server
                    // and from the date picker.
                    String[] start = startDate.split("-");
                    String[] end = endDate.split("-");
                    contractContent.setStartRentYear(Integer.parseInt(start[0]));
                    contractContent.setStartRentMonth(Integer.parseInt(start[1]));
                    contractContent.setStartRentDay(Integer.parseInt(start[2]));
                    contractContent.setEndRentYear(Integer.parseInt(end[0]));
                    contractContent.setEndRentMonth(Integer.parseInt(end[1]));
                    contractContent.setEndRentDay(Integer.parseInt(end[2]));
                    contractContent.setLandlordName(landlordItem.landlordNameInput.getText().toString());
                    contractContent.setTenantName(tenantName);
                    // Only selectedType 1 means owner. Any other value is saved as a sublease.
                    if (landlordItem.selectedType == 1) {
                        contractContent.setIsOwner(true);
                        contractContent.setIsSublease(false);
                    } else {
                        contractContent.setIsOwner(false);
                        contractContent.setIsSublease(true);
                    }
                    contractContent.setFileCheck(landlordItem.fileChecked);
                    contractContent.setPropertyAddress(propertyItem.address);
                    contractContent.setPropertyType(propertyItem.propertyType);
                    contractContent.setRoomType(propertyItem.roomType);
                    contractContent.setLot(propertyItem.lot);
                    contractContent.setHouseAge(propertyItem.houseAge);
                    contractContent.setPropertyStructure(propertyItem.propertyStructure);
                    contractContent.setNormalFacility(propertyItem.normalFacility);
                    contractContent.setKidFacility(propertyItem.kidFacility);
                    contractContent.setAccessFreeFacility(propertyItem.accessFreeFacility);
                    contractContent.setHouseFacility(propertyItem.houseFacility);
                    contractContent.setOtherFacility(propertyItem.otherFacilityList);
                    contractContent.setOtherInputFacility(propertyItem.otherFacilitiesInput.getText().toString());
                    // This field has already been checked as non-empty, so it is parsed here. Text
                    // that is not a number makes Double.parseDouble throw.
                    if (!TextUtils.isEmpty(paymentItem.monthEdit.getText().toString())) {
                        contractContent.setRentPriceUnit(Double.parseDouble(paymentItem.monthEdit.getText().toString()));
                    }
                    contractContent.setPaymentDate(paymentItem.dateEdit.getText().toString());
                    // All three pay flags are cleared first, so that exactly one is set for types
                    // 1 to 3 and none for any other value.
                    contractContent.setTransfer(false);
                    contractContent.setCash(false);
                    contractContent.setOther(false);
                    switch (paymentItem.currentPayType) {
                        case 1:
                            contractContent.setTransfer(true);
                            break;
                        case 2:
                            contractContent.setCash(true);
                            break;
                        case 3:
                            contractContent.setOther(true);
                            break;
                        default:
                            break;
                    }
                    // Agent fee and flexible price are always reset: the fee to 0 and the price to
                    // an empty array.
                    contractContent.setAgentFee(0);
                    contractContent.setCashGiver(paymentItem.payType2_1Edit.getText().toString());
                    contractContent.setCashFile(paymentItem.fileChecked);
                    contractContent.setOtherPayment(paymentItem.payType3Edit.getText().toString());
                    String[] tempTempNum = new String[0];
                    contractContent.setFlexiblePrice(tempTempNum);

                    // An empty fee field is saved as 0. This also covers edits whose layout was
                    // hidden above because their fee is included in the rent.
                    contractContent.setManagementFee(TextUtils.isEmpty(paymentItem.managementFeeEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.managementFeeEdit.getText().toString()));
                    contractContent.setClearanceCharge(TextUtils.isEmpty(paymentItem.cleanCostEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.cleanCostEdit.getText().toString()));
                    contractContent.setTvFee(TextUtils.isEmpty(paymentItem.cableTvEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.cableTvEdit.getText().toString()));
                    contractContent.setInternetFee(TextUtils.isEmpty(paymentItem.networkFeeEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.networkFeeEdit.getText().toString()));
                    contractContent.setWaterUnitAmount(TextUtils.isEmpty(paymentItem.waterFeeEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.waterFeeEdit.getText().toString()));
                    contractContent.setWaterFee(TextUtils.isEmpty(paymentItem.waterFeeMonthEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.waterFeeMonthEdit.getText().toString()));
                    contractContent.setElectricityUnitAmount(TextUtils.isEmpty(paymentItem.electricityFeeEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.electricityFeeEdit.getText().toString()));
                    contractContent.setElectricityFee(TextUtils.isEmpty(paymentItem.electricityFeeMonthEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.electricityFeeMonthEdit.getText().toString()));
                    contractContent.setGasUnitAmount(TextUtils.isEmpty(paymentItem.gasFeeEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.gasFeeEdit.getText().toString()));
                    contractContent.setGasFee(TextUtils.isEmpty(paymentItem.gasFeeMonthEdit.getText().toString()) ? 0 : Double.parseDouble(paymentItem.gasFeeMonthEdit.getText().toString()));

                    contractContent.setRentPriceAmount(paymentItem.rentPrice);
                    // The deposit total is recomputed from rent and rate: 12000 × 1.5 gives 18000.
                    // refreshDeposit shows this after a successful save.
                    contractContent.setDepositTotal(paymentItem.rentPrice * depositItem.depositRate);
                    contractContent.setDepositAmount(depositItem.depositRate);
                    contractContent.setCanRent(canRentItem.fileChecked);
                    contractContent.setPrecautions(precautionsItem.getContent());
                    contractContent.setPropertyMissingFee(TextUtils.isEmpty(propertyMissingItem.amountInput.getText().toString()) ? 0 : Double.parseDouble(propertyMissingItem.amountInput.getText().toString()));

                    contractContent.setLandlordPersonalID(landlordInfoView.landlordId.getText().toString());
                    contractContent.setLandlordPhone(landlordInfoView.landlordPhone.getText().toString());
                    contractContent.setLandlordMail(landlordInfoView.landlordEmail.getText().toString());
                    contractContent.setLandlordRegisterCountry(landlordInfoView.landlordCountry.getText().toString());
                    contractContent.setLandlordRegisterCity(landlordInfoView.landlordCity.getText().toString());
                    contractContent.setLandlordRegisterDistrict(landlordInfoView.landlordZip.getText().toString());
                    contractContent.setLandlordRegisterRoad(landlordInfoView.landlordStreet.getText().toString());
                    contractContent.setLandlordRegisterNumber(landlordInfoView.landlordNumber.getText().toString());
                    contractContent.setLandlordRegisterFloor(landlordInfoView.landlordFloor.getText().toString());
                    contractContent.setLandlordRegisterDash(landlordInfoView.landlordDash.getText().toString());
                    // When the mailing address matches the registered one, the registered fields
                    // are copied into the contact address. Otherwise the separate mailing fields
                    // are used.
                    if (landlordInfoView.mailingSame) {
                        contractContent.setLandlordContactCountry(landlordInfoView.landlordCountry.getText().toString());
                        contractContent.setLandlordContactCity(landlordInfoView.landlordCity.getText().toString());
                        contractContent.setLandlordContactDistrict(landlordInfoView.landlordZip.getText().toString());
                        contractContent.setLandlordContactRoad(landlordInfoView.landlordStreet.getText().toString());
                        contractContent.setLandlordContactNumber(landlordInfoView.landlordNumber.getText().toString());
                        contractContent.setLandlordContactFloor(landlordInfoView.landlordFloor.getText().toString());
                        contractContent.setLandlordContactDash(landlordInfoView.landlordDash.getText().toString());
                    } else {
                        contractContent.setLandlordContactCountry(landlordInfoView.mailingCountry.getText().toString());
                        contractContent.setLandlordContactCity(landlordInfoView.mailingCity.getText().toString());
                        contractContent.setLandlordContactDistrict(landlordInfoView.mailingZip.getText().toString());
                        contractContent.setLandlordContactRoad(landlordInfoView.mailingStreet.getText().toString());
                        contractContent.setLandlordContactNumber(landlordInfoView.mailingNumber.getText().toString());
                        contractContent.setLandlordContactFloor(landlordInfoView.mailingFloor.getText().toString());
                        contractContent.setLandlordContactDash(landlordInfoView.mailingDash.getText().toString());
                    }
                    contractContent.setManagername(managerInfoView.managerName.getText().toString());
                    contractContent.setManagerPhone(managerInfoView.managerPhone.getText().toString());
                    contractContent.setManagerContractID(managerInfoView.managerContractId.getText().toString());
                    contractContent.setManagerMail(managerInfoView.managerEmail.getText().toString());
                    contractContent.setManagerContactCountry(managerInfoView.mailingCountry.getText().toString());
                    contractContent.setManagerContactCity(managerInfoView.mailingCity.getText().toString());
                    contractContent.setManagerContactDistrict(managerInfoView.mailingZip.getText().toString());
                    contractContent.setManagerContactRoad(managerInfoView.mailingStreet.getText().toString());
                    contractContent.setManagerContactNumber(managerInfoView.mailingNumber.getText().toString());
                    contractContent.setManagerContactFloor(managerInfoView.mailingFloor.getText().toString());
                    contractContent.setManagerContactDash(managerInfoView.mailingDash.getText().toString());

                    // The request carries the changed contractContent tagged as "tenantContract",
                    // together with the product, tenant and order keys.
                    LongRentContract data = new LongRentContract();
                    data.setProductID(productId);
                    data.setType("tenantContract");
                    data.setTenantUUID(tenantUuid);
                    data.setContractContent(contractContent);
                    data.setOrderUUID(orderUuid);

                    // On success, the deposit is refreshed from the recomputed total, the fields
                    // are locked, save gives way to the preview buttons, and the view scrolls to
                    // the top.
                    LongRentApiAdapter.rentContract_31(data).enqueue(new MyGoLiveClientApiCallback(this) {
                        @Override
                        protected void onSuccess(final BaseResponse response) {
                            refreshDeposit();
                            showEditMode();
                            previewLayout.setVisibility(View.VISIBLE);
                            nextStepView.setVisibility(View.GONE);
                            scrollView.smoothScrollTo(0, 0);
                        }
                    }.showProgress());
                }
                break;
            case R.id.imageViewBackButton:
                // The on-screen back button works like the back key, except that it does not check
                // the landlord role.
                if (isViewMode) {
                    finish();
                } else {
                    showViewMode();
                }
                break;
            // Both follow-on screens get the current contractContent and the same keys, and both
            // use request code 17, so onActivityResult handles their results alike.
            case R.id.textViewAdd:
                intent = new Intent();
                intent.setClass(this, TermsOfAgreementAdditionalEditActivity.class);
                intent.putExtra("ContractContent", contractContent);
                intent.putExtra("productID", productId);
                intent.putExtra("tenantID", tenantId);
                intent.putExtra("tenantUUID", tenantUuid);
                intent.putExtra("OrderUuid", orderUuid);
                if (agreementType != -1) {
                    intent.putExtra("AgreementType", agreementType);
                }
                startActivityForResult(intent, 17);
                break;
            case R.id.textViewNextStep01:
                intent = new Intent();
                intent.setClass(this, TermsOfAgreementIntroEditActivity.class);
                intent.putExtra("ContractContent", contractContent);
                intent.putExtra("productID", productId);
                intent.putExtra("tenantID", tenantId);
                intent.putExtra("OrderUuid", orderUuid);
                intent.putExtra("tenantUUID", tenantUuid);
                if (agreementType != -1) {
                    intent.putExtra("AgreementType", agreementType);
                }
                startActivityForResult(intent, 17);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the screen editable again. It restores the click listeners that showEditMode removed,
     * re-enables the inputs, hides the expandable headers, and shows save in place of the preview
     * buttons.
     */
    private void showViewMode() {
        titleView.setText("編寫議定書條款");
        scrollView.smoothScrollTo(0, 0);

        landlordItem.typeOneLayout.setOnClickListener(landlordItem);
        landlordItem.typeTwoLayout.setOnClickListener(landlordItem);
        landlordItem.typeTwoSubLayout.setOnClickListener(landlordItem);

        bindClickListeners();

        propertyItem.enableOtherInput();

        paymentItem.monthEdit.setEnabled(true);
        paymentItem.dateEdit.setEnabled(true);
        paymentItem.payType2_1Edit.setEnabled(true);
        paymentItem.payType3Edit.setEnabled(true);
        paymentItem.setPayTypeClickListeners();

        depositItem.setDepositClickListener();

        canRentItem.setTypeClickListeners();

        precautionsItem.enableReturnEdit();

        propertyMissingItem.amountInput.setEnabled(true);
        landlordInfoView.enableFields();

        managerInfoView.enableFields();

        setExpandVisibility(false);
        isViewMode = true;

        previewLayout.setVisibility(View.GONE);
        nextStepView.setVisibility(View.VISIBLE);

    }

    /**
     * Locks the screen: it disables inputs, removes the click listeners, shows the expandable
     * headers and clears isViewMode. It does not change the preview or save visibility, so callers
     * set those themselves.
     */
    final void showEditMode() {
        titleView.setText("議定書條款");

        landlordItem.disableSelection();

        propertyItem.disableOtherInput();

        paymentItem.monthEdit.setEnabled(false);
        paymentItem.dateEdit.setEnabled(false);
        paymentItem.payType2_1Edit.setEnabled(false);
        paymentItem.payType3Edit.setEnabled(false);
        paymentItem.payType1Layout.setOnClickListener(null);
        paymentItem.payType2Layout.setOnClickListener(null);
        paymentItem.payType2_1Layout.setOnClickListener(null);
        paymentItem.payType3Layout.setOnClickListener(null);

        depositItem.depositView.setOnClickListener(null);

        canRentItem.clearTypeClickListeners();

        precautionsItem.disableReturnEdit();

        propertyMissingItem.amountInput.setEnabled(false);

        landlordInfoView.disableFields();

        managerInfoView.disableFields();

        setExpandVisibility(true);
        isViewMode = false;
    }

    /**
     * true shows every collected header and false hides them all.
     */
    private void setExpandVisibility(boolean momentaryCondition) {
        for (ItemTextExpand view : expandItems) {
            view.setVisibility(momentaryCondition ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logWarn();
        Logger.logWarn();
        // A confirmed result from either follow-on screen is passed on to this screen's caller,
        // and this screen closes. Result code 999 from them returns to the editable state.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == 17 && resultCode == 999) {

            showViewMode();
        }
        // A date-picker result carries the picked time in milliseconds, and -1 stands for no
        // value.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            long dd = data.getLongExtra("selectedDate", -1);
            if (dd != -1) {
                rentPeriodItem.startDate = new Date(dd);
                // The pick is formatted as zero-padded year-month-day. startDate is updated too,
                // so the next save uses the picked day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);

                startDate = sdf.format(rentPeriodItem.startDate);
                rentPeriodItem.startDateView.setText(sdf.format(rentPeriodItem.startDate));

                new StringBuilder("*** 01 ").append(rentPeriodItem.selectedYears);
                Logger.logWarn();
                new StringBuilder("*** 02 ").append(rentPeriodItem.selectedMonths);
                Logger.logWarn();
                // The end date moves only when a duration is known. The duration is passed as
                // total months, so 1 year and 2 months gives 14 months from the new start. endDate
                // and the period text are updated to match.
                if (rentPeriodItem.selectedYears != 0 || rentPeriodItem.selectedMonths != 0) {
                    Date newEndDate = DateUtil.getCycleEndDate(rentPeriodItem.startDate,
                            rentPeriodItem.selectedYears * 12 + rentPeriodItem.selectedMonths);
                    rentPeriodItem.endDate = newEndDate;
                    endDate = DateUtil.formatDate(newEndDate);
                    String period = DateUtil.formatDate(rentPeriodItem.startDate)
                            + " ~ " + DateUtil.formatDate(rentPeriodItem.endDate);
                    rentPeriodItem.endDateView.setText(period);
                }
            }

        }
    }
}

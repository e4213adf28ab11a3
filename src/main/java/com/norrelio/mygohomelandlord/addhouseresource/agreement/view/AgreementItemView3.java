/*
 * Shows the rent and payment clause of an agreement inside an expandable section and collects the
 * payment choices made on it. The two-argument constructor inflates the layout and binds the
 * children. It also adds watchers that rebuild the payment-date sentence whenever the month or
 * date field changes. One of two setData overloads then fills the view, either from pricing
 * settings plus the static contract state on HouseProfileActivity, or from a saved
 * ContractContent. Both show flat or tiered rent, included and separate fees, bank details and the
 * stored pay type. Clicks on the pay-type rows update payType and cashFile, refreshPayTypeImages
 * turns these into selection icons, and disableInputs freezes the inputs for read-only display.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.api.pojo.model.ContractContent;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;

import java.text.NumberFormat;

public class AgreementItemView3 extends ExpandableLayout implements View.OnClickListener {
    private TextView rentPriceView;
    private TextView contentView2;
    private String contentTemplate1;
    private String contentTemplate2;
    private LinearLayout monthLayout;
    private LinearLayout dateLayout;
    public EditText monthEdit;
    public EditText dateEdit;
    /**
     * Both start as "_" so the payment sentence shows blanks before anything is typed. Each holds
     * the latest text of its field, so either watcher can rebuild the whole sentence.
     */
    private String monthText = "_";
    private String dateText = "_";
    /**
     * Set only by the ContractContent overload of setData.
     */
    public double rentPriceAmount;

    //region 彈性房租相關
    LinearLayout elasticityLayout;
    private TextView elasticityPriceView1;
    private TextView elasticityPriceView2;
    private TextView elasticityPriceView3;
    private LinearLayout priceExtraLayout;
    private TextView priceExtraText;
    private TextView secondaryFeeView;
    private TextView managementFeeView;
    private TextView cleanCostView;
    private TextView cableTvView;
    private TextView networkFeeView;
    private TextView waterFeeView;
    private TextView electricityFeeView;
    private TextView gasFeeView;
    public double managementFee;
    public double clearanceCharge;
    public double tvFee;
    public double internetFee;
    public double waterUnitAmount;
    public double waterFee;
    public double electricityUnitAmount;
    public double electricityFee;
    public double gasUnitAmount;
    public double gasFee;
    /**
     * Tier boundaries in months, with defaults 1, 6 and 11 until flexible pricing overwrites them.
     * nightPriceType2 and nightPriceType3 also feed the range labels built by the getNightPrice
     * arrays.
     */
    private int nightPriceType1 = 1;
    private int nightPriceType2 = 6;
    private int nightPriceType3 = 11;
    private String price1Text = "";
    private String price2Text = "";
    private String price3Text = "";
    /**
     * Fees included in the rent, joined with "、". The pricing-settings overload appends to it; the
     * ContractContent overload replaces it.
     */
    public String rentContain = "";
    /**
     * Month-range labels such as "1~5" or "11~" for each tier. The amount fields are filled only
     * from ContractContent.
     */
    public String flexibleCount1 = "";
    public String flexibleCount2 = "";
    public String flexibleCount3 = "";
    public String flexibleAmount1 = "";
    public String flexibleAmount2 = "";
    public String flexibleAmount3 = "";
    //endregion

    //region 付款方式相關
    private LinearLayout payType1Layout;
    private LinearLayout payType2Layout;
    private LinearLayout payType2_1Layout;
    private LinearLayout payType3Layout;
    private ImageView payType1Image;
    private ImageView payType2Image;
    private ImageView payType2_1Image;
    private ImageView payType3Image;
    private TextView bankNameView;
    private TextView bankAccountView;
    public EditText cashGiverEdit;
    public EditText otherPaymentEdit;
    /**
     * 1 is transfer, 2 is cash and 3 is other, matching the order that setData maps getTransfer,
     * getCash and getOther.
     */
    public int payType = 1;
    /**
     * Extra option under cash. It is toggled only while payType is 2 and cleared when payType 1 or
     * 3 is shown.
     */
    public boolean cashFile;

    //endregion

    public AgreementItemView3(Context context) {
        // Only calls super: this constructor neither inflates the layout nor binds the child
        // views.
        super(context);
    }

    public AgreementItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);

        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) context.getSystemService(inflater);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can reach them.
        li.inflate(R.layout.agreement_item_3, this, true);

        contentTemplate1 = context.getString(R.string.terms_of_agreement_Content3_1);
        contentTemplate2 = context.getString(R.string.terms_of_agreement_Content3_2);

        initViews();
        titleView.setText(context.getString(R.string.terms_of_agreement_title3));
        setExpand(true);

        //region 綁定view
        rentPriceView = (TextView) findViewById(R.id.textViewContent01);
        contentView2 = (TextView) findViewById(R.id.textViewContent02);
        // The first render uses the plain "_" placeholders without the underline markup that the
        // watchers add later.
        UiUtil.setHtmlText(contentView2, String.format(contentTemplate2, monthText, dateText));
        monthLayout = (LinearLayout) findViewById(R.id.linearLayoutMonth);
        dateLayout = (LinearLayout) findViewById(R.id.linearLayoutDate);
        // Only landlords get the month and date inputs. For others the rows are gone, but the
        // fields are still bound and filled by setData.
        if (!UserPrefs.isLandlord()) {
            monthLayout.setVisibility(GONE);
            dateLayout.setVisibility(GONE);
        }
        monthEdit = (EditText) findViewById(R.id.editTextMonth);
        dateEdit = (EditText) findViewById(R.id.editTextDate);
        elasticityLayout = (LinearLayout) findViewById(R.id.LinearLayoutElasticityPrice);
        elasticityPriceView1 = (TextView) findViewById(R.id.textViewElasticityPrice1);
        elasticityPriceView2 = (TextView) findViewById(R.id.textViewElasticityPrice2);
        elasticityPriceView3 = (TextView) findViewById(R.id.textViewElasticityPrice3);
        priceExtraLayout = (LinearLayout) findViewById(R.id.LinearLayoutPriceExtraIncluded);
        priceExtraText = (TextView) findViewById(R.id.textViewPriceExtraIncluded);
        secondaryFeeView = (TextView) findViewById(R.id.textViewSecondaryFee);
        managementFeeView = (TextView) findViewById(R.id.textViewManagementFee);
        cleanCostView = (TextView) findViewById(R.id.textViewCleanCost);
        cableTvView = (TextView) findViewById(R.id.textViewCableTv);
        networkFeeView = (TextView) findViewById(R.id.textViewNetworkFee);
        waterFeeView = (TextView) findViewById(R.id.textViewWaterFee);
        electricityFeeView = (TextView) findViewById(R.id.textViewElectricityFee);
        gasFeeView = (TextView) findViewById(R.id.textViewGasFee);
        payType1Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType1);
        payType2Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType2);
        payType2_1Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType2_1);
        payType3Layout = (LinearLayout) findViewById(R.id.linearLayoutPayType3);
        payType1Image = (ImageView) findViewById(R.id.imageViewPayType1);
        payType2Image = (ImageView) findViewById(R.id.imageViewPayType2);
        payType2_1Image = (ImageView) findViewById(R.id.imageViewPayType2_1);
        payType3Image = (ImageView) findViewById(R.id.imageViewPayType3);
        bankNameView = (TextView) findViewById(R.id.textViewBankName);
        bankAccountView = (TextView) findViewById(R.id.textViewBankAccount);
        cashGiverEdit = (EditText) findViewById(R.id.editTextPayType2_1);
        otherPaymentEdit = (EditText) findViewById(R.id.editTextPayType3);
        //endregion

        //region 事件
        monthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the new text so the other field's watcher can use it when it rebuilds the
                // sentence.
                monthText = monthEdit.getText().toString();
                // Both values are wrapped in <u> tags, so each edit re-renders the whole sentence
                // with the current month and date underlined.
                UiUtil.setHtmlText(contentView2, String.format(contentTemplate2, "<u>" + monthText + "</u>", "<u>" +dateText + "</u>"));
            }
        });

        dateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dateText = dateEdit.getText().toString();
                UiUtil.setHtmlText(contentView2, String.format(contentTemplate2, "<u>" + monthText + "</u>", "<u>" +dateText + "</u>"));
            }
        });
        //endregion

        setPayTypeClickListeners();
    }

    /**
     * Public, so rows detached by disableInputs can be made clickable again.
     */
    public final void setPayTypeClickListeners() {
        payType1Layout.setOnClickListener(this);
        payType2Layout.setOnClickListener(this);
        payType2_1Layout.setOnClickListener(this);
        payType3Layout.setOnClickListener(this);
    }

    public void setData(PricingSettingLongBean pricingSetting) {
        // Flat pricing shows the single price in the first template and hides the tier rows.
        // Flexible pricing builds up to three tier labels instead.
        if (!pricingSetting.isbFlexiblePricing()) {
            UiUtil.setHtmlText(rentPriceView, String.format(contentTemplate1, String.valueOf(pricingSetting.getPrice())));
            elasticityLayout.setVisibility(GONE);
        } else {
            elasticityLayout.setVisibility(VISIBLE);
            this.nightPriceType1 = pricingSetting.getNightPriceType1();
            this.nightPriceType2 = pricingSetting.getNightPriceType2();
            this.nightPriceType3 = pricingSetting.getNightPriceType3();
            // getNightPrice1StringArray()[i] is "1~" + (i + 1), so index nightPriceType2 - 2
            // labels months 1 to nightPriceType2 - 1. For example, 6 gives index 4, which is
            // "1~5". nightPriceType2 must be between 2 and 31 to stay inside the 30 entries.
            flexibleCount1 = getNightPrice1StringArray()[nightPriceType2 - 2];
            // Amounts are cast to int before formatting, so fractions are cut off and NumberFormat
            // adds the locale's grouping. For example, 12000.7 may become "12,000".
            price1Text = "預訂總月數 " + getNightPrice1StringArray()[nightPriceType2 - 2] + " 個月"
                    + " TWD " + NumberFormat.getInstance().format((int) pricingSetting.getNightPrice1()) + " / 每月";
            // Built even in the two-tier case, but shown only when getNightPrice3 is positive.
            price3Text = "預訂總月數 " + getNightPrice3StringArray()[0] + " 個月以上"
                    + " TWD " + NumberFormat.getInstance().format((int) pricingSetting.getNightPrice3()) + " / 每月";
            // -1 means there is no third tier, so tier two is open-ended: array entry 0 is
            // nightPriceType2 + "~", for example "6~".
            if (nightPriceType3 == -1) {
                price2Text = "預訂總月數 " + getNightPrice2StringArray()[0] + " 個月以上"
                        + " TWD " + NumberFormat.getInstance().format((int) pricingSetting.getNightPrice2()) + " / 每月";
                flexibleCount2 = getNightPrice2StringArray()[0];
            } else {
                // With the defaults 1, 6 and 11, the index is 11 - 6 - 1 = 4, and entry 4 of the
                // second array is "6~10". The index must fall between 0 and 29.
                price2Text = "預訂總月數 " + getNightPrice2StringArray()[nightPriceType3 - nightPriceType2 - nightPriceType1] + " 個月"
                        + " TWD " + NumberFormat.getInstance().format((int) pricingSetting.getNightPrice2()) + " / 每月";
                flexibleCount2 = getNightPrice2StringArray()[nightPriceType3 - nightPriceType2 - nightPriceType1];
                flexibleCount3 = getNightPrice3StringArray()[0];
            }
            elasticityPriceView1.setText(price1Text);
            elasticityPriceView2.setText(price2Text);
            // A non-positive third price hides its row rather than showing a zero amount.
            if (pricingSetting.getNightPrice3() > 0) {
                elasticityPriceView3.setText(price3Text);
            } else {
                elasticityPriceView3.setVisibility(GONE);
            }
        }

        // Each fee that is included in the rent is added to rentContain and its separate fee row
        // is hidden.
        if (pricingSetting.isbManagementFee()) {
            rentContain += "管理費、";
            managementFeeView.setVisibility(GONE);
        }
        if (pricingSetting.isbCleanCost()) {
            rentContain += "清潔費、";
            cleanCostView.setVisibility(GONE);
        }
        if (pricingSetting.isbCableTv()) {
            rentContain += "第四台、";
            cableTvView.setVisibility(GONE);
        }
        if (pricingSetting.isbNetworkFee()) {
            rentContain += "網路費、";
            networkFeeView.setVisibility(GONE);
        }
        if (pricingSetting.isbWaterFee()) {
            rentContain += "水費、";
            waterFeeView.setVisibility(GONE);
        }
        if (pricingSetting.isbElectricityFee()) {
            rentContain += "電費、";
            electricityFeeView.setVisibility(GONE);
        }
        if (pricingSetting.isbGasFee()) {
            rentContain += "瓦斯費、";
            gasFeeView.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(rentContain)) {
            priceExtraLayout.setVisibility(GONE);
        } else {
            // Drops the trailing "、". For example, "管理費、水費、" becomes "管理費、水費".
            rentContain = rentContain.substring(0, rentContain.length() - 1);
            priceExtraLayout.setVisibility(VISIBLE);
            priceExtraText.setText(rentContain);
        }
        // These getters return numbers that are stored as doubles and rendered by updateFeeViews.
        managementFee = pricingSetting.getCustomManagementFeeString();
        clearanceCharge = pricingSetting.getCustomCleanCostString();
        tvFee = pricingSetting.getCustomCableTvString();
        internetFee = pricingSetting.getCustomNetworkFeeString();
        waterFee = pricingSetting.getCustomWaterFeePrepaid();
        waterUnitAmount = pricingSetting.getCustomWaterFeeString();
        electricityFee = pricingSetting.getCustomElectricityFeePrepaidg();
        electricityUnitAmount = pricingSetting.getCustomElectricityFeeString();
        gasFee = pricingSetting.getCustomGasFeePrepaid();
        gasUnitAmount = pricingSetting.getCustomGasFeeString();

        // Runs after the hiding above, and it shows any fee whose amount is positive, so a
        // positive amount brings back a row that was hidden as included.
        updateFeeViews();

        // This reads the static landlordBank and contractContent on HouseProfileActivity, so both must be
        // set before this overload is called.
        bankNameView.setText(HouseProfileActivity.landlordBank.getBankAccountName() + "  " + HouseProfileActivity.landlordBank.getBank());
        bankAccountView.setText(HouseProfileActivity.landlordBank.getBankAccount());
        // Setting the text fires the month watcher, so the payment sentence is rebuilt here. A
        // unit of 0 leaves the field empty, and other values are cast to int.
        monthEdit.setText(HouseProfileActivity.contractContent.getRentPriceUnit() == 0 ? "" : String.valueOf((int) HouseProfileActivity.contractContent.getRentPriceUnit()));
        dateEdit.setText(TextUtils.isEmpty(HouseProfileActivity.contractContent.getPaymentDate()) ? "" : HouseProfileActivity.contractContent.getPaymentDate());
        cashGiverEdit.setText(HouseProfileActivity.contractContent.getCashGiver());
        otherPaymentEdit.setText(HouseProfileActivity.contractContent.getOtherPayment());
        // Checked in the order transfer, cash, other. If none is set, payType keeps its current
        // value.
        if (HouseProfileActivity.contractContent.getTransfer()) {
            payType = 1;
        } else if (HouseProfileActivity.contractContent.getCash()) {
            payType = 2;
        } else if (HouseProfileActivity.contractContent.getOther()) {
            payType = 3;
        }
        cashFile = HouseProfileActivity.contractContent.getCashFile();
        // Called after the edits are filled, so choosing type 1 or 3 clears the cash-giver text
        // just loaded and the other text for type 1.
        refreshPayTypeImages();
    }

    /**
     * Fills the view from a saved contract instead of pricing settings. Month ranges and amounts
     * come in as ready-made strings.
     */
    public void setData(ContractContent contractContent) {
        rentPriceAmount = contractContent.getRentPriceAmount();
        // A null or empty flexible-price array means flat rent, shown with the raw rent amount in
        // the first template.
        if (contractContent.getFlexiblePrice() == null || contractContent.getFlexiblePrice().length == 0) {
            UiUtil.setHtmlText(rentPriceView, String.format(contentTemplate1, contractContent.getRentPriceAmount()));
            elasticityLayout.setVisibility(GONE);
        } else {
            elasticityLayout.setVisibility(VISIBLE);
            // The array is read as pairs: [count1, amount1, count2, amount2] and optionally
            // [count3, amount3]. It needs at least four entries.
            flexibleCount1 = contractContent.getFlexiblePrice()[0];
            flexibleAmount1 = contractContent.getFlexiblePrice()[1];
            flexibleCount2 = contractContent.getFlexiblePrice()[2];
            flexibleAmount2 = contractContent.getFlexiblePrice()[3];
            price1Text = "預訂總月數 " + flexibleCount1 + " 個月"
                    + " TWD " + flexibleAmount1 + " / 每月";
            // Exactly six entries give three tiers with the last open-ended ("以上"). Any other
            // length makes tier two the open-ended one.
            if (contractContent.getFlexiblePrice().length == 6) {
                flexibleCount3 = contractContent.getFlexiblePrice()[4];
                flexibleAmount3 = contractContent.getFlexiblePrice()[5];
                price2Text = "預訂總月數 " + flexibleCount2 + " 個月"
                        + " TWD " + flexibleAmount2 + " / 每月";
                price3Text = "預訂總月數 " + flexibleCount3 + " 個月以上"
                        + " TWD " + flexibleAmount3 + " / 每月";
            } else {
                price2Text = "預訂總月數 " + flexibleCount2 + " 個月以上"
                        + " TWD " + flexibleAmount2 + " / 每月";
            }
            elasticityPriceView1.setText(price1Text);
            elasticityPriceView2.setText(price2Text);
            // price3Text stays as it was when there is no third pair, so an empty value hides the
            // row.
            if (!TextUtils.isEmpty(price3Text)) {
                elasticityPriceView3.setText(price3Text);
            } else {
                elasticityPriceView3.setVisibility(GONE);
            }
        }

        // Taken as already formatted; unlike the other overload, no trailing separator is removed.
        rentContain = contractContent.getRentContain();
        if (TextUtils.isEmpty(rentContain)) {
            priceExtraLayout.setVisibility(GONE);
        } else {
            priceExtraLayout.setVisibility(VISIBLE);
            priceExtraText.setText(rentContain);
        }
        managementFee = contractContent.getManagementFee();
        clearanceCharge = contractContent.getClearanceCharge();
        tvFee = contractContent.getTvFee();
        internetFee = contractContent.getInternetFee();
        waterUnitAmount = contractContent.getWaterUnitAmount();
        waterFee = contractContent.getWaterFee();
        electricityUnitAmount = contractContent.getElectricityUnitAmount();
        electricityFee = contractContent.getElectricityFee();
        gasUnitAmount = contractContent.getGasUnitAmount();
        gasFee = contractContent.getGasFee();
        updateFeeViews();

        bankNameView.setText(contractContent.getBankAccountName() + "  " + contractContent.getBank());
        bankAccountView.setText(contractContent.getBankAccount());
        // As in the other overload, this fires the watchers and rebuilds the payment sentence.
        monthEdit.setText(contractContent.getRentPriceUnit() == 0 ? "" : String.valueOf(contractContent.getRentPriceUnit()));
        dateEdit.setText(TextUtils.isEmpty(contractContent.getPaymentDate())? "" : contractContent.getPaymentDate());
        cashGiverEdit.setText(contractContent.getCashGiver());
        otherPaymentEdit.setText(contractContent.getOtherPayment());
        if (contractContent.getTransfer()) {
            payType = 1;
        } else if (contractContent.getCash()) {
            payType = 2;
        } else if (contractContent.getOther()) {
            payType = 3;
        }
        cashFile = contractContent.getCashFile();
        refreshPayTypeImages();

    }

    /**
     * Only shows rows: a positive amount makes its row visible with text, and zero or negative
     * leaves visibility as it is. Amounts are cut to int, but unit prices use String.valueOf and
     * so keep decimals.
     */
    private void updateFeeViews() {
        if (managementFee > 0) {
            managementFeeView.setVisibility(VISIBLE);
            managementFeeView.setText(String.format("管理費 TWD %s / 每月", String.valueOf((int)managementFee)));
        }
        if (clearanceCharge > 0) {
            cleanCostView.setVisibility(VISIBLE);
            cleanCostView.setText(String.format("清潔費 TWD %s / 每月", String.valueOf((int)clearanceCharge)));
        }
        if (tvFee > 0) {
            cableTvView.setVisibility(VISIBLE);
            cableTvView.setText(String.format("第四台 TWD %s / 每月", String.valueOf((int)tvFee)));
        }
        if (internetFee > 0) {
            networkFeeView.setVisibility(VISIBLE);
            networkFeeView.setText(String.format("網路費 TWD %s / 每月", String.valueOf((int)internetFee)));
        }
        if (waterFee > 0) {
            waterFeeView.setVisibility(VISIBLE);
            // For example, waterFee 300 and waterUnitAmount 5.0 give "水費 TWD 300 / 每月預繳，一度5.0元".
            waterFeeView.setText(String.format("水費 TWD %s / 每月預繳，一度%s元", String.valueOf((int)waterFee), String.valueOf(waterUnitAmount)));
        }
        if (electricityFee > 0) {
            electricityFeeView.setVisibility(VISIBLE);
            electricityFeeView.setText(String.format("電費 TWD %s / 每月預繳，一度%s元", String.valueOf((int)electricityFee), String.valueOf(electricityUnitAmount)));
        }
        if (gasFee > 0) {
            gasFeeView.setVisibility(VISIBLE);
            gasFeeView.setText(String.format("瓦斯費 TWD %s / 每月預繳，一度%s元", String.valueOf((int)gasFee), String.valueOf(gasUnitAmount)));
        }
    }

    /**
     * Dispatches on the clicked row's id. Each case updates the pay-type state and then redraws
     * the icons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayoutPayType1:
                payType = 1;
                refreshPayTypeImages();
                break;
            case R.id.linearLayoutPayType2:
                payType = 2;
                refreshPayTypeImages();
                break;
            case R.id.linearLayoutPayType2_1:
                // The cash-file row toggles only while cash is selected. Under any other type the
                // click just redraws, and the redraw keeps the option cleared.
                if (payType == 2) {
                    cashFile = !cashFile;
                }
                refreshPayTypeImages();
                break;
            case R.id.linearLayoutPayType3:
                payType = 3;
                refreshPayTypeImages();
                break;
        }
    }

    /**
     * Marks the selected type with a check icon that differs for landlords and other users, and
     * greys the rest. It also clears inputs that belong to the types not chosen. A payType outside
     * 1 to 3 changes nothing.
     */
    private void refreshPayTypeImages() {
        int res;
        if (UserPrefs.isLandlord()) {
            res = R.drawable.btn_allow_nor;
        } else {
            res = R.drawable.btn_allow_80ed3c48_nor;
        }
        switch (payType) {
            case 1:
                payType1Image.setImageResource(res);
                payType2Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType3Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                // Transfer needs neither text field nor the cash-file option, so all three are
                // reset.
                cashGiverEdit.setText("");
                otherPaymentEdit.setText("");
                cashFile = false;
                break;
            case 2:
                payType1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2Image.setImageResource(res);
                payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType3Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                otherPaymentEdit.setText("");
                // The cash-file row shows as checked only under cash and only when cashFile is
                // set.
                if (cashFile) {
                    payType2_1Image.setImageResource(res);
                } else {
                    payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                }
                break;
            case 3:
                payType1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType2_1Image.setImageResource(R.drawable.checkbox_background_circle_grey2);
                payType3Image.setImageResource(res);
                cashGiverEdit.setText("");
                // Other payment keeps its own text but drops the cash-only inputs.
                cashFile = false;

                break;
        }
    }

    /**
     * Returns the raw field text, which is "" when the unit was 0 or nothing was entered.
     */
    public String getMonthContent() {
        return monthEdit.getText().toString();
    }

    public String getDateContent() {
        return dateEdit.getText().toString();
    }

    public int getCurrentPayType() {
        return payType;
    }

    /**
     * Detaching the row listeners stops onClick from changing payType or cashFile.
     * setPayTypeClickListeners attaches them again.
     */
    public final void disableInputs() {
        monthEdit.setEnabled(false);
        dateEdit.setEnabled(false);
        cashGiverEdit.setEnabled(false);
        otherPaymentEdit.setEnabled(false);
        payType1Layout.setOnClickListener(null);
        payType2Layout.setOnClickListener(null);
        payType2_1Layout.setOnClickListener(null);
        payType3Layout.setOnClickListener(null);
    }

    /**
     * Entry i is "1~" + (i + 1), giving "1~1" through "1~30".
     */
    private String[] getNightPrice1StringArray() {
        String[] array = new String[30];
        for (int i = 0; i < 30; i++) {
            array[i] = "1~" + (i + 1);
        }
        return array;
    }

    /**
     * Entry 0 is open-ended (nightPriceType2 + "~"). Entry i is nightPriceType2 + "~" +
     * (nightPriceType2 + i). For example, with 6, entry 4 is "6~10".
     */
    private String[] getNightPrice2StringArray() {
        String[] array = new String[30];
        for (int i = 0; i < 30; i++) {
            if (i == 0) {
                array[i] = nightPriceType2 + "~";
            } else {
                array[i] = nightPriceType2 + "~" + (nightPriceType2 + i);
            }
        }
        return array;
    }

    /**
     * The single entry is nightPriceType3 + "~", for example "11~", and is used as the start of
     * the last, open-ended tier.
     */
    private String[] getNightPrice3StringArray() {
        String[] array = new String[1];
        array[0] = nightPriceType3 + "~";
        return array;
    }

}

/*
 * Collects a landlord's long-stay pricing on one screen and hands it back to the caller as JSON.
 * onCreate binds the views, attaches formatting watchers and listeners, then restores an earlier
 * PricingSettingLongBean from the "TypePricingSettingLong" extra. The next-step handler validates
 * the inputs, copies every value back into that bean and returns it as the RESULT_OK result under
 * the same key. Flexible pricing splits a stay into up to three night tiers; their boundaries live
 * in nightPriceType1..3 and are picked through ValuePickerDialog in showNightPriceDialog. Eight
 * fee flags, toggled in onClick and drawn by refreshFeeViews, decide which fee detail panels show.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.content.Intent;

import com.google.gson.Gson;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DecimalInputWatcher;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.ThousandsSeparatorWatcher;
import com.norrelio.mygohomeclient.Utility.UiUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.dialog.ValuePickerDialog;
import com.norrelio.mygohomelandlord.addhouseresource.data.ShortestLeaseType;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.PricingSettingLongBean;

/**
 * 長住房型定價設定
 */
public class PricingSettingLongActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Shown while flexiblePricingSwitch is on, with priceDayLayout hidden; onCheckedChanged swaps
     * the two when the switch goes off.
     */
    private View flexiblePricingPanel;
    private LinearLayout priceDayLayout;
    /**
     * Labels for the three night tiers, set as HTML with the chosen range underlined. They are
     * rewritten both when restoring in onCreate and in each picker confirmation.
     */
    private TextView nightPriceText1;
    private TextView nightPriceText2;
    private TextView nightPriceText3;
    /**
     * Tapping one of these icons opens the picker for its tier; onClick may refuse tiers 2 and 3
     * depending on the current boundaries.
     */
    private ImageView nightPriceIcon1;
    private ImageView nightPriceIcon2;
    private ImageView nightPriceIcon3;

    /**
     * Fee status icons: refreshFeeViews shows btn_allow_nor while the matching flag is true and
     * the grey circle while it is false.
     */
    private ImageView managementFeeIcon;
    private ImageView cleanCostIcon;
    private ImageView cableTvIcon;
    private ImageView networkFeeIcon;
    private ImageView waterFeeIcon;
    private ImageView electricityFeeIcon;
    private ImageView gasFeeIcon;
    private ImageView naturalGasFeeIcon;

    /**
     * Detail panels for each fee; hidden while the fee's flag is true and visible while it is
     * false.
     */
    private LinearLayout managementFeeDetail;
    private LinearLayout cleanCostDetail;
    private LinearLayout cableTvDetail;
    private LinearLayout networkFeeDetail;
    private LinearLayout waterFeeDetail;
    private LinearLayout electricityFeeDetail;
    private LinearLayout gasFeeDetail;
    private LinearLayout naturalGasFeeDetail;

    /**
     * Visible only while secondaryFeeSwitch is checked.
     */
    private LinearLayout secondaryFeeLayout;
    /**
     * Monthly price; it is the only required field when flexible pricing is off, and it is parsed
     * as an integer on submit.
     */
    EditText priceInput;
    /**
     * Tappable fee rows; each tap flips one flag in onClick and redraws every fee through
     * refreshFeeViews.
     */
    private LinearLayout managementFeeRow;
    private LinearLayout cleanCostRow;
    private LinearLayout cableTvRow;
    private LinearLayout networkFeeRow;
    private LinearLayout waterFeeRow;
    private LinearLayout electricityFeeRow;
    private LinearLayout gasFeeRow;
    private LinearLayout naturalGasFeeRow;

    /**
     * Mirrors the flexible pricing switch and decides which prices the next-step handler requires.
     */
    boolean flexiblePricing;

    /**
     * Starts as a new bean, is replaced by the deserialized bean when the extra is present, and is
     * filled in and serialized on submit.
     */
    PricingSettingLongBean settingBean;

    /**
     * Formatting watchers for the monthly price and the three night prices; they are attached
     * before the restore block, so restored values pass through them too.
     */
    private ThousandsSeparatorWatcher priceWatcher;
    private ThousandsSeparatorWatcher nightPriceWatcher1;
    private ThousandsSeparatorWatcher nightPriceWatcher2;
    private ThousandsSeparatorWatcher nightPriceWatcher3;

    /**
     * Per-fee flags. While a flag is true, refreshFeeViews clears that fee's amount field (and its
     * prepaid field for water, electricity and gas), so the submit handler records 0 for that
     * amount.
     */
    boolean managementFeeOn;
    boolean cleanCostOn;
    boolean cableTvOn;
    boolean networkFeeOn;
    boolean waterFeeOn;
    boolean electricityFeeOn;
    boolean gasFeeOn;
    boolean naturalGasFeeOn;
    EditText nightPriceInput1;
    EditText nightPriceInput2;
    EditText nightPriceInput3;
    TextView depositText;
    private Switch flexiblePricingSwitch;
    /**
     * Index into ShortestLeaseType.getDepositArray(); it is loaded from the bean, changed by the
     * deposit picker and written back on submit.
     */
    int depositIndex;
    Switch secondaryFeeSwitch;
    EditText managementFeeInput;
    EditText cleanCostInput;
    EditText cableTvInput;
    EditText networkFeeInput;
    EditText waterFeeInput;
    EditText electricityFeeInput;
    EditText gasFeeInput;
    private EditText naturalGasFeeInput;
    EditText waterFeePrepaidInput;
    EditText electricityFeePrepaidInput;
    EditText gasFeePrepaidInput;
    /**
     * Secondary fee split between landlord and renter; the renter field is disabled in onCreate,
     * so only the restore block fills it.
     */
    EditText secondaryLandlordInput;
    EditText secondaryRenterInput;
    /**
     * Which tier the open picker edits: 0, 1 or 2. onClick sets it before showNightPriceDialog,
     * and the dialog's confirm listener reads it later, so it must not change while a picker is
     * open.
     */
    private int nightPriceIndex = 0;
    /**
     * Tier boundaries in nights: type1 is where tier 1 starts, type2 where tier 2 starts, and
     * type3 where tier 3 starts, or -1 when tier 2 is open-ended. The defaults 1, 6 and 11
     * describe 1~5, 6~10 and 11~, but onCreate overwrites all three with the bean's values.
     */
    int nightPriceType1 = 1;
    int nightPriceType2 = 6;
    int nightPriceType3 = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing_setting_long);
        // A fresh bean ensures the restore block below always has an object to read, even when no
        // extra is passed in.
        settingBean = new PricingSettingLongBean();

        ((TextView) findViewById(R.id.textViewChangeLanguage)).setText(getString(R.string.text_pricing_setting));
        // Finishing here never calls setResult, so the caller receives no pricing data from a back
        // press.
        findViewById(R.id.buttonLanguageBack).setOnClickListener(v -> finish());
        nightPriceText1 = ((TextView) findViewById(R.id.textViewBookingNightPrice1));
        nightPriceText2 = ((TextView) findViewById(R.id.textViewBookingNightPrice2));
        nightPriceText3 = ((TextView) findViewById(R.id.textViewBookingNightPrice3));

        nightPriceIcon1 = ((ImageView) findViewById(R.id.imageViewBookingNightPrice1));
        nightPriceIcon2 = ((ImageView) findViewById(R.id.imageViewBookingNightPrice2));
        nightPriceIcon3 = ((ImageView) findViewById(R.id.imageViewBookingNightPrice3));

        managementFeeIcon = ((ImageView) findViewById(R.id.imageViewManagementFee));
        cleanCostIcon = ((ImageView) findViewById(R.id.imageViewCleanCost));
        cableTvIcon = ((ImageView) findViewById(R.id.imageViewCableTv));
        networkFeeIcon = ((ImageView) findViewById(R.id.imageViewNetworkFee));
        waterFeeIcon = ((ImageView) findViewById(R.id.imageViewWaterFee));
        electricityFeeIcon = ((ImageView) findViewById(R.id.imageViewElectricityFee));
        gasFeeIcon = ((ImageView) findViewById(R.id.imageViewGasFee));
        naturalGasFeeIcon = ((ImageView) findViewById(R.id.imageViewNaturalGasFee));

        managementFeeDetail = ((LinearLayout) findViewById(R.id.linearLayoutManagementFee));
        cleanCostDetail = ((LinearLayout) findViewById(R.id.linearLayoutCleanCost));
        cableTvDetail = ((LinearLayout) findViewById(R.id.linearLayoutCableTv));
        networkFeeDetail = ((LinearLayout) findViewById(R.id.linearLayoutNetworkFee));
        waterFeeDetail = ((LinearLayout) findViewById(R.id.linearLayoutWaterFee));
        electricityFeeDetail = ((LinearLayout) findViewById(R.id.linearLayoutElectricityFee));
        gasFeeDetail = ((LinearLayout) findViewById(R.id.linearLayoutGasFee));
        naturalGasFeeDetail = ((LinearLayout) findViewById(R.id.linearLayoutNaturalGasFee));

        secondaryFeeLayout = (LinearLayout) findViewById(R.id.linearLayoutSecondaryFee);
        managementFeeRow = (LinearLayout) findViewById(R.id.linearLayoutManagement);
        cleanCostRow = (LinearLayout) findViewById(R.id.linearLayoutClean);
        cableTvRow = (LinearLayout) findViewById(R.id.linearLayoutCable);
        networkFeeRow = (LinearLayout) findViewById(R.id.linearLayoutNetwork);
        waterFeeRow = (LinearLayout) findViewById(R.id.linearLayoutWater);
        electricityFeeRow = (LinearLayout) findViewById(R.id.linearLayoutElectricity);
        gasFeeRow = (LinearLayout) findViewById(R.id.linearLayoutGas);
        naturalGasFeeRow = (LinearLayout) findViewById(R.id.linearLayoutNaturalGas);

        // Each night-price field gets its own ThousandsSeparatorWatcher instance; the same watcher
        // is not shared between fields.
        UiUtil.setHtmlText(((TextView) findViewById(R.id.textViewPings)), getString(R.string.text_title_price_a_month_html));
        priceInput = ((EditText) findViewById(R.id.editTextPrice));
        priceWatcher = new ThousandsSeparatorWatcher(priceInput, 999999);
        cleanCostInput = (EditText) findViewById(R.id.editTextCleanCost);

        flexiblePricingSwitch = ((Switch) findViewById(R.id.switchFlexiblePricing));
        flexiblePricingPanel = findViewById(R.id.include_flexible_pricing);
        priceDayLayout = ((LinearLayout) findViewById(R.id.linearLayoutPriceDay));
        nightPriceInput1 = (EditText) findViewById(R.id.editTextAmount_1);
        nightPriceInput2 = (EditText) findViewById(R.id.editTextAmount_2);
        nightPriceInput3 = (EditText) findViewById(R.id.editTextAmount_3);
        waterFeePrepaidInput = (EditText) findViewById(R.id.editTextWaterFeeMonth);
        electricityFeePrepaidInput = (EditText) findViewById(R.id.editTextElectricityFeeMonth);
        gasFeePrepaidInput = (EditText) findViewById(R.id.editTextGasFeeMonth);

        nightPriceWatcher1 = new ThousandsSeparatorWatcher(nightPriceInput1, 999999);
        nightPriceWatcher2 = new ThousandsSeparatorWatcher(nightPriceInput2, 999999);
        nightPriceWatcher3 = new ThousandsSeparatorWatcher(nightPriceInput3, 999999);
        secondaryFeeSwitch = ((Switch) findViewById(R.id.switchSecondaryFee));

        managementFeeInput = ((EditText) findViewById(R.id.editTextManagementFee));
        cleanCostInput = (EditText) findViewById(R.id.editTextCleanCost);
        cableTvInput = (EditText) findViewById(R.id.editTextCableTv);
        networkFeeInput = (EditText) findViewById(R.id.editTextNetworkFee);
        waterFeeInput = (EditText) findViewById(R.id.editTextWaterFee);
        electricityFeeInput = (EditText) findViewById(R.id.editTextElectricityFee);
        gasFeeInput = (EditText) findViewById(R.id.editTextGasFee);
        naturalGasFeeInput = (EditText) findViewById(R.id.editTextNaturalGasFee);
        // 水、電、瓦斯費限制小數一位
        DecimalInputWatcher waterFeeWatcher = new DecimalInputWatcher(waterFeeInput);
        waterFeeWatcher.decimalLengthMax = 1;
        waterFeeInput.addTextChangedListener(waterFeeWatcher);
        DecimalInputWatcher electricityFeeWatcher = new DecimalInputWatcher(electricityFeeInput);
        electricityFeeWatcher.decimalLengthMax = 1;
        electricityFeeInput.addTextChangedListener(electricityFeeWatcher);
        DecimalInputWatcher gasFeeWatcher = new DecimalInputWatcher(gasFeeInput);
        gasFeeWatcher.decimalLengthMax = 1;
        gasFeeInput.addTextChangedListener(gasFeeWatcher);

        secondaryLandlordInput = ((EditText) findViewById(R.id.editTextLandlord));
        secondaryRenterInput = (EditText) findViewById(R.id.editTextCustom);
        // The user cannot type into the renter share; it only shows a value restored from the
        // bean.
        secondaryRenterInput.setEnabled(false);
        depositText = ((TextView) findViewById(R.id.textViewDeposit));
        // Next step: hide the keyboard, check the required prices, then copy every field into
        // settingBean and finish with it as the result.
        findViewById(R.id.textViewNextStep).setOnClickListener(v -> {
            hideKeyboard();
            // In flexible mode a non-negative type3 means a third tier exists, so all three night
            // prices are required. With type3 at -1 only the first two are checked.
            if (flexiblePricing) {
                if (nightPriceType3 >= 0) {
                    if (TextUtils.isEmpty(nightPriceInput1.getText().toString()) ||
                            TextUtils.isEmpty(nightPriceInput2.getText().toString()) ||
                            TextUtils.isEmpty(nightPriceInput3.getText().toString())) {
                        // All three failure branches return right after the alert, so nothing is
                        // written to the bean or the result.
                        showMissingInputDialog();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(nightPriceInput1.getText().toString()) ||
                            TextUtils.isEmpty(nightPriceInput2.getText().toString())) {
                        showMissingInputDialog();
                        return;
                    }
                }

            } else {
                // Without flexible pricing only the monthly price is checked; the night prices are
                // still saved below whatever they hold.
                if (TextUtils.isEmpty(priceInput.getText().toString())) {
                    showMissingInputDialog();
                    return;
                }

            }
            Intent intent = new Intent();
            // Marks the bean as confirmed, so a later restore can tell it came from a completed
            // submit.
            settingBean.setInputConfirm(true);

            settingBean.setbFlexiblePricing(flexiblePricing);
            settingBean.setNightPriceType1(nightPriceType1);
            settingBean.setNightPriceType2(nightPriceType2);
            settingBean.setNightPriceType3(nightPriceType3);
            // Commas are stripped before parsing, so "1,500" becomes 1500.0; an empty field is
            // stored as 0, which the restore block treats as "leave blank".
            settingBean.setNightPrice1(!TextUtils.isEmpty(nightPriceInput1.getText().toString()) ? Double.parseDouble(nightPriceInput1.getText().toString().replace(",", "")) : 0);
            settingBean.setNightPrice2(!TextUtils.isEmpty(nightPriceInput2.getText().toString()) ? Double.parseDouble(nightPriceInput2.getText().toString().replace(",", "")) : 0);
            settingBean.setNightPrice3(!TextUtils.isEmpty(nightPriceInput3.getText().toString()) ? Double.parseDouble(nightPriceInput3.getText().toString().replace(",", "")) : 0);
            // The monthly price is parsed as an int: "12,000" becomes 12000.
            settingBean.setPrice(!TextUtils.isEmpty(priceInput.getText().toString()) ? Integer.parseInt(priceInput.getText().toString().replace(",", "")) : 0);

            settingBean.setbManagementFee(managementFeeOn);
            settingBean.setbCleanCost(cleanCostOn);
            settingBean.setbCableTv(cableTvOn);
            settingBean.setbNetworkFee(networkFeeOn);
            settingBean.setbWaterFee(waterFeeOn);
            settingBean.setbElectricityFee(electricityFeeOn);
            settingBean.setbGasFee(gasFeeOn);
            settingBean.setbNaturalGasFee(naturalGasFeeOn);

            // A custom flag is true whenever its field holds any text. Because refreshFeeViews
            // empties the field of a fee whose flag is on, such a fee comes out with this flag
            // false.
            settingBean.setCustomManagementFee(managementFeeInput.getText().toString().length() > 0);
            settingBean.setCustomCleanCost(cleanCostInput.getText().toString().length() > 0);
            settingBean.setCustomCableTv(cableTvInput.getText().toString().length() > 0);
            settingBean.setCustomNetworkFee(networkFeeInput.getText().toString().length() > 0);
            settingBean.setCustomWaterFee(waterFeeInput.getText().toString().length() > 0);
            settingBean.setCustomElectricityFee(electricityFeeInput.getText().toString().length() > 0);
            settingBean.setCustomGasFee(gasFeeInput.getText().toString().length() > 0);

            // Fee amounts are parsed the same way as the prices: commas are removed and an empty
            // field becomes 0.
            settingBean.setCustomManagementFeeString(!TextUtils.isEmpty(managementFeeInput.getText().toString()) ? Double.parseDouble(managementFeeInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomCleanCostString(!TextUtils.isEmpty(cleanCostInput.getText().toString()) ? Double.parseDouble(cleanCostInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomCableTvString(!TextUtils.isEmpty(cableTvInput.getText().toString()) ? Double.parseDouble(cableTvInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomNetworkFeeString(!TextUtils.isEmpty(networkFeeInput.getText().toString()) ? Double.parseDouble(networkFeeInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomWaterFeeString(!TextUtils.isEmpty(waterFeeInput.getText().toString()) ? Double.parseDouble(waterFeeInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomElectricityFeeString(!TextUtils.isEmpty(electricityFeeInput.getText().toString()) ? Double.parseDouble(electricityFeeInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomGasFeeString(!TextUtils.isEmpty(gasFeeInput.getText().toString()) ? Double.parseDouble(gasFeeInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomNaturalGasFeeString(!TextUtils.isEmpty(naturalGasFeeInput.getText().toString()) ? Double.parseDouble(naturalGasFeeInput.getText().toString().replace(",", "")) : 0);

            settingBean.setCustomWaterFeePrepaid(!TextUtils.isEmpty(waterFeePrepaidInput.getText().toString()) ? Double.parseDouble(waterFeePrepaidInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomElectricityFeePrepaidg(!TextUtils.isEmpty(electricityFeePrepaidInput.getText().toString()) ? Double.parseDouble(electricityFeePrepaidInput.getText().toString().replace(",", "")) : 0);
            settingBean.setCustomGasFeePrepaid(!TextUtils.isEmpty(gasFeePrepaidInput.getText().toString()) ? Double.parseDouble(gasFeePrepaidInput.getText().toString().replace(",", "")) : 0);

            // With the switch off only the flag is cleared; landlord and renter amounts already in
            // the bean are left as they were.
            if (secondaryFeeSwitch.isChecked()) {
                settingBean.setbSecondaryFee(true);
                settingBean.setSecondaryFeeLandlord(!TextUtils.isEmpty(secondaryLandlordInput.getText().toString()) ? Double.parseDouble(secondaryLandlordInput.getText().toString().replace(",", "")) : 0);
                settingBean.setSecondaryFeeRenter(!TextUtils.isEmpty(secondaryRenterInput.getText().toString()) ? Double.parseDouble(secondaryRenterInput.getText().toString().replace(",", "")) : 0);
            } else {
                settingBean.setbSecondaryFee(false);
            }
            // Stores the index, not the deposit text, so restoring depends on the same array
            // order.
            settingBean.setDeposit(depositIndex);

            // Uses the same extra key as the input, so the caller can pass this JSON back in later
            // to reopen the screen with these values.
            String json = new Gson().toJson(settingBean);
            intent.putExtra("TypePricingSettingLong", json);
            setResult(RESULT_OK, intent);
            finish();
        });
        // Listeners are registered before the restore block, so a setChecked below that changes
        // the switch state runs onCheckedChanged and sets panel visibility to match.
        flexiblePricingSwitch.setOnCheckedChangeListener(this);
        secondaryFeeSwitch.setOnCheckedChangeListener(this);
        priceInput.addTextChangedListener(priceWatcher);
        nightPriceIcon1.setOnClickListener(this);
        nightPriceIcon2.setOnClickListener(this);
        nightPriceIcon3.setOnClickListener(this);

        managementFeeRow.setOnClickListener(this);
        cleanCostRow.setOnClickListener(this);
        cableTvRow.setOnClickListener(this);
        networkFeeRow.setOnClickListener(this);
        waterFeeRow.setOnClickListener(this);
        electricityFeeRow.setOnClickListener(this);
        gasFeeRow.setOnClickListener(this);
        naturalGasFeeRow.setOnClickListener(this);

        nightPriceInput1.addTextChangedListener(nightPriceWatcher1);
        nightPriceInput2.addTextChangedListener(nightPriceWatcher2);
        nightPriceInput3.addTextChangedListener(nightPriceWatcher3);
        depositText.setOnClickListener(this);

        //還原
        Gson gson = new Gson();
        // Restore step: when the caller sends earlier settings, they replace the fresh bean before
        // any field is read from it.
        final String jsonText = getIntent().getStringExtra("TypePricingSettingLong");
        if (jsonText != null) {
            Logger.logWarn();
            settingBean = gson.fromJson(jsonText, PricingSettingLongBean.class);
        }
        // From here on, the field initializers for the tier boundaries and fee flags are
        // overwritten with the bean's values.
        flexiblePricing = settingBean.isbFlexiblePricing();
        nightPriceType1 = settingBean.getNightPriceType1();
        nightPriceType2 = settingBean.getNightPriceType2();
        nightPriceType3 = settingBean.getNightPriceType3();
        // Only positive amounts are put back, so a 0 saved for an empty field stays empty. Doubles
        // print through String.valueOf, so 1500 reappears as "1500.0".
        if (settingBean.getNightPrice1() > 0) {
            nightPriceInput1.setText(String.valueOf(settingBean.getNightPrice1()));
        }
        if (settingBean.getNightPrice2() > 0) {
            nightPriceInput2.setText(String.valueOf(settingBean.getNightPrice2()));
        }
        if (settingBean.getNightPrice3() > 0) {
            nightPriceInput3.setText(String.valueOf(settingBean.getNightPrice3()));
        }
        if (settingBean.getPrice() > 0) {
            priceInput.setText(String.valueOf(settingBean.getPrice()));
        }
        // Applying the saved mode through the switch keeps the mode and the visible inputs in
        // step.
        flexiblePricingSwitch.setChecked(flexiblePricing);
        // Fee amounts are restored before refreshFeeViews runs, so any fee whose restored flag is
        // true has its amount cleared again right away.
        if (settingBean.getCustomManagementFeeString() > 0) {
            managementFeeInput.setText(settingBean.getCustomManagementFeeString() + "");
        }
        if (settingBean.getCustomCleanCostString() > 0) {
            cleanCostInput.setText(settingBean.getCustomCleanCostString() + "");
        }
        if (settingBean.getCustomCableTvString() > 0) {
            cableTvInput.setText(settingBean.getCustomCableTvString() + "");
        }
        if (settingBean.getCustomNetworkFeeString() > 0) {
            networkFeeInput.setText(settingBean.getCustomNetworkFeeString() + "");
        }
        if (settingBean.getCustomWaterFeeString() > 0) {
            waterFeeInput.setText(settingBean.getCustomWaterFeeString() + "");
        }
        if (settingBean.getCustomElectricityFeeString() > 0) {
            electricityFeeInput.setText(settingBean.getCustomElectricityFeeString() + "");
        }
        if (settingBean.getCustomGasFeeString() > 0) {
            gasFeeInput.setText(settingBean.getCustomGasFeeString() + "");
        }
        if (settingBean.getCustomNaturalGasFeeString() > 0) {
            naturalGasFeeInput.setText(settingBean.getCustomNaturalGasFeeString() + "");
        }
        managementFeeOn = settingBean.isbManagementFee();
        cleanCostOn = settingBean.isbCleanCost();
        cableTvOn = settingBean.isbCableTv();
        networkFeeOn = settingBean.isbNetworkFee();
        waterFeeOn = settingBean.isbWaterFee();
        electricityFeeOn = settingBean.isbElectricityFee();
        gasFeeOn = settingBean.isbGasFee();
        naturalGasFeeOn = settingBean.isbNaturalGasFee();
        // Must follow the eight flag assignments above, since it draws icons and panels from them.
        refreshFeeViews();
        depositIndex = settingBean.getDeposit();
        // depositIndex is used directly as an array index, so a saved value outside the deposit
        // array would fail here.
        depositText.setText(ShortestLeaseType.getDepositArray()[depositIndex]);
        // Prepaid amounts are restored after refreshFeeViews, so for a fee whose flag is on they
        // stay in a hidden panel until its next refresh or toggle.
        if (settingBean.getCustomWaterFeePrepaid() > 0) {
            waterFeePrepaidInput.setText(settingBean.getCustomWaterFeePrepaid() + "");
        }
        if (settingBean.getCustomElectricityFeePrepaidg() > 0) {
            electricityFeePrepaidInput.setText(settingBean.getCustomElectricityFeePrepaidg() + "");
        }
        if (settingBean.getCustomGasFeePrepaid() > 0) {
            gasFeePrepaidInput.setText(settingBean.getCustomGasFeePrepaid() + "");
        }
        // Secondary amounts are restored only when the saved flag is on; checking the switch
        // afterwards makes the panel visible.
        if (settingBean.isbSecondaryFee()) {
            if (settingBean.getSecondaryFeeLandlord() > 0) {
                secondaryLandlordInput.setText(settingBean.getSecondaryFeeLandlord() + "");
            }
            if (settingBean.getSecondaryFeeRenter() > 0) {
                secondaryRenterInput.setText(settingBean.getSecondaryFeeRenter() + "");

            }
            secondaryFeeSwitch.setChecked(true);
        }


        // Tier 1 label: option index type2 - 2 reverses the picker's type2 = index + 2. For
        // example type2 = 6 gives index 4, "1~5". type2 must lie between 2 and 31 to stay inside
        // the 30 options.
        final String firstContent = String.format(getString(R.string.text_booking_month_price_html),
                "<u>" + buildFirstNightOptions()[nightPriceType2 - 2] + "</u>");
        UiUtil.setHtmlText(nightPriceText1, firstContent);
        String secondContent;
        // Default tier 3 label is the single option built from type3, for example "11~" when type3
        // is 11.
        String thirdContent = String.format(getString(R.string.text_booking_month_price),
                "<u>" + buildSingleOption()[0] + "</u>");
        // type3 == -1 means tier 2 is open-ended: tier 2 shows the open option such as "6~", and
        // tier 3 shows only a blank underline.
        if (nightPriceType3 == -1) {
            secondContent = String.format(getString(R.string.text_booking_month_price),
                    "<u>" + buildRangeOptions()[0] + "</u>");
            thirdContent = String.format(getString(R.string.text_booking_month_price),
                    "<u>" + "&nbsp;&nbsp;&nbsp;" + "</u>");
        } else {
            // Index type3 - type2 - type1 picks the saved tier 2 range. With 11, 6 and 1 it is 4,
            // giving "6~10"; this is the inverse of type3 = index + type2 + 1 whenever type1 is 1.
            secondContent = String.format(getString(R.string.text_booking_month_price),
                    "<u>" + buildRangeOptions()[nightPriceType3 - nightPriceType2 - nightPriceType1] + "</u>");
        }


        UiUtil.setHtmlText(nightPriceText2, secondContent);
        UiUtil.setHtmlText(nightPriceText3, thirdContent);


    }

    /**
     * Handles taps on the tier icons, fee rows and deposit text; the back and next-step buttons
     * use their own lambdas instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tier 1 can always be edited.
            case R.id.imageViewBookingNightPrice1: {
                nightPriceIndex = 0;
                showNightPriceDialog();
            }
            break;
            case R.id.imageViewBookingNightPrice2: {
                // Tier 2 is editable unless the tier 1 start is negative.
                if (nightPriceType1 < 0) {
                    return;
                }
                nightPriceIndex = 1;
                showNightPriceDialog();
            }
            break;
            case R.id.imageViewBookingNightPrice3: {
                // Tier 3 opens only when all three boundaries are set. After a tier 1 change, or
                // after choosing an open-ended tier 2, type3 is -1 and the tap is ignored.
                if (nightPriceType1 < 0 || nightPriceType2 < 0 || nightPriceType3 < 0) {
                    return;
                }
                // When type3 is exactly one past type2, the tap does nothing.
                if (nightPriceType3 == nightPriceType2 + 1) {
                    return;
                } else {
                    nightPriceIndex = 2;
                    showNightPriceDialog();
                }
            }
            break;
            // Each fee row flips only its own flag, but refreshFeeViews redraws all eight fees,
            // including clearing the amounts of every fee whose flag is on.
            case R.id.linearLayoutManagement: {
                managementFeeOn = !managementFeeOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutClean: {
                cleanCostOn = !cleanCostOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutCable: {
                cableTvOn = !cableTvOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutNetwork: {
                networkFeeOn = !networkFeeOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutWater: {
                waterFeeOn = !waterFeeOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutElectricity: {
                electricityFeeOn = !electricityFeeOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutGas: {
                gasFeeOn = !gasFeeOn;
                refreshFeeViews();
            }
            break;
            case R.id.linearLayoutNaturalGas: {
                naturalGasFeeOn = !naturalGasFeeOn;
                refreshFeeViews();
            }
            break;
            // Deposit picker: it always opens on index 0 rather than on the current depositIndex.
            // Confirming copies both the shown text and the index.
            case R.id.textViewDeposit: {
                hideKeyboard();
                final ValuePickerDialog dialogFragment = ValuePickerDialog.newInstance();
                dialogFragment.title = getString(R.string.text_deposit);
                dialogFragment.cancelable = true;
                dialogFragment.values = ShortestLeaseType.getDepositArray();
                dialogFragment.visibleCount = 3;
                dialogFragment.selectedIndex = 0;
                getFragmentManager().beginTransaction().add(dialogFragment, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
                // The listener is assigned after the commit; this works because it is only read
                // when the user confirms.
                dialogFragment.confirmListener = v1 -> {
                    depositText.setText(dialogFragment.selectedValue);
                    depositIndex = dialogFragment.selectedIndex;
                };
            }
            break;

        }
    }

    /**
     * Redraws all eight fees from their flags on every call. A true flag shows the allow icon,
     * hides the detail panel and clears its amount, plus the prepaid field for water, electricity
     * and gas. A false flag shows the grey icon and the panel without touching the text.
     */
    private void refreshFeeViews() {
        if (managementFeeOn) {
            managementFeeIcon.setImageResource(R.drawable.btn_allow_nor);
            managementFeeDetail.setVisibility(View.GONE);
            managementFeeInput.setText("");

        } else {
            managementFeeIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            managementFeeDetail.setVisibility(View.VISIBLE);
        }
        if (cleanCostOn) {
            cleanCostIcon.setImageResource(R.drawable.btn_allow_nor);
            cleanCostDetail.setVisibility(View.GONE);
            cleanCostInput.setText("");
        } else {
            cleanCostIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            cleanCostDetail.setVisibility(View.VISIBLE);
        }
        if (cableTvOn) {
            cableTvIcon.setImageResource(R.drawable.btn_allow_nor);
            cableTvDetail.setVisibility(View.GONE);
            cableTvInput.setText("");
        } else {
            cableTvIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            cableTvDetail.setVisibility(View.VISIBLE);
        }
        if (networkFeeOn) {
            networkFeeIcon.setImageResource(R.drawable.btn_allow_nor);
            networkFeeDetail.setVisibility(View.GONE);
            networkFeeInput.setText("");
        } else {
            networkFeeIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            networkFeeDetail.setVisibility(View.VISIBLE);
        }
        if (waterFeeOn) {
            waterFeeIcon.setImageResource(R.drawable.btn_allow_nor);
            waterFeeDetail.setVisibility(View.GONE);
            waterFeeInput.setText("");
            waterFeePrepaidInput.setText("");
        } else {
            waterFeeIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            waterFeeDetail.setVisibility(View.VISIBLE);
        }
        if (electricityFeeOn) {
            electricityFeeIcon.setImageResource(R.drawable.btn_allow_nor);
            electricityFeeDetail.setVisibility(View.GONE);
            electricityFeeInput.setText("");
            electricityFeePrepaidInput.setText("");
        } else {
            electricityFeeIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            electricityFeeDetail.setVisibility(View.VISIBLE);
        }

        if (gasFeeOn) {
            gasFeeIcon.setImageResource(R.drawable.btn_allow_nor);
            gasFeeDetail.setVisibility(View.GONE);
            gasFeeInput.setText("");
            gasFeePrepaidInput.setText("");
        } else {
            gasFeeIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            gasFeeDetail.setVisibility(View.VISIBLE);
        }
        if (naturalGasFeeOn) {
            naturalGasFeeIcon.setImageResource(R.drawable.btn_allow_nor);
            naturalGasFeeDetail.setVisibility(View.GONE);
            naturalGasFeeInput.setText("");
        } else {
            naturalGasFeeIcon.setImageResource(R.drawable.checkbox_background_circle_grey2);
            naturalGasFeeDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the options for the tier in nightPriceIndex and applies the choice in the confirm
     * listener. Tier 0 lists "1~1" to "1~30", tier 1 lists ranges starting at type2, and tier 2
     * offers only the fixed "type3~" entry.
     */
    private void showNightPriceDialog() {
        final String[] options;
        if (nightPriceIndex == 0) {
            options = buildFirstNightOptions();
        } else if (nightPriceIndex == 1) {
            options = buildRangeOptions();
        } else {
            options = buildSingleOption();
        }
        final ValuePickerDialog dialogFragment = ValuePickerDialog.newInstance();
        dialogFragment.title = getString(R.string.text_shortest_lease);
        dialogFragment.cancelable = true;
        dialogFragment.values = options;
        dialogFragment.visibleCount = 3;
        dialogFragment.selectedIndex = 0;
        getFragmentManager().beginTransaction().add(dialogFragment, ValuePickerDialog.class.getSimpleName()).commitAllowingStateLoss();
        // Runs on confirmation, so it reads nightPriceIndex and the tier boundaries as they are at
        // that moment.
        dialogFragment.confirmListener = v -> {
            if (nightPriceIndex == 0) {
                // Tier 1 choice: index + 2 is the next tier's start, so picking "1~5" (index 4)
                // sets type2 to 6. Tier 2 is then reset to the open "6~", tier 3 is blanked with
                // type3 set to -1, and the third price is cleared, so an old split cannot survive
                // a moved boundary.
                nightPriceType2 = dialogFragment.selectedIndex + 2;
                String secondContent = String.format(getString(R.string.text_booking_month_price_html),
                        "<u>" + dialogFragment.selectedValue + "</u>");
                UiUtil.setHtmlText(nightPriceText1, secondContent);
                String thirdContent = String.format(getString(R.string.text_booking_month_price),
                        "<u>" + buildRangeOptions()[0] + "</u>");
                String contentInfinity = String.format(getString(R.string.text_booking_month_price),
                        "<u>" + "&nbsp;&nbsp;&nbsp;" + "</u>");
                UiUtil.setHtmlText(nightPriceText2, thirdContent);
                UiUtil.setHtmlText(nightPriceText3, contentInfinity);
                nightPriceType3 = -1;
                nightPriceInput3.setText("");
            }
            if (nightPriceIndex == 1) {
                // Tier 2 choice: type3 = index + type2 + 1, so with type2 at 6, picking "6~10"
                // (index 4) gives 11 and tier 3 reads "11~". Index 0 is the open "6~", which makes
                // tier 2 open-ended, blanks tier 3 and sets type3 to -1.
                nightPriceType3 = dialogFragment.selectedIndex + nightPriceType2 + 1;
                String secondContent = String.format(getString(R.string.text_booking_month_price),
                        "<u>" + dialogFragment.selectedValue + "</u>");
                String contentInfinity = String.format(getString(R.string.text_booking_month_price_up),
                        "<u>" + buildSingleOption()[0] + "</u>");
                if (dialogFragment.selectedIndex == 0) {
                    secondContent = String.format(getString(R.string.text_booking_month_price_up),
                            "<u>" + dialogFragment.selectedValue + "</u>");
                    contentInfinity = String.format(getString(R.string.text_booking_month_price),
                            "<u>" + "&nbsp;&nbsp;&nbsp;" + "</u>");
                    nightPriceType3 = -1;
                }
                UiUtil.setHtmlText(nightPriceText2, secondContent);
                UiUtil.setHtmlText(nightPriceText3, contentInfinity);
            }
            // Tier 3 has one fixed option, so confirming only relabels it; no boundary changes.
            if (nightPriceIndex == 2) {
                String secondContent = String.format(getString(R.string.text_booking_month_price_up),
                        "<u>" + dialogFragment.selectedValue + "</u>");
                UiUtil.setHtmlText(nightPriceText3, secondContent);
            }
            new StringBuilder("*** ").append(nightPriceType1).append(" - ")
                    .append(nightPriceType2).append(" - ")
                    .append(nightPriceType3);
            Logger.logWarn();
        };
    }

    /**
     * Thirty tier 1 options, "1~1" through "1~30"; the list does not depend on any field, so the
     * method is static.
     */
    private static String[] buildFirstNightOptions() {
        final String[] array = new String[30];

        for (int index = 0; index < 30; index++) {
            array[index] = "1~" + (index + 1);
        }
        return array;


    }

    /**
     * Thirty tier 2 options from the current type2: index 0 is the open "N~" and index i is
     * "N~N+i". With type2 at 6 that gives "6~", "6~7" up to "6~35". It must be called after type2
     * is updated.
     */
    private String[] buildRangeOptions() {
        final String[] array = new String[30];

        for (int index = 0; index < 30; index++) {
            if (index == 0) {
                array[index] = nightPriceType2 + "~";
            } else {
                array[index] = nightPriceType2 + "~" + (nightPriceType2 + index);
            }

        }
        return array;
    }

    /**
     * One-element list holding the tier 3 start, for example "11~"; it reads type3, so callers set
     * type3 first.
     */
    private String[] buildSingleOption() {
        return new String[]{nightPriceType3 + "~"};
    }

    /**
     * The flexible switch also updates flexiblePricing, which drives validation on submit. The
     * secondary switch only changes panel visibility; its checked state is read directly when
     * submitting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switchFlexiblePricing: {
                flexiblePricing = isChecked;
                if (isChecked) {
                    flexiblePricingPanel.setVisibility(View.VISIBLE);
                    priceDayLayout.setVisibility(View.GONE);
                } else {
                    flexiblePricingPanel.setVisibility(View.GONE);
                    priceDayLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.switchSecondaryFee: {
                if (isChecked) {
                    secondaryFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    secondaryFeeLayout.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Shared by all three validation failures in the next-step handler; it shows an alert through
     * showAlertWithButton from the base activity.
     */
    final void showMissingInputDialog() {
        showAlertWithButton(getString(R.string.oops), getString(R.string.must_enter), getString(R.string.continue_enter), null, true);
    }


}

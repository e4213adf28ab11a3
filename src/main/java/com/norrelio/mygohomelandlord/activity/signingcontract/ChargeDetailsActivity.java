/*
 * Shows a fee breakdown for a contract. `onCreate` inflates the layout, titles the page, wires the
 * back button to `finish`, and caches the TextViews in fields. The public final methods then fill
 * or hide rows. `setChargeVisibility` picks between a single-price layout and a tiered layout of
 * up to three month-count tiers. `setMonthlyCharges` and `setTotalPriceDetails` both read the same
 * flat `chargeList` of month/rent pairs. Each optional fee has a hide method and a set method. All
 * of these must run after `onCreate`, because the fields are null until it assigns them.
 */
package com.norrelio.mygohomelandlord.activity.signingcontract;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.base.BaseActivity;

import java.text.NumberFormat;

public class ChargeDetailsActivity extends BaseActivity {


    /**
     * Every view field stays null until `onCreate` runs `findViewById`, and none of the methods
     * below check for null before using them.
     */
    private TextView electricityFeeTitleView;
    private TextView gasFeeTitleView;
    private TextView managementFeeView;
    private TextView clearanceChargeFeeView;
    private TextView cableTvFeeView;
    private TextView internetFeeView;
    private TextView waterFeeView;
    private TextView electricityFeeView;
    private TextView gasFeeView;
    private TextView totalPriceTitle01View;
    private TextView totalPriceTitle02View;
    private TextView totalPriceTitle03View;
    private TextView totalPriceView;
    private TextView totalPrice01View;
    private TextView totalPrice02View;
    private TextView totalPrice03View;
    private TextView depositView;
    protected TextView monthPriceView;
    protected TextView deposit01TitleView;
    protected TextView depositPriceView;
    protected TextView rentPriceUnit01View;
    protected TextView rentPriceUnit02View;
    private TextView month01View;
    private TextView month02View;
    private TextView month03View;
    private TextView monthPrice01View;
    private TextView monthPrice02View;
    private TextView monthPrice03View;
    private TextView deposit01View;
    private TextView deposit02View;
    private TextView deposit03View;
    private TextView depositPrice01View;
    private TextView depositPrice02View;
    private TextView depositPrice03View;
    private TextView managementFeeTitleView;
    private TextView clearanceChargeTitleView;
    private TextView cableTvTitleView;
    private TextView internetFeeTitleView;
    private TextView waterFeeTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarGradient(this);

        // The layout must be inflated before the `findViewById` calls below, otherwise they find
        // no views.
        setContentView(R.layout.activity_charge_details);

        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText("費用明細");

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, which returns the user to whatever activity launched it.
                finish();
            }
        });

        month01View = findViewById(R.id.textViewMonth01);
        month02View = findViewById(R.id.textViewMonth02);
        month03View = findViewById(R.id.textViewMonth03);

        monthPriceView = findViewById(R.id.textViewMonthPrice);
        monthPrice01View = findViewById(R.id.textViewMonthPrice01);
        monthPrice02View = findViewById(R.id.textViewMonthPrice02);
        monthPrice03View = findViewById(R.id.textViewMonthPrice03);

        // This title view is separate from `deposit01View`: it belongs to the single-price layout,
        // since `setChargeVisibility` hides it only for tiered pricing.
        deposit01TitleView = findViewById(R.id.textViewDeposit01_1);
        deposit01View = findViewById(R.id.textViewDeposit01);
        deposit02View = findViewById(R.id.textViewDeposit02);
        deposit03View = findViewById(R.id.textViewDeposit03);

        depositPriceView = findViewById(R.id.textViewDepositPrice);
        depositPrice01View = findViewById(R.id.textViewDepositPrice01);
        depositPrice02View = findViewById(R.id.textViewDepositPrice02);
        depositPrice03View = findViewById(R.id.textViewDepositPrice03);

        managementFeeTitleView = findViewById(R.id.textViewManagementFeeTitle);
        clearanceChargeTitleView = findViewById(R.id.textViewClearanceChargeTitle);
        cableTvTitleView = findViewById(R.id.textViewCableTvTitle);
        internetFeeTitleView = findViewById(R.id.textViewInternetFeeTitle);
        waterFeeTitleView = findViewById(R.id.textViewWaterFeeTitle);
        electricityFeeTitleView = findViewById(R.id.textViewElectricityFeeTitle);
        gasFeeTitleView = findViewById(R.id.textViewGasFeeTitle);

        managementFeeView = findViewById(R.id.textViewManagementFee);
        clearanceChargeFeeView = findViewById(R.id.textViewClearanceChargeFee);
        cableTvFeeView = findViewById(R.id.textViewCableTvFee);
        internetFeeView = findViewById(R.id.textViewInternetFee);
        waterFeeView = findViewById(R.id.textViewWaterFee);
        electricityFeeView = findViewById(R.id.textViewElectricityFee);
        gasFeeView = findViewById(R.id.textViewGasFee);

        totalPriceTitle01View = findViewById(R.id.textViewTotalPriceTitle01);
        totalPriceTitle02View = findViewById(R.id.textViewTotalPriceTitle02);
        totalPriceTitle03View = findViewById(R.id.textViewTotalPriceTitle03);
        totalPriceView = findViewById(R.id.textViewTotalPrice);
        totalPrice01View = findViewById(R.id.textViewTotalPrice01);
        totalPrice02View = findViewById(R.id.textViewTotalPrice02);
        totalPrice03View = findViewById(R.id.textViewTotalPrice03);

        depositView = findViewById(R.id.textViewDeposit);

        rentPriceUnit01View = findViewById(R.id.textViewRentPriceUnit01);
        rentPriceUnit02View = findViewById(R.id.textViewRentPriceUnit02);
    }

    // Tiered pricing hides the single-price rows; without a third tier its rows are hidden too.
    public final void setChargeVisibility(boolean isLongTerm, boolean hasThirdTier) {
        // Visibility is only ever set to GONE here and never restored, so a second call with
        // different flags cannot bring hidden rows back.
        if (isLongTerm) {
            monthPriceView.setVisibility(View.GONE);
            depositPriceView.setVisibility(View.GONE);
            totalPriceView.setVisibility(View.GONE);
            deposit01TitleView.setVisibility(View.GONE);
            if (!hasThirdTier) {
                month03View.setVisibility(View.GONE);
                monthPrice03View.setVisibility(View.GONE);
                deposit03View.setVisibility(View.GONE);
                depositPrice03View.setVisibility(View.GONE);
                totalPriceTitle03View.setVisibility(View.GONE);
                totalPrice03View.setVisibility(View.GONE);
            }
        } else {
            // Single-price branch: all three tiers' month, rent, deposit and total rows are
            // hidden, leaving `monthPriceView`, `depositPriceView` and `totalPriceView` shown.
            month01View.setVisibility(View.GONE);
            month02View.setVisibility(View.GONE);
            monthPrice01View.setVisibility(View.GONE);
            monthPrice02View.setVisibility(View.GONE);
            deposit01View.setVisibility(View.GONE);
            deposit02View.setVisibility(View.GONE);
            depositPrice01View.setVisibility(View.GONE);
            depositPrice02View.setVisibility(View.GONE);
            totalPriceTitle01View.setVisibility(View.GONE);
            totalPriceTitle02View.setVisibility(View.GONE);
            totalPrice01View.setVisibility(View.GONE);
            totalPrice02View.setVisibility(View.GONE);
            month03View.setVisibility(View.GONE);
            monthPrice03View.setVisibility(View.GONE);
            deposit03View.setVisibility(View.GONE);
            depositPrice03View.setVisibility(View.GONE);
            totalPriceTitle03View.setVisibility(View.GONE);
            totalPrice03View.setVisibility(View.GONE);

        }
    }

    public final void setTotalPrice(double price) {
        // The cast drops the fraction before grouping, so 12345.9 becomes 12345 and shows as "TWD
        // 12,345" in a locale that groups with commas. A value beyond the int range saturates at
        // `Integer.MAX_VALUE`.
        totalPriceView.setText(String.format("TWD %s", NumberFormat.getInstance().format((int) price)));
    }

    // chargeList holds pairs of (months, monthly rent) per tier; more than four entries means a third tier.
    public final void setMonthlyCharges(String[] chargeList, double downPayment) {
        // Layout of `chargeList`: index 0/1 are tier 1's months and rent, 2/3 are tier 2's, and
        // 4/5 are tier 3's. At least four entries are read unconditionally, and each rent string
        // must parse as a double. Rents are shown exactly as given, without grouping.
        monthPrice01View.setText(String.format("TWD %s", chargeList[1]));
        deposit01View.setText(String.format("月租TWD %s x %.1f", chargeList[1], downPayment));
        // The deposit is the rent times `downPayment`, truncated to an int. For example, "9500"
        // with 1.5 gives 14250, shown as "TWD 14250" with no grouping separator.
        depositPrice01View.setText(String.format("TWD %s", String.valueOf((int) (Double.parseDouble(chargeList[1]) * downPayment))));
        // Only the first tier's month label is set here; tier 2's label depends on whether a third
        // tier follows.
        month01View.setText(String.format("預訂總月數 %s 個月", chargeList[0]));

        monthPrice02View.setText(String.format("TWD %s", chargeList[3]));
        deposit02View.setText(String.format("月租TWD %s x %.1f", chargeList[3], downPayment));
        depositPrice02View.setText(String.format("TWD %s", String.valueOf((int) (Double.parseDouble(chargeList[3]) * downPayment))));

        // With a third tier, tier 2 gets a plain "N months" label and tier 3 gets the open-ended
        // "N months or more" (以上) label. For example, {"3","10000","6","9000","12","8000"} labels
        // the tiers 3, 6 and 12-or-more months.
        if (chargeList.length > 4) {
            monthPrice03View.setText(String.format("TWD %s", chargeList[5]));
            month02View.setText(String.format("預訂總月數 %s 個月", chargeList[2]));
            month03View.setText(String.format("預訂總月數 %s 個月以上", chargeList[4]));
            deposit03View.setText(String.format("月租TWD %s x %.1f", chargeList[5], downPayment));
            depositPrice03View.setText(String.format("TWD %s", String.valueOf((int) (Double.parseDouble(chargeList[5]) * downPayment))));
        } else {
            // Without a third tier, tier 2 is the open-ended one, and the tier 3 views keep
            // whatever text the layout gave them.
            month02View.setText(String.format("預訂總月數 %s 個月以上", chargeList[2]));
        }
    }

    /**
     * `price` holds the total for each tier in order: `price[0]` and `price[1]` are always read.
     * `price[2]` and `chargeList[4]` are read only when `hasThirdTier` is true, so that flag must
     * agree with how many tiers the arrays carry. Totals are truncated to int and grouped like
     * `setTotalPrice`.
     */
    public final void setTotalPriceDetails(boolean hasThirdTier, String[] chargeList, double... price) {
        totalPriceTitle01View.setText(String.format("預訂總月數 %s 個月", chargeList[0]));
        totalPrice01View.setText(String.format("TWD %s", NumberFormat.getInstance().format((int) price[0])));
        totalPrice02View.setText(String.format("TWD %s", NumberFormat.getInstance().format((int) price[1])));
        if (!hasThirdTier) {
            // Tier 2's total title takes the "or more" suffix here, matching how
            // `setMonthlyCharges` labels tier 2 when there are only two tiers.
            totalPriceTitle02View.setText(String.format("預訂總月數 %s 個月以上", chargeList[2]));
        } else {
            totalPrice03View.setText(String.format("TWD %s", NumberFormat.getInstance().format((int) price[2])));
            // With three tiers, the open-ended suffix moves to tier 3 and tier 2 becomes a bounded
            // count, mirroring the month labels.
            totalPriceTitle02View.setText(String.format("預訂總月數 %s 個月", chargeList[2]));
            totalPriceTitle03View.setText(String.format("預訂總月數 %s 個月以上", chargeList[4]));
        }
    }

    /**
     * Each hide method removes both the title and the value, so no label is left showing without
     * its amount. GONE also frees the row's layout space.
     */
    public final void hideManagementFee() {
        managementFeeTitleView.setVisibility(View.GONE);
        managementFeeView.setVisibility(View.GONE);
    }

    /**
     * The fee string is inserted as given after "TWD " without number formatting, unlike the
     * totals. The same holds for every fee setter below.
     */
    public final void setManagementFee(String fee) {
        managementFeeView.setText(String.format("TWD %s", fee));
    }

    public final void hideClearanceCharge() {
        clearanceChargeTitleView.setVisibility(View.GONE);
        clearanceChargeFeeView.setVisibility(View.GONE);
    }

    public final void setClearanceCharge(String fee) {
        clearanceChargeFeeView.setText(String.format("TWD %s", fee));
    }

    public final void hideCableTv() {
        cableTvTitleView.setVisibility(View.GONE);
        cableTvFeeView.setVisibility(View.GONE);
    }

    public final void setCableTvFee(String fee) {
        cableTvFeeView.setText(String.format("TWD %s", fee));
    }

    public final void hideInternetFee() {
        internetFeeTitleView.setVisibility(View.GONE);
        internetFeeView.setVisibility(View.GONE);
    }

    public final void setInternetFee(String fee) {
        internetFeeView.setText(String.format("TWD %s", fee));
    }

    public final void hideWaterFee() {
        waterFeeTitleView.setVisibility(View.GONE);
        waterFeeView.setVisibility(View.GONE);
    }

    public final void setWaterFee(String fee) {
        waterFeeView.setText(String.format("TWD %s", fee));
    }

    public final void hideElectricityFee() {
        electricityFeeTitleView.setVisibility(View.GONE);
        electricityFeeView.setVisibility(View.GONE);
    }

    public final void setElectricityFee(String fee) {
        electricityFeeView.setText(String.format("TWD %s", fee));
    }

    public final void hideGasFee() {
        gasFeeTitleView.setVisibility(View.GONE);
        gasFeeView.setVisibility(View.GONE);
    }

    public final void setGasFee(String fee) {
        gasFeeView.setText(String.format("TWD %s", fee));
    }

    /**
     * The deposit row is not part of either layout branch, so `setChargeVisibility` never hides
     * it.
     */
    public final void setDeposit(String deposit) {
        depositView.setText(String.format("TWD %s", deposit));
    }

}

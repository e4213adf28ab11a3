/*
 * Fills the charge-details screen for a new listing from the static pricing and contract data held
 * by HouseProfileActivity, using the parent screen's views and setters. onCreate first hides each
 * optional fee that the pricing bean flags and adds every unflagged fee into one extra-fees sum.
 * It then takes one of two paths. Flexible pricing builds two or three night-count tiers, each
 * with its own total. Fixed pricing shows one monthly price, a deposit and one total. Both paths
 * store 15% of a computed total in depositAmount, which is shown at the end. Both statics must be
 * set before this screen is created, since every step reads them.
 */
package com.norrelio.mygohomelandlord.addhouseresource.agreement;

import android.os.Bundle;
import android.view.View;

import com.norrelio.mygohomelandlord.activity.signingcontract.ChargeDetailsActivity;
import com.norrelio.mygohomelandlord.addhouseresource.HouseProfileActivity;

public class ChargeDetailsAddActivity extends ChargeDetailsActivity {
    /**
     * Set in both pricing branches to 15% of a total, with the fraction dropped. The final
     * setDeposit call reads this field, because the branch-local variables with the same name are
     * out of scope there.
     */
    int depositAmount;

    /**
     * Night-count boundaries of the three flexible-price tiers. The defaults 1, 6 and 11 are
     * replaced from the pricing bean only when flexible pricing is on, and buildRangeLabels reads
     * priceTypeSecond.
     */
    private int priceTypeFirst = 1;
    private int priceTypeSecond = 6;
    private int priceTypeThird = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Deposit multiples of the price, indexed by the bean's getDeposit() value. Index 0 gives
        // half a month, 3 gives two months and 4 gives none. An index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        float[] depositRatios = new float[]{0.5f, 1f, 1.5f, 2f, 0f};
        // Running sum of every fee the bean does not flag. A flagged fee hides its row and adds
        // nothing, so with all seven flagged this stays 0.
        double extraFees = 0.0;
        if (HouseProfileActivity.pricingSettingLongBean.isbManagementFee()) {
            hideManagementFee();
        } else {
            setManagementFee(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomManagementFeeString()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomManagementFeeString();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbCleanCost()) {
            hideClearanceCharge();
        } else {
            setClearanceCharge(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomCleanCostString()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomCleanCostString();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbCableTv()) {
            hideCableTv();
        } else {
            setCableTvFee(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomCableTvString()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomCableTvString();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbNetworkFee()) {
            hideInternetFee();
        } else {
            setInternetFee(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomNetworkFeeString()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomNetworkFeeString();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbWaterFee()) {
            hideWaterFee();
        } else {
            setWaterFee(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomWaterFeePrepaid()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomWaterFeePrepaid();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbElectricityFee()) {
            hideElectricityFee();
        } else {
            setElectricityFee(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomElectricityFeePrepaidg()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomElectricityFeePrepaidg();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbGasFee()) {
            hideGasFee();
        } else {
            setGasFee(String.valueOf(HouseProfileActivity.pricingSettingLongBean.getCustomGasFeePrepaid()));
            extraFees += HouseProfileActivity.pricingSettingLongBean.getCustomGasFeePrepaid();
        }

        // Number of months' rent charged per period. A contract value of 0 is treated as 1, so
        // totals still include one period of rent; negative values are kept as they are.
        double rentPriceUnit = 1;
        if (HouseProfileActivity.contractContent.getRentPriceUnit() != 0) {
            rentPriceUnit = HouseProfileActivity.contractContent.getRentPriceUnit();
        }
        if (HouseProfileActivity.pricingSettingLongBean.isbFlexiblePricing()) {
            // The second argument tells the parent whether a third tier exists;
            // getNightPriceType3() returning -1 means it does not.
            setChargeVisibility(true, HouseProfileActivity.pricingSettingLongBean.getNightPriceType3() != -1);

            // Only a positive unit shows the note, formatted with one decimal place, so 2 is
            // written as 2.0.
            if (HouseProfileActivity.contractContent.getRentPriceUnit() > 0) {
                rentPriceUnit01View.setVisibility(View.VISIBLE);
                rentPriceUnit01View.setText(String.format("(每期應繳納 %.1f 個月租金)", HouseProfileActivity.contractContent.getRentPriceUnit()));
            }

            priceTypeFirst = HouseProfileActivity.pricingSettingLongBean.getNightPriceType1();
            priceTypeSecond = HouseProfileActivity.pricingSettingLongBean.getNightPriceType2();
            priceTypeThird = HouseProfileActivity.pricingSettingLongBean.getNightPriceType3();

            // Builds the labels "1~1" to "1~30". The first tier ends one night before
            // priceTypeSecond, so a value of 6 picks index 4, which is "1~5". priceTypeSecond must
            // be 2 to 31 or the lookup throws.
            String[] firstRangeLabels = new String[30];
            for (int i = 0; i < 30; i++) {
                firstRangeLabels[i] = "1~" + (i + 1);
            }
            String firstRangeLabel = firstRangeLabels[priceTypeSecond - 2];


            // A tier total is one period of rent plus the extras plus the deposit on that tier's
            // price. For example, night price 1000, unit 1, extras 200 and deposit index 1 give
            // 1000 + 200 + 1000 = 2200.
            double priceFirst = (HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * rentPriceUnit) +
                    extraFees + HouseProfileActivity.pricingSettingLongBean.getNightPrice1() * depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()];

            double priceSecond = (HouseProfileActivity.pricingSettingLongBean.getNightPrice2() * rentPriceUnit) +
                    extraFees + HouseProfileActivity.pricingSettingLongBean.getNightPrice2() * depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()];

            // Uses the first tier's total only: 2200 gives 330 after the cast to int.
            double depositAmount = priceFirst * 0.15f;
            this.depositAmount = (int) depositAmount;

            // With two tiers the second one is open-ended, using buildRangeLabels()[0], for
            // example "6~".
            if (priceTypeThird == -1) {
                String secondRangeLabel = buildRangeLabels()[0];
                // Alternating label and price strings, passed in this order to both
                // setMonthlyCharges and setTotalPriceDetails.
                String[] rangePrices = {firstRangeLabel, HouseProfileActivity.pricingSettingLongBean.getNightPrice1() + "", secondRangeLabel, HouseProfileActivity.pricingSettingLongBean.getNightPrice2() + ""};
                setMonthlyCharges(rangePrices, depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()]);
                setTotalPriceDetails(false, rangePrices, priceFirst, priceSecond);
            } else {
                // The index third − second − first picks the closed label for the second tier.
                // With 1, 6 and 11 the index is 4, giving "6~10", which ends one night before the
                // third tier starts. A result below 0 or above 29 throws.
                String secondRangeLabel = buildRangeLabels()[priceTypeThird - priceTypeSecond - priceTypeFirst];

                String[] thirdRangeLabels = new String[1];
                // The third tier is open-ended from priceTypeThird, for example "11~".
                thirdRangeLabels[0] = priceTypeThird + "~";
                String thirdRangeLabel = thirdRangeLabels[0];
                String[] rangePrices = {firstRangeLabel, HouseProfileActivity.pricingSettingLongBean.getNightPrice1() + "", secondRangeLabel, HouseProfileActivity.pricingSettingLongBean.getNightPrice2() + "",
                        thirdRangeLabel, HouseProfileActivity.pricingSettingLongBean.getNightPrice3() + ""};
                setMonthlyCharges(rangePrices, depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()]);
                double priceThird = (HouseProfileActivity.pricingSettingLongBean.getNightPrice3() * rentPriceUnit) +
                        extraFees + HouseProfileActivity.pricingSettingLongBean.getNightPrice3() * depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()];
                setTotalPriceDetails(true, rangePrices, priceFirst, priceSecond, priceThird);
            }
        } else {
            if (HouseProfileActivity.contractContent.getRentPriceUnit() > 0) {
                rentPriceUnit02View.setVisibility(View.VISIBLE);
                rentPriceUnit02View.setText(String.format("(每期應繳納 %.1f 個月租金)", HouseProfileActivity.contractContent.getRentPriceUnit()));
            }
            setChargeVisibility(false, false);


            // Fixed monthly price. The displayed price and deposit are cast to int, while
            // totalAmount keeps the fraction for the total.
            double totalAmount = HouseProfileActivity.pricingSettingLongBean.getPrice();
            double depositRatio = depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()];

            int intTotalPrice = (int) totalAmount;
            monthPriceView.setText(String.format("TWD %s", String.valueOf(intTotalPrice)));

            // The deposit shown here is price times ratio, for example 10000 at index 2 gives
            // 15000. This is separate from the 15% figure stored in the field.
            int depositAmount = (int) (totalAmount * depositRatio);
            depositPriceView.setText(String.format("TWD %s", String.valueOf(depositAmount)));
            deposit01TitleView.setText(String.format("(月租TWD %s x %.1f)", String.valueOf(intTotalPrice), depositRatio));

            // Total = price × unit + extras + price × ratio. For example, price 10000, unit 1,
            // extras 500 and index 1 give 10000 + 500 + 10000 = 20500.
            totalAmount *= rentPriceUnit;
            totalAmount += extraFees;
            totalAmount += HouseProfileActivity.pricingSettingLongBean.getPrice() * depositRatios[HouseProfileActivity.pricingSettingLongBean.getDeposit()];


            setTotalPrice(totalAmount);
            // Reuses the local to hold 15% of the total, 3075 for 20500, and copies it to the
            // field for the final setDeposit call.
            depositAmount = (int) (totalAmount * 0.15f);
            this.depositAmount = depositAmount;
        }
        // Resolves to the field set by whichever branch ran, because both locals named
        // depositAmount are out of scope here.
        setDeposit(String.valueOf(depositAmount));
    }


    /**
     * Labels start at priceTypeSecond: index 0 is open-ended ("6~") and index i ends i nights
     * later ("6~" followed by 6 + i). They are rebuilt on each call from the current
     * priceTypeSecond, so calls must come after the bean values are copied in.
     */
    private String[] buildRangeLabels() {
        String[] labels = new String[30];
        for (int i = 0; i < 30; i++) {
            if (i == 0) {
                labels[i] = priceTypeSecond + "~";
            } else {
                labels[i] = priceTypeSecond + "~" + (priceTypeSecond + i);
            }
        }
        return labels;
    }

}

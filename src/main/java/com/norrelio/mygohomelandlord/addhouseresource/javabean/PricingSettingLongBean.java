/*
 * Keeps fee and pricing choices as independent mutable fields, each with one getter and one setter
 * and no logic between them. The values come in parallel groups: two boolean flags and one double
 * amount for each of eight fee kinds, three prepaid amounts, three night-price amounts each paired
 * with an int type, a deposit, and a secondary fee held as a flag plus two amounts. Nothing ties a
 * flag to its amount, so an amount keeps whatever was last set even while its flags are false; any
 * rule linking them lives in the callers.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

/**
 * 长租定价设置界面的javabean
 */

public class PricingSettingLongBean {
    /**
     * Starts false and changes only through setInputConfirm; the bean never sets it itself, so
     * whatever code fills the other fields decides when it becomes true.
     */
    private boolean isInputConfirm = false;
    /**
     * The eight amounts from here down to customNaturalGasFeeString have no initializer and so
     * start at 0.0 by Java default; each matches, by fee name, one b-prefixed flag and one custom
     * flag declared below, but nothing in the class enforces that pairing.
     */
    private double customManagementFeeString;
    private double customCleanCostString;
    private double customCableTvString;
    private double customNetworkFeeString;
    private double customWaterFeeString;
    private double customElectricityFeeString;
    private double customGasFeeString;
    private double customNaturalGasFeeString;
    /**
     * Only three prepaid amounts exist, matching three of the eight fee kinds above; like the
     * other amounts they start at 0.0 and take any double.
     */
    private double customWaterFeePrepaid;
    private double customElectricityFeePrepaidg;
    private double customGasFeePrepaid;
    /**
     * Starts false; no getter checks it before returning price or the night prices, so all of them
     * stay readable and settable whatever its value.
     */
    private boolean bFlexiblePricing = false;
    /**
     * Price is an int while the three night prices are doubles, so only whole amounts fit here; a
     * value such as 99.5 converted with an int cast arrives as 99.
     */
    private int price = 0;
    private double nightPrice1 = 0.0;
    private double nightPrice2 = 0.0;
    private double nightPrice3 = 0.0;
    /**
     * Each nightPriceTypeN pairs with nightPriceN by number only; the defaults 1, 6 and 11 rise in
     * steps of five and differ from the 1, 3 and 5 used by PricingSettingShortBean, so the two
     * beans do not share tier defaults.
     */
    private int nightPriceType1 = 1;
    private int nightPriceType2 = 6;
    private int nightPriceType3 = 11;
    /**
     * Eight flags, one per fee kind, all false by Java default; setting one does not change the
     * matching custom flag or amount.
     */
    private boolean bManagementFee;
    private boolean bCleanCost;
    private boolean bCableTv;
    private boolean bNetworkFee;
    private boolean bWaterFee;
    private boolean bElectricityFee;
    private boolean bGasFee;
    private boolean bNaturalGasFee;
    /**
     * A second, separate set of eight flags, also false by default; the class never requires
     * either set to be true before an amount is stored or read.
     */
    private boolean customManagementFee;
    private boolean customCleanCost;
    private boolean customCableTv;
    private boolean customNetworkFee;
    private boolean customWaterFee;
    private boolean customElectricityFee;
    private boolean customGasFee;
    private boolean customNaturalGasFee;
    /**
     * Starts at 0 by Java default and, like price, holds whole amounts only; the setter accepts
     * any int, negatives included.
     */
    private int deposit;
    /**
     * The flag and the two amounts below make up the secondary fee; the amounts are stored
     * separately and are not checked against each other or against any total.
     */
    private boolean bSecondaryFee;
    private double secondaryFeeLandlord;
    private double secondaryFeeRenter;

    public boolean isbFlexiblePricing() {
        return bFlexiblePricing;
    }

    public void setbFlexiblePricing(boolean bFlexiblePricing) {
        this.bFlexiblePricing = bFlexiblePricing;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getNightPrice1() {
        return nightPrice1;
    }

    public void setNightPrice1(double nightPrice1) {
        this.nightPrice1 = nightPrice1;
    }

    public double getNightPrice2() {
        return nightPrice2;
    }

    public void setNightPrice2(double nightPrice2) {
        this.nightPrice2 = nightPrice2;
    }

    public double getNightPrice3() {
        return nightPrice3;
    }

    public void setNightPrice3(double nightPrice3) {
        this.nightPrice3 = nightPrice3;
    }

    public int getNightPriceType1() {
        return nightPriceType1;
    }

    public void setNightPriceType1(int nightPriceType1) {
        this.nightPriceType1 = nightPriceType1;
    }

    public int getNightPriceType2() {
        return nightPriceType2;
    }

    public void setNightPriceType2(int nightPriceType2) {
        this.nightPriceType2 = nightPriceType2;
    }

    public int getNightPriceType3() {
        return nightPriceType3;
    }

    public void setNightPriceType3(int nightPriceType3) {
        this.nightPriceType3 = nightPriceType3;
    }

    public boolean isbManagementFee() {
        return bManagementFee;
    }

    public void setbManagementFee(boolean bManagementFee) {
        this.bManagementFee = bManagementFee;
    }

    public boolean isbCleanCost() {
        return bCleanCost;
    }

    public void setbCleanCost(boolean bCleanCost) {
        this.bCleanCost = bCleanCost;
    }

    public boolean isbCableTv() {
        return bCableTv;
    }

    public void setbCableTv(boolean bCableTv) {
        this.bCableTv = bCableTv;
    }

    public boolean isbNetworkFee() {
        return bNetworkFee;
    }

    public void setbNetworkFee(boolean bNetworkFee) {
        this.bNetworkFee = bNetworkFee;
    }

    public boolean isbWaterFee() {
        return bWaterFee;
    }

    public void setbWaterFee(boolean bWaterFee) {
        this.bWaterFee = bWaterFee;
    }

    public boolean isbElectricityFee() {
        return bElectricityFee;
    }

    public void setbElectricityFee(boolean bElectricityFee) {
        this.bElectricityFee = bElectricityFee;
    }

    public boolean isbGasFee() {
        return bGasFee;
    }

    public void setbGasFee(boolean bGasFee) {
        this.bGasFee = bGasFee;
    }

    public boolean isbNaturalGasFee() {
        return bNaturalGasFee;
    }

    public void setbNaturalGasFee(boolean bNaturalGasFee) {
        this.bNaturalGasFee = bNaturalGasFee;
    }

    public boolean isCustomManagementFee() {
        return customManagementFee;
    }

    public void setCustomManagementFee(boolean customManagementFee) {
        this.customManagementFee = customManagementFee;
    }

    public boolean isCustomCleanCost() {
        return customCleanCost;
    }

    public void setCustomCleanCost(boolean customCleanCost) {
        this.customCleanCost = customCleanCost;
    }

    public boolean isCustomCableTv() {
        return customCableTv;
    }

    public void setCustomCableTv(boolean customCableTv) {
        this.customCableTv = customCableTv;
    }

    public boolean isCustomNetworkFee() {
        return customNetworkFee;
    }

    public void setCustomNetworkFee(boolean customNetworkFee) {
        this.customNetworkFee = customNetworkFee;
    }

    public boolean isCustomWaterFee() {
        return customWaterFee;
    }

    public void setCustomWaterFee(boolean customWaterFee) {
        this.customWaterFee = customWaterFee;
    }

    public boolean isCustomElectricityFee() {
        return customElectricityFee;
    }

    public void setCustomElectricityFee(boolean customElectricityFee) {
        this.customElectricityFee = customElectricityFee;
    }

    public boolean isCustomGasFee() {
        return customGasFee;
    }

    public void setCustomGasFee(boolean customGasFee) {
        this.customGasFee = customGasFee;
    }

    public boolean isCustomNaturalGasFee() {
        return customNaturalGasFee;
    }

    public void setCustomNaturalGasFee(boolean customNaturalGasFee) {
        this.customNaturalGasFee = customNaturalGasFee;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public boolean isInputConfirm() {
        return isInputConfirm;
    }

    /**
     * The parameter is named inputConfirm while the field is isInputConfirm, so this assignment
     * reaches the field without a this. prefix; giving the parameter the field's name would need
     * that prefix to be added.
     */
    public void setInputConfirm(boolean inputConfirm) {
        isInputConfirm = inputConfirm;
    }

    public double getCustomManagementFeeString() {
        return customManagementFeeString;
    }

    /**
     * Amount setters accept any double, including negative values and NaN, and never consult the
     * matching flags.
     */
    public void setCustomManagementFeeString(double customManagementFeeString) {
        this.customManagementFeeString = customManagementFeeString;
    }

    public double getCustomCleanCostString() {
        return customCleanCostString;
    }

    public void setCustomCleanCostString(double customCleanCostString) {
        this.customCleanCostString = customCleanCostString;
    }

    public double getCustomCableTvString() {
        return customCableTvString;
    }

    public void setCustomCableTvString(double customCableTvString) {
        this.customCableTvString = customCableTvString;
    }

    public double getCustomNetworkFeeString() {
        return customNetworkFeeString;
    }

    public void setCustomNetworkFeeString(double customNetworkFeeString) {
        this.customNetworkFeeString = customNetworkFeeString;
    }

    public double getCustomWaterFeeString() {
        return customWaterFeeString;
    }

    public void setCustomWaterFeeString(double customWaterFeeString) {
        this.customWaterFeeString = customWaterFeeString;
    }

    public double getCustomElectricityFeeString() {
        return customElectricityFeeString;
    }

    public void setCustomElectricityFeeString(double customElectricityFeeString) {
        this.customElectricityFeeString = customElectricityFeeString;
    }

    public double getCustomGasFeeString() {
        return customGasFeeString;
    }

    public void setCustomGasFeeString(double customGasFeeString) {
        this.customGasFeeString = customGasFeeString;
    }

    public double getCustomNaturalGasFeeString() {
        return customNaturalGasFeeString;
    }

    public void setCustomNaturalGasFeeString(double customNaturalGasFeeString) {
        this.customNaturalGasFeeString = customNaturalGasFeeString;
    }

    public double getCustomWaterFeePrepaid() {
        return customWaterFeePrepaid;
    }

    public void setCustomWaterFeePrepaid(double customWaterFeePrepaid) {
        this.customWaterFeePrepaid = customWaterFeePrepaid;
    }

    public double getCustomElectricityFeePrepaidg() {
        return customElectricityFeePrepaidg;
    }

    public void setCustomElectricityFeePrepaidg(double customElectricityFeePrepaidg) {
        this.customElectricityFeePrepaidg = customElectricityFeePrepaidg;
    }

    public double getCustomGasFeePrepaid() {
        return customGasFeePrepaid;
    }

    public void setCustomGasFeePrepaid(double customGasFeePrepaid) {
        this.customGasFeePrepaid = customGasFeePrepaid;
    }

    public boolean isbSecondaryFee() {
        return bSecondaryFee;
    }

    public void setbSecondaryFee(boolean bSecondaryFee) {
        this.bSecondaryFee = bSecondaryFee;
    }

    public double getSecondaryFeeLandlord() {
        return secondaryFeeLandlord;
    }

    /**
     * The two secondary-fee setters are independent: setting the landlord amount leaves the renter
     * amount unchanged, and the reverse holds for setSecondaryFeeRenter.
     */
    public void setSecondaryFeeLandlord(double secondaryFeeLandlord) {
        this.secondaryFeeLandlord = secondaryFeeLandlord;
    }

    public double getSecondaryFeeRenter() {
        return secondaryFeeRenter;
    }

    public void setSecondaryFeeRenter(double secondaryFeeRenter) {
        this.secondaryFeeRenter = secondaryFeeRenter;
    }
}

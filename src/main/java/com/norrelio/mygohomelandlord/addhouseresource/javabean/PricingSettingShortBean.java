/*
 * Holds pricing input as mutable fields with defaults, reached through getter and setter pairs
 * with no validation. Unlike PricingSettingLongBean, the price here is a double, a list of
 * SpecificPriceBean entries is kept alongside it, and the night-price tiers default to other type
 * values.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

import com.norrelio.mygohomelandlord.addhouseresource.data.SpecificPriceBean;

import java.util.ArrayList;

/**
 * 短租定价设置界面的javabean
 */

public class PricingSettingShortBean {
    /**
     * Starts false and changes only through setInputConfirm; nothing in the bean sets it.
     */
    private boolean isInputConfirm = false;
    private boolean bFlexiblePricing = false;
    /**
     * Starts as an empty list, so getSpecificPriceList returns a non-null list until a caller
     * passes null to the setter.
     */
    private ArrayList<SpecificPriceBean> specificPriceList = new ArrayList<>();
    private double price = 0.0;
    private double cleanCost = 0.0;
    private double specificNightlyPrice = 0.0;
    /**
     * Both counts are ints that start at 0; they are not tied to each other or to price anywhere
     * in this class.
     */
    private int extraTenantPeople = 0;
    private int perPersonPerNight = 0;
    private double nightPrice1 = 0.0;
    private double nightPrice2 = 0.0;
    private double nightPrice3 = 0.0;
    /**
     * Types 1, 3 and 5 pair by number with nightPrice1 to nightPrice3 and differ from the 1, 6 and
     * 11 defaults in the long-term bean.
     */
    private int nightPriceType1 = 1;
    private int nightPriceType2 = 3;
    private int nightPriceType3 = 5;

    public boolean isbFlexiblePricing() {
        return bFlexiblePricing;
    }

    public void setbFlexiblePricing(boolean bFlexiblePricing) {
        this.bFlexiblePricing = bFlexiblePricing;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries on the result
     * changes this bean's state directly.
     */
    public ArrayList<SpecificPriceBean> getSpecificPriceList() {
        return specificPriceList;
    }

    /**
     * Stores the given reference as is; later changes to the caller's list show up here, and null
     * is accepted.
     */
    public void setSpecificPriceList(ArrayList<SpecificPriceBean> specificPriceList) {
        this.specificPriceList = specificPriceList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCleanCost() {
        return cleanCost;
    }

    public void setCleanCost(double cleanCost) {
        this.cleanCost = cleanCost;
    }

    public double getSpecificNightlyPrice() {
        return specificNightlyPrice;
    }

    public void setSpecificNightlyPrice(double specificNightlyPrice) {
        this.specificNightlyPrice = specificNightlyPrice;
    }

    public int getExtraTenantPeople() {
        return extraTenantPeople;
    }

    public void setExtraTenantPeople(int extraTenantPeople) {
        this.extraTenantPeople = extraTenantPeople;
    }

    public int getPerPersonPerNight() {
        return perPersonPerNight;
    }

    public void setPerPersonPerNight(int perPersonPerNight) {
        this.perPersonPerNight = perPersonPerNight;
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

    public boolean isInputConfirm() {
        return isInputConfirm;
    }

    public void setInputConfirm(boolean inputConfirm) {
        isInputConfirm = inputConfirm;
    }
}

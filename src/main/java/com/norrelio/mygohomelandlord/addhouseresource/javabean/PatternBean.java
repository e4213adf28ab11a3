/*
 * Holds a set of counts and one string as mutable state with default values, reached only through
 * getter and setter pairs. No method computes, validates or links one value to another, so a read
 * returns exactly what the last setter stored or the default.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

/**
 * 样式设置界面的javabean
 */

public class PatternBean {
    /**
     * Starts at 1, as bedRoomNumber below does, so a bean that is never set still reports one of
     * each; every other count here starts at 0.
     */
    private int livingPopulationNumber = 1;
    private int singleBedNumber = 0;
    private int doubleBedNumber = 0;
    private int extraBedNumber = 0;
    private int bedRoomNumber = 1;
    private int bathroomNumber = 0;
    private int balconyNumber = 0;
    private int kitchenNumber = 0;
    private int livingRoomNumber = 0;
    private int extraBedPrice = 0;
    /**
     * Starts as an empty string rather than null, so reading it from a fresh bean needs no null
     * check; the setter still accepts null and stores it.
     */
    private String patternString = "";

    public int getLivingPopulationNumber() {
        return livingPopulationNumber;
    }

    /**
     * Setters in this class accept any int, including zero and negative values, with no range
     * check; any bound has to be kept by the caller.
     */
    public void setLivingPopulationNumber(int livingPopulationNumber) {
        this.livingPopulationNumber = livingPopulationNumber;
    }

    public int getSingleBedNumber() {
        return singleBedNumber;
    }

    public void setSingleBedNumber(int singleBedNumber) {
        this.singleBedNumber = singleBedNumber;
    }

    public int getDoubleBedNumber() {
        return doubleBedNumber;
    }

    public void setDoubleBedNumber(int doubleBedNumber) {
        this.doubleBedNumber = doubleBedNumber;
    }

    public int getExtraBedNumber() {
        return extraBedNumber;
    }

    public void setExtraBedNumber(int extraBedNumber) {
        this.extraBedNumber = extraBedNumber;
    }

    public int getBedRoomNumber() {
        return bedRoomNumber;
    }

    public void setBedRoomNumber(int bedRoomNumber) {
        this.bedRoomNumber = bedRoomNumber;
    }

    public int getBathroomNumber() {
        return bathroomNumber;
    }

    public void setBathroomNumber(int bathroomNumber) {
        this.bathroomNumber = bathroomNumber;
    }

    public int getBalconyNumber() {
        return balconyNumber;
    }

    public void setBalconyNumber(int balconyNumber) {
        this.balconyNumber = balconyNumber;
    }

    public int getKitchenNumber() {
        return kitchenNumber;
    }

    public void setKitchenNumber(int kitchenNumber) {
        this.kitchenNumber = kitchenNumber;
    }

    public int getLivingRoomNumber() {
        return livingRoomNumber;
    }

    public void setLivingRoomNumber(int livingRoomNumber) {
        this.livingRoomNumber = livingRoomNumber;
    }

    public int getExtraBedPrice() {
        return extraBedPrice;
    }

    public void setExtraBedPrice(int extraBedPrice) {
        this.extraBedPrice = extraBedPrice;
    }

    public String getPatternString() {
        return patternString;
    }

    public void setPatternString(String patternString) {
        this.patternString = patternString;
    }
}

/*
 * Stores date and time entries as strings, along with a minimum lease count and a confirmation
 * flag, through plain getter and setter pairs. No value is parsed or compared, so the format and
 * the ordering of dates are whatever callers write.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

/**
 * 出租时长设置界面的javabean
 */

public class RentalTimeBean {
    private boolean isInputConfirm = false;
    /**
     * Every string field here starts empty rather than null, so reads on a fresh bean return
     * non-null values until a setter stores null.
     */
    private String checkInTime = "";
    private String checkOutTime = "";
    private String alreadyDate = "";
    private String pullDate = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * Kept as a single string; the bean neither parses it nor checks that it holds valid JSON.
     */
    private String roomExceptionJson = "";
    private String dateOfRent = "";
    /**
     * Starts at 1 rather than 0; the setter accepts any int, zero and negatives included.
     */
    private int shortestLease = 1;

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getRoomExceptionJson() {
        return roomExceptionJson;
    }

    public void setRoomExceptionJson(String roomExceptionJson) {
        this.roomExceptionJson = roomExceptionJson;
    }

    public String getAlreadyDate() {
        return alreadyDate;
    }

    public void setAlreadyDate(String alreadyDate) {
        this.alreadyDate = alreadyDate;
    }

    public String getPullDate() {
        return pullDate;
    }

    public void setPullDate(String pullDate) {
        this.pullDate = pullDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateOfRent() {
        return dateOfRent;
    }

    public void setDateOfRent(String dateOfRent) {
        this.dateOfRent = dateOfRent;
    }

    public int getShortestLease() {
        return shortestLease;
    }

    public void setShortestLease(int shortestLease) {
        this.shortestLease = shortestLease;
    }

    public boolean isInputConfirm() {
        return isInputConfirm;
    }

    /**
     * The parameter name differs from the field name, so the plain assignment reaches the field
     * without a this. prefix.
     */
    public void setInputConfirm(boolean inputConfirm) {
        isInputConfirm = inputConfirm;
    }
}

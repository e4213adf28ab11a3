/*
 * Gathers one order's details for a check request. It holds the order id, int codes for product
 * type, payment process and product check, and the consumer's personal and contact data. It also
 * holds the stay dates, bed and person counts, and the total charge. Only the consumer and stay
 * fields have getters, so the id, codes, phone code and total are write-only.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class OrderDetailCheckRequest {

    private String orderUuid;
    private int productType;
    private int paymentProcess;
    private int productCheck;
    private String consumerName;
    private int gender;
    private String birthday;
    /**
     * countryPhoneCode and person are Integer, so they can stay null, while gender and bed are int
     * and read 0 until set.
     */
    private Integer countryPhoneCode;
    private String mobilePhone;
    private String email;
    private Integer person;
    private int bed;
    /**
     * The dates and the birthday are plain strings, so their format is whatever the caller
     * supplies.
     */
    private String startDate;
    private String endDate;
    /**
     * totalCharge is stored as given; nothing here works it out from the dates or counts.
     */
    private double totalCharge;

    public void setOrderUuid(String orderUuid) {
        this.orderUuid = orderUuid;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setPaymentProcess(int paymentProcess) {
        this.paymentProcess = paymentProcess;
    }

    public void setProductCheck(int productCheck) {
        this.productCheck = productCheck;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountryPhoneCode(Integer countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getPerson() {
        return person;
    }

    public void setPerson(Integer person) {
        this.person = person;
    }

    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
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

    public void setTotalCharge(double totalCharge) {
        this.totalCharge = totalCharge;
    }
}

/*
 * Request body for a long-term booking. It bundles who is booking, which landlord, product and
 * group the booking is for, the order date, the stay range and the stay conditions, and it does no
 * checking or conversion of its own.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class LongRentBookRequest {

    private int landlordID;
    private int productID;
    private String tenantName;
    private int gender;
    /**
     * Dates are plain strings, so the caller chooses the format, and nothing checks that
     * startLivingDate comes before endLivingDate.
     */
    private String orderDate;
    private String startLivingDate;
    private String endLivingDate;
    /**
     * A primitive int, so an unset head count is 0; zero and negative values are not rejected
     * here.
     */
    private int people;
    private boolean smoke;
    private boolean pets;
    private String requireInfo;
    /**
     * The field is isAgree while the accessors are isAgree() and setAgree(); bean-style tools
     * infer a property named agree, but field-based serializers emit the key isAgree.
     */
    private boolean isAgree;
    private int groupID;

    public int getLandlordID() {
        return landlordID;
    }

    public void setLandlordID(int landlordID) {
        this.landlordID = landlordID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStartLivingDate() {
        return startLivingDate;
    }

    public void setStartLivingDate(String startLivingDate) {
        this.startLivingDate = startLivingDate;
    }

    public String getEndLivingDate() {
        return endLivingDate;
    }

    public void setEndLivingDate(String endLivingDate) {
        this.endLivingDate = endLivingDate;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public boolean isSmoke() {
        return smoke;
    }

    public void setSmoke(boolean smoke) {
        this.smoke = smoke;
    }

    public boolean isPets() {
        return pets;
    }

    public void setPets(boolean pets) {
        this.pets = pets;
    }

    public String getRequireInfo() {
        return requireInfo;
    }

    public void setRequireInfo(String requireInfo) {
        this.requireInfo = requireInfo;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }
}

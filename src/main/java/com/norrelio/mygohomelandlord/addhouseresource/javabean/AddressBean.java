/*
 * Plain mutable holder of one listing's address parts, its numeric and text kinds, and two mode
 * flags. Every setter stores its value as given, with no checks, trimming or normalising, so null
 * and empty strings pass through. Until they are set, ints start at 0, strings at null and flags
 * at false. The one-line address and its parts are separate fields and are never derived from each
 * other, so callers must fill each one they need.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean;

/**
 * Address and kind of a listing (the house profile screen's javabean), passed between the
 * listing screens as JSON.
 */
public class AddressBean {
    private int identity;
    private String propertyUuid;
    private String productUuid;
    private String address;
    private String alias;
    /**
     * Kept as text, so any format is accepted and nothing checks that it is a year.
     */
    private String yearBuilt;
    private String unit;
    private String lot;
    /**
     * The numeric kind and its display text are independent fields; setting one does not update
     * the other, so callers must keep both in step. The same holds for roomType and
     * roomTypeString.
     */
    private int propertyType;
    private String propertyTypeString;
    private int roomType;
    private String roomTypeString;
    private String city;
    private String street;
    private String house_number;
    private String district;
    private String postcode;
    private String country;
    /**
     * Both flags start false; this class gives them no meaning of its own and only stores what the
     * screens set.
     */
    private boolean shortMode;
    private boolean editMode;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getPropertyUuid() {
        return propertyUuid;
    }

    public void setPropertyUuid(String propertyUuid) {
        this.propertyUuid = propertyUuid;
    }

    public String getProductUuid() {
        return productUuid;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getYearBuilt() {
        return yearBuilt;
    }

    public void setYearBuilt(String yearBuilt) {
        this.yearBuilt = yearBuilt;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getPropertyTypeString() {
        return propertyTypeString;
    }

    public void setPropertyTypeString(String propertyTypeString) {
        this.propertyTypeString = propertyTypeString;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomTypeString() {
        return roomTypeString;
    }

    public void setRoomTypeString(String roomTypeString) {
        this.roomTypeString = roomTypeString;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * This field has no setter here, so it stays null unless JSON deserialisation fills it by
     * reflection.
     */
    public String getCountry() {
        return country;
    }

    public boolean isShortMode() {
        return shortMode;
    }

    public void setShortMode(boolean shortMode) {
        this.shortMode = shortMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}

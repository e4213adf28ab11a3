/*
 * Gathers the data of one listing in a single mutable object. It holds ids, address, type codes,
 * room and bed counts, price and dates as text, and nested beans for attributes, rules,
 * facilities, note and extra services. Every member is a plain field with a getter and setter and
 * no validation, so callers fill it piece by piece and nothing checks that the pieces agree. A few
 * Strings start as empty text or "0" while the rest start as null, and that start value is what a
 * reader sees for any field nobody set.
 */
package com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource;

import java.util.List;

public class HouseResourceBean_Part2 {

    /**
     * The id, identity and address strings start as null, and no setter checks their format or
     * whether they are empty.
     */
    private String userUuid;
    private String propertyUuid;
    private String productUuid;
    private String identity;
    private String address;
    /**
     * propertyType and roomType are int codes that default to 0. sourceType, next to them, is a
     * String, so the two kinds of type code are set through different parameter types.
     */
    private int propertyType;
    private String sourceType;
    private int roomType;
    /**
     * community defaults to empty text rather than null, so getCommunity returns "" on a new bean.
     */
    private String community="";//小区详情暂时填无
    private String alias;
    private String description;
    /**
     * The room and bed counts from livingRooms to garden are primitive ints, so a new bean reports
     * 0 for each. Nothing rejects negative counts or checks that bedRooms, singleBed and doubleBed
     * fit together.
     */
    private int livingRooms;
    private int bedRooms;
    private int bathRooms;
    private int diningRoom;
    private int storage;
    private int kitchen;
    private int basement;
    private int balcony;
    private int singleBed;
    private int doubleBed;
    private int garden;
    /**
     * yearBuilt is text, not a number, and starts as "". Any caller that parses it must handle
     * that empty default.
     */
    private String yearBuilt="";
    private String unit;//单元
    private String lot;//户号
    /**
     * details starts as "", like community and yearBuilt, so all three read as empty text rather
     * than null when never set.
     */
    private String details="";//房源说明
    /**
     * price is held as a String, so no arithmetic or range check happens here. currency and
     * priceUnit are separate strings stored next to it with no cross-check between them.
     */
    private String price;
    private String currency;
    private String priceUnit;
    /**
     * priceExtra, exceptions and extraService start as null, unlike the list in
     * AddServiceBeanPart2, so readers must check for null before iterating. Their getters return
     * the stored list object itself, so any change made through it changes this bean.
     */
    private List<PriceExtraBean> priceExtra;
    /**
     * start_date and end_date are raw strings, and nothing parses them or checks that start comes
     * before end.
     */
    private String start_date;
    private String end_date;
    private List<RoomException> exceptions;
    /**
     * isAgree is a String rather than a boolean, so whoever fills it decides its values; this
     * class does not.
     */
    private String isAgree;
    private NoteBean note;
    /**
     * The nested beans from note to securityFacility start as null and are stored by reference. A
     * setter keeps the caller's own instance, so later edits to that instance show up here.
     */
    private Attributes attributes;
    private Rules rules;
    private NormalFacility normalFacility;
    private OtherFacility otherFacility;
    private KidsFacility kidsFacility;
    private AccessFreeFacility accessFreeFacility;
    private SecurityFacility securityFacility;
    private List<ExtraService> extraService;

    private String bedLimit;
    private String bedValue;
    /**
     * housePrice defaults to the text "0" and uploadNote to "". Both therefore look like set
     * values even when nothing assigned them.
     */
    private String housePrice="0";
    private String uploadNote="";

    /**
     * landlordAccount and agencyAccount are stored and exposed through their accessors, but
     * toString does not print them.
     */
    private String landlordAccount;
    private String agencyAccount;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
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

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLivingRooms() {
        return livingRooms;
    }

    public void setLivingRooms(int livingRooms) {
        this.livingRooms = livingRooms;
    }

    public int getBedRooms() {
        return bedRooms;
    }

    public void setBedRooms(int bedRooms) {
        this.bedRooms = bedRooms;
    }

    public int getBathRooms() {
        return bathRooms;
    }

    public void setBathRooms(int bathRooms) {
        this.bathRooms = bathRooms;
    }

    public int getDiningRoom() {
        return diningRoom;
    }

    public void setDiningRoom(int diningRoom) {
        this.diningRoom = diningRoom;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getKitchen() {
        return kitchen;
    }

    public void setKitchen(int kitchen) {
        this.kitchen = kitchen;
    }

    public int getBasement() {
        return basement;
    }

    public void setBasement(int basement) {
        this.basement = basement;
    }

    public int getBalcony() {
        return balcony;
    }

    public void setBalcony(int balcony) {
        this.balcony = balcony;
    }

    public int getSingleBed() {
        return singleBed;
    }

    public void setSingleBed(int singleBed) {
        this.singleBed = singleBed;
    }

    public int getDoubleBed() {
        return doubleBed;
    }

    public void setDoubleBed(int doubleBed) {
        this.doubleBed = doubleBed;
    }

    public int getGarden() {
        return garden;
    }

    public void setGarden(int garden) {
        this.garden = garden;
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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public List<PriceExtraBean> getPriceExtra() {
        return priceExtra;
    }

    public void setPriceExtra(List<PriceExtraBean> priceExtra) {
        this.priceExtra = priceExtra;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public List<RoomException> getExceptions() {
        return exceptions;
    }

    public void setExceptions(List<RoomException> exceptions) {
        this.exceptions = exceptions;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public NoteBean getNote() {
        return note;
    }

    public void setNote(NoteBean note) {
        this.note = note;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Rules getRules() {
        return rules;
    }

    public void setRules(Rules rules) {
        this.rules = rules;
    }

    public NormalFacility getNormalFacility() {
        return normalFacility;
    }

    public void setNormalFacility(NormalFacility normalFacility) {
        this.normalFacility = normalFacility;
    }

    public OtherFacility getOtherFacility() {
        return otherFacility;
    }

    public void setOtherFacility(OtherFacility otherFacility) {
        this.otherFacility = otherFacility;
    }

    public KidsFacility getKidsFacility() {
        return kidsFacility;
    }

    public void setKidsFacility(KidsFacility kidsFacility) {
        this.kidsFacility = kidsFacility;
    }

    public AccessFreeFacility getAccessFreeFacility() {
        return accessFreeFacility;
    }

    public void setAccessFreeFacility(AccessFreeFacility accessFreeFacility) {
        this.accessFreeFacility = accessFreeFacility;
    }

    public SecurityFacility getSecurityFacility() {
        return securityFacility;
    }

    public void setSecurityFacility(SecurityFacility securityFacility) {
        this.securityFacility = securityFacility;
    }

    public List<ExtraService> getExtraService() {
        return extraService;
    }

    public void setExtraService(List<ExtraService> extraService) {
        this.extraService = extraService;
    }

    public String getBedLimit() {
        return bedLimit;
    }

    public void setBedLimit(String bedLimit) {
        this.bedLimit = bedLimit;
    }

    public String getBedValue() {
        return bedValue;
    }

    public void setBedValue(String bedValue) {
        this.bedValue = bedValue;
    }

    public String getHousePrice() {
        return housePrice;
    }

    /**
     * Accepts any text, including null, and that value replaces the "0" default.
     */
    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    public String getUploadNote() {
        return uploadNote;
    }

    public void setUploadNote(String uploadNote) {
        this.uploadNote = uploadNote;
    }

    public String getLandlordAccount() {
        return landlordAccount;
    }

    public void setLandlordAccount(String landlordAccount) {
        this.landlordAccount = landlordAccount;
    }

    public String getAgencyAccount() {
        return agencyAccount;
    }

    public void setAgencyAccount(String agencyAccount) {
        this.agencyAccount = agencyAccount;
    }

    /**
     * toString joins attributes, rules, normalFacility, otherFacility, kidsFacility,
     * accessFreeFacility, securityFacility, extraService, priceExtra and note by
     * concatenation, so a null there prints as null.
     */
    @Override
    public String toString() {
        // The int fields are printed inside quotes like the Strings, so roomType 3 appears as
        // roomType='3'. note is quoted as well even though it is a NoteBean, so its own toString
        // text appears between quotes. propertyUuid and productUuid are also not printed.
        return "HouseResourceBean_Part2{" +
                "userUuid='" + userUuid + '\'' +
                ", identity='" + identity + '\'' +
                ", address='" + address + '\'' +
                ", propertyType='" + propertyType + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", roomType='" + roomType + '\'' +
                ", community='" + community + '\'' +
                ", alias='" + alias + '\'' +
                ", description='" + description + '\'' +
                ", livingRooms='" + livingRooms + '\'' +
                ", bedRooms='" + bedRooms + '\'' +
                ", bathRooms='" + bathRooms + '\'' +
                ", diningRoom='" + diningRoom + '\'' +
                ", storage='" + storage + '\'' +
                ", kitchen='" + kitchen + '\'' +
                ", basement='" + basement + '\'' +
                ", balcony='" + balcony + '\'' +
                ", singleBed='" + singleBed + '\'' +
                ", doubleBed='" + doubleBed + '\'' +
                ", garden='" + garden + '\'' +
                ", yearBuilt='" + yearBuilt + '\'' +
                ", unit='" + unit + '\'' +
                ", lot='" + lot + '\'' +
                ", details='" + details + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", priceUnit='" + priceUnit + '\'' +
                ", priceExtra=" + priceExtra +
                ", start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", isAgree='" + isAgree + '\'' +
                ", note='" + note + '\'' +
                ", attributes=" + attributes +
                ", rules=" + rules +
                ", normalFacility=" + normalFacility +
                ", otherFacility=" + otherFacility +
                ", kidsFacility=" + kidsFacility +
                ", accessFreeFacility=" + accessFreeFacility +
                ", securityFacility=" + securityFacility +
                ", extraService=" + extraService +
                ", bedLimit='" + bedLimit + '\'' +
                ", bedValue='" + bedValue + '\'' +
                ", housePrice='" + housePrice + '\'' +
                ", uploadNote='" + uploadNote + '\'' +
                '}';
    }

}

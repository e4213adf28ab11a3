/*
 * Full detail of one listing, parsed by Gson into a single Result. Result carries the listing's
 * own fields and nests objects and lists for sources, attributes, rules, notes, comments, extra
 * charges, date exceptions, bank records and the keep, contract and watch status objects. Each
 * Source wraps a Content with address, room counts, facilities, landlord comments, badges and a
 * HouseContract.Contract. Boxed fields read null when their key is absent and primitive fields
 * read 0, and a value that does not fit its declared type, such as a fraction in an int field,
 * fails the whole parse.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseDataResponse extends BaseResponse {

    /**
     * Null when the reply has no result key; every getter below then needs a non-null result
     * first.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Because each field has an explicit SerializedName, a Java field can be renamed freely, but
     * the string in the annotation must match the server key exactly, as with productID and
     * is_order.
     */
    public static class Result {

        @SerializedName("productUuid")
        @Expose
        private String productUuid;
        /**
         * productID is a primitive int, 0 when missing, while productUuid is null when missing;
         * check the UUID to tell whether an identifier arrived.
         */
        @SerializedName("productID")
        @Expose
        private int productID;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * description and name are free text kept exactly as sent.
         */
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * currency and country are strings paired with price here; nothing converts or validates
         * them.
         */
        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * An Integer, so a fractional price such as 99.5 makes Gson throw and the whole reply
         * fail, and a missing price gives null that must not be unboxed.
         */
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("priceUnit")
        @Expose
        private String priceUnit;
        /**
         * A list of image URLs for the listing, next to a single landlordImageUrl string.
         */
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl;
        @SerializedName("landlordImageUrl")
        @Expose
        private String landlordImageUrl;
        /**
         * bedLimit and bedValue are plain ints, 0 when the key is missing.
         */
        @SerializedName("bedLimit")
        @Expose
        private int bedLimit;
        @SerializedName("bedValue")
        @Expose
        private int bedValue;
        /**
         * Each Source pairs a source type and an isDefault value with the property Content; the
         * list is null when absent.
         */
        @SerializedName("source")
        @Expose
        private List<Source> source;
        @SerializedName("attributes")
        @Expose
        private Attributes attributes;
        /**
         * rules and note are single objects, not lists, and each is null when absent.
         */
        @SerializedName("rules")
        @Expose
        private Rules rules;
        @SerializedName("note")
        @Expose
        private Note note;
        /**
         * Same Comments type as Content.landloardComments, so both hold one comment with a count
         * and a rank.
         */
        @SerializedName("productComments")
        @Expose
        private Comments productComments;
        /**
         * Both extra lists are null when absent and keep the server's array order.
         */
        @SerializedName("priceExtra")
        @Expose
        private List<PriceExtra> priceExtra;
        @SerializedName("extraService")
        @Expose
        private List<ExtraService> extraService;
        /**
         * Element type is the nested HouseDataResponse.Exception, a start and end string pair, not
         * java.lang.Exception.
         */
        @SerializedName("exception")
        @Expose
        private List<Exception> exception;
        /**
         * landlord and agency are both lists of the same Landlord record, so an agency entry
         * carries the same bank fields.
         */
        @SerializedName("landlord")
        @Expose
        private List<Landlord> landlord;
        @SerializedName("agency")
        @Expose
        private List<Landlord> agency;
        /**
         * isKeep, isContract and isWatchProduct are objects, not flags; each is null when its key
         * is missing, so read statusID only after a null check.
         */
        @SerializedName("isKeep")
        @Expose
        private IsKeep isKeep;
        @SerializedName("isContract")
        @Expose
        private IsContract isContract;
        @SerializedName("isWatchProduct")
        @Expose
        private IsWatchProduct isWatchProduct;
        /**
         * isBlock, is_order and onsell are primitive ints, so an absent key and an explicit 0 read
         * the same.
         */
        @SerializedName("isBlock")
        @Expose
        private int isBlock;
        @SerializedName("is_order")
        @Expose
        private int is_order;
        @SerializedName("onsell")
        @Expose
        private int onsell;

        public String getProductUuid() {
            return productUuid;
        }

        public int getProductID() {
            return productID;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getCountry() {
            return country;
        }

        public String getCurrency() {
            return currency;
        }

        public Integer getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public String getLandlordImageUrl() {
            return landlordImageUrl;
        }

        public int getBedLimit() {
            return bedLimit;
        }

        public int getBedValue() {
            return bedValue;
        }

        public List<Source> getSource() {
            return source;
        }

        public Attributes getAttributes() {
            return attributes;
        }

        public Rules getRules() {
            return rules;
        }

        public Note getNote() {
            return note;
        }

        public Comments getProductComments() {
            return productComments;
        }

        public List<PriceExtra> getPriceExtra() {
            return priceExtra;
        }

        public List<ExtraService> getExtraService() {
            return extraService;
        }

        public List<Exception> getException() {
            return exception;
        }

        public List<Landlord> getLandlord() {
            return landlord;
        }

        public List<Landlord> getAgency() {
            return agency;
        }

        public IsKeep getIsKeep() {
            return isKeep;
        }

        public IsContract getIsContract() {
            return isContract;
        }

        public IsWatchProduct getIsWatchProduct() {
            return isWatchProduct;
        }

        public int getIsBlock() {
            return isBlock;
        }

        public int getIs_order() {
            return is_order;
        }

        public int getOnsell() {
            return onsell;
        }
    }

    /**
     * Wraps one property Content under the content key.
     */
    public static class Source {

        @SerializedName("idSourceType")
        @Expose
        private int idSourceType;
        /**
         * isDefault is an int, not a boolean, so a JSON true or false in this key fails the parse;
         * it reads 0 when missing.
         */
        @SerializedName("isDefault")
        @Expose
        private int isDefault;
        @SerializedName("content")
        @Expose
        private Content content;

        public int getIdSourceType() {
            return idSourceType;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public Content getContent() {
            return content;
        }
    }

    /**
     * Property record inside a Source: owner, type codes, address parts, room and bed counts,
     * facilities, landlord comments, badges and an optional contract.
     */
    public static class Content {

        /**
         * userUuid and propertyUuid identify the owner and property as strings; ownerAlias, label
         * and landlordType are text kept as sent.
         */
        @SerializedName("userUuid")
        @Expose
        private String userUuid;
        @SerializedName("propertyUuid")
        @Expose
        private String propertyUuid;
        @SerializedName("ownerAlias")
        @Expose
        private String ownerAlias;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("landlordType")
        @Expose
        private String landlordType;
        /**
         * propertyType and roomType are int codes kept as sent; nothing here maps them to names.
         */
        @SerializedName("propertyType")
        @Expose
        private int propertyType;
        @SerializedName("roomType")
        @Expose
        private int roomType;
        /**
         * Address parts county, city, district and street are separate strings; nothing here joins
         * them into one address.
         */
        @SerializedName("county")
        @Expose
        private String county;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("street")
        @Expose
        private String street;
        /**
         * houseNumber, postcode, lot, unit and yearBuilt are strings, so a value such as postcode
         * 0123 keeps its leading zero; a JSON number in one of these keys is read as its text.
         */
        @SerializedName("houseNumber")
        @Expose
        private String houseNumber;
        @SerializedName("postcode")
        @Expose
        private String postcode;
        @SerializedName("lot")
        @Expose
        private String lot;
        @SerializedName("unit")
        @Expose
        private String unit;
        @SerializedName("yearBuilt")
        @Expose
        private String yearBuilt;
        /**
         * Room, balcony, kitchen and bed counts are primitive ints, 0 when the key is missing.
         */
        @SerializedName("livingRooms")
        @Expose
        private int livingRooms;
        @SerializedName("bedrooms")
        @Expose
        private int bedrooms;
        @SerializedName("bathrooms")
        @Expose
        private int bathrooms;
        @SerializedName("balcony")
        @Expose
        private int balcony;
        @SerializedName("kitchen")
        @Expose
        private int kitchen;
        @SerializedName("singleBed")
        @Expose
        private int singleBed;
        @SerializedName("doubleBed")
        @Expose
        private int doubleBed;
        /**
         * Each Facility is a name with an int amount; the list is null when absent.
         */
        @SerializedName("facility")
        @Expose
        private List<Facility> facility;
        /**
         * Must match the key landloardComments exactly as written; it shares the Comments type
         * with Result.productComments.
         */
        @SerializedName("landloardComments")
        @Expose
        private Comments landloardComments;
        /**
         * Badges are primitive ints, 0 when missing, the same as in ContactListResponse.Person.
         */
        @SerializedName("realNameBadge")
        @Expose
        private int realNameBadge;
        @SerializedName("proCertBadge")
        @Expose
        private int proCertBadge;
        /**
         * Reuses HouseContract.Contract, so the appointment and certification lists parse exactly
         * as in a HouseContract reply.
         */
        @SerializedName("contract")
        @Expose
        private HouseContract.Contract contract;

        public String getUserUuid() {
            return userUuid;
        }

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public String getOwnerAlias() {
            return ownerAlias;
        }

        public String getLabel() {
            return label;
        }

        public String getLandlordType() {
            return landlordType;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public int getRoomType() {
            return roomType;
        }

        public String getCounty() {
            return county;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getLot() {
            return lot;
        }

        public String getUnit() {
            return unit;
        }

        public String getYearBuilt() {
            return yearBuilt;
        }

        public int getLivingRooms() {
            return livingRooms;
        }

        public int getBedrooms() {
            return bedrooms;
        }

        public int getBathrooms() {
            return bathrooms;
        }

        public int getBalcony() {
            return balcony;
        }

        public int getKitchen() {
            return kitchen;
        }

        public int getSingleBed() {
            return singleBed;
        }

        public int getDoubleBed() {
            return doubleBed;
        }

        public List<Facility> getFacility() {
            return facility;
        }

        public Comments getLandloardComments() {
            return landloardComments;
        }

        public int getRealNameBadge() {
            return realNameBadge;
        }

        public int getProCertBadge() {
            return proCertBadge;
        }

        public HouseContract.Contract getContract() {
            return contract;
        }
    }

    public static class Facility {

        @SerializedName("facilityName")
        @Expose
        private String facilityName;
        /**
         * amount is an int, so a fractional amount fails the parse.
         */
        @SerializedName("amount")
        @Expose
        private int amount;

        public String getFacilityName() {
            return facilityName;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * Every attribute, even counts, times and fees, is a String, so a JSON number such as 4 is
     * read into the text "4" and callers must parse it before doing arithmetic.
     */
    public static class Attributes {

        @SerializedName("maxPerson")
        @Expose
        private String maxPerson;
        @SerializedName("maxChildren")
        @Expose
        private String maxChildren;
        @SerializedName("checkinTime")
        @Expose
        private String checkinTime;
        @SerializedName("checkoutTime")
        @Expose
        private String checkoutTime;
        /**
         * shortestRentTime is text as sent; no unit or range is enforced here.
         */
        @SerializedName("shortestRentTime")
        @Expose
        private String shortestRentTime;
        @SerializedName("codeBox")
        @Expose
        private String codeBox;
        /**
         * codeBox, smartLock, employee, landlord and other are strings as sent; nothing here
         * treats them as flags.
         */
        @SerializedName("smartLock")
        @Expose
        private String smartLock;
        @SerializedName("employee")
        @Expose
        private String employee;
        @SerializedName("landlord")
        @Expose
        private String landlord;
        @SerializedName("other")
        @Expose
        private String other;
        /**
         * wifiName and wifiPassword are kept as plain strings exactly as the server sent them.
         */
        @SerializedName("wifiName")
        @Expose
        private String wifiName;
        @SerializedName("wifiPassword")
        @Expose
        private String wifiPassword;
        /**
         * The fee fields hold one string per fee kind and are null when their key is missing,
         * never 0.
         */
        @SerializedName("managementFee")
        @Expose
        private String managementFee;
        @SerializedName("TVFee")
        @Expose
        private String TVFee;
        @SerializedName("waterFee")
        @Expose
        private String waterFee;
        @SerializedName("gasFee")
        @Expose
        private String gasFee;
        @SerializedName("clearanceCharge")
        @Expose
        private String clearanceCharge;
        @SerializedName("internetFee")
        @Expose
        private String internetFee;
        @SerializedName("electricityFee")
        @Expose
        private String electricityFee;
        @SerializedName("naturalGasFee")
        @Expose
        private String naturalGasFee;

        public String getMaxPerson() {
            return maxPerson;
        }

        public String getMaxChildren() {
            return maxChildren;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public String getCheckoutTime() {
            return checkoutTime;
        }

        public String getShortestRentTime() {
            return shortestRentTime;
        }

        public String getCodeBox() {
            return codeBox;
        }

        public String getSmartLock() {
            return smartLock;
        }

        public String getEmployee() {
            return employee;
        }

        public String getLandlord() {
            return landlord;
        }

        public String getOther() {
            return other;
        }

        public String getWifiName() {
            return wifiName;
        }

        public String getWifiPassword() {
            return wifiPassword;
        }

        public String getManagementFee() {
            return managementFee;
        }

        public String getTVFee() {
            return TVFee;
        }

        public String getWaterFee() {
            return waterFee;
        }

        public String getGasFee() {
            return gasFee;
        }

        public String getClearanceCharge() {
            return clearanceCharge;
        }

        public String getInternetFee() {
            return internetFee;
        }

        public String getElectricityFee() {
            return electricityFee;
        }

        public String getNaturalGasFee() {
            return naturalGasFee;
        }
    }

    /**
     * House rules as boxed Integer codes plus one free-text string; any missing rule reads null,
     * and unboxing it into an int throws NullPointerException.
     */
    public static class Rules {

        @SerializedName("children")
        @Expose
        private Integer children;
        @SerializedName("infant")
        @Expose
        private Integer infant;
        @SerializedName("pet")
        @Expose
        private Integer pet;
        @SerializedName("smoking")
        @Expose
        private Integer smoking;
        @SerializedName("party")
        @Expose
        private Integer party;
        @SerializedName("noMatter")
        @Expose
        private Integer noMatter;
        @SerializedName("family")
        @Expose
        private Integer family;
        @SerializedName("student")
        @Expose
        private Integer student;
        @SerializedName("work")
        @Expose
        private Integer work;
        /**
         * sex here is a boxed Integer that can be null, while ShopAdvanceRequest and
         * UpdateUserRequest send sex as a primitive int.
         */
        @SerializedName("sex")
        @Expose
        private Integer sex;
        @SerializedName("refundPolicy")
        @Expose
        private Integer refundPolicy;
        @SerializedName("earlyContact")
        @Expose
        private Integer earlyContact;
        @SerializedName("liquidatedDamages")
        @Expose
        private Integer liquidatedDamages;
        @SerializedName("keyMoney")
        @Expose
        private Integer keyMoney;
        @SerializedName("houseReturn")
        @Expose
        private Integer houseReturn;
        /**
         * selfDefinition is the only free-text rule and the only String in Rules.
         */
        @SerializedName("selfDefinition")
        @Expose
        private String selfDefinition;

        public Integer getChildren() {
            return children;
        }

        public Integer getInfant() {
            return infant;
        }

        public Integer getPet() {
            return pet;
        }

        public Integer getSmoking() {
            return smoking;
        }

        public Integer getParty() {
            return party;
        }

        public Integer getNoMatter() {
            return noMatter;
        }

        public Integer getFamily() {
            return family;
        }

        public Integer getStudent() {
            return student;
        }

        public Integer getWork() {
            return work;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getRefundPolicy() {
            return refundPolicy;
        }

        public Integer getEarlyContact() {
            return earlyContact;
        }

        public Integer getLiquidatedDamages() {
            return liquidatedDamages;
        }

        public Integer getKeyMoney() {
            return keyMoney;
        }

        public Integer getHouseReturn() {
            return houseReturn;
        }

        public String getSelfDefinition() {
            return selfDefinition;
        }
    }

    /**
     * Five private note strings, each null when its key is missing; nothing here combines or
     * orders them.
     */
    public static class Note {

        @SerializedName("private1")
        @Expose
        private String private1;
        @SerializedName("private2")
        @Expose
        private String private2;
        @SerializedName("private3")
        @Expose
        private String private3;
        @SerializedName("private4")
        @Expose
        private String private4;
        @SerializedName("private5")
        @Expose
        private String private5;

        public String getPrivate1() {
            return private1;
        }

        public String getPrivate2() {
            return private2;
        }

        public String getPrivate3() {
            return private3;
        }

        public String getPrivate4() {
            return private4;
        }

        public String getPrivate5() {
            return private5;
        }
    }

    /**
     * Comment summary shared by Result.productComments and Content.landloardComments: one comment
     * of type CommentResponse.Comment, a count and a rank.
     */
    public static class Comments {

        /**
         * comment is a single object, not a list; count is a separate number from the server.
         */
        @SerializedName("comment")
        @Expose
        private CommentResponse.Comment comment;
        @SerializedName("count")
        @Expose
        private int count;
        /**
         * rank is a float and count an int, so a rank of 4.5 survives while a fractional count
         * would fail the parse.
         */
        @SerializedName("rank")
        @Expose
        private float rank;

        public CommentResponse.Comment getComment() {
            return comment;
        }

        public int getCount() {
            return count;
        }

        public float getRank() {
            return rank;
        }
    }

    /**
     * An extra price entry: extraType and price are primitives that read 0 when missing, while
     * range, landlord, renter and unit are boxed and read null.
     */
    public static class PriceExtra {

        @SerializedName("extraType")
        @Expose
        private int extraType;
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("range")
        @Expose
        private Integer range;
        /**
         * The date stays as server text.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("landlord")
        @Expose
        private Double landlord;
        /**
         * landlord and renter are separate Double values read as sent; nothing here relates them
         * to price.
         */
        @SerializedName("renter")
        @Expose
        private Double renter;
        @SerializedName("unit")
        @Expose
        private Double unit;

        public int getExtraType() {
            return extraType;
        }

        public double getPrice() {
            return price;
        }

        public Integer getRange() {
            return range;
        }

        public String getDate() {
            return date;
        }

        public Double getLandlord() {
            return landlord;
        }

        public Double getRenter() {
            return renter;
        }

        public Double getUnit() {
            return unit;
        }
    }

    /**
     * An extra service: type and price are ints, so a fractional service price fails the parse,
     * and unit here is a string where PriceExtra holds unit as a Double.
     */
    public static class ExtraService {

        @SerializedName("extraServiceType")
        @Expose
        private int extraServiceType;
        @SerializedName("price")
        @Expose
        private int price;
        @SerializedName("unit")
        @Expose
        private String unit;

        public int getExtraServiceType() {
            return extraServiceType;
        }

        public int getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Inside HouseDataResponse the simple name Exception means this class, so code here that wants
     * java.lang.Exception, for example in a catch clause, has to write the full name.
     */
    public static class Exception {

        /**
         * start and end are kept as text; nothing checks that start comes first.
         */
        @SerializedName("start")
        @Expose
        private String start;
        @SerializedName("end")
        @Expose
        private String end;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    /**
     * Bank record for a landlord or agency entry; unlike the other nested types it has setters, so
     * client code can change these values after parsing.
     */
    public static class Landlord {

        @SerializedName("bank")
        @Expose
        private String bank;
        /**
         * idUser is a primitive int, 0 when missing, while the bank strings are null.
         */
        @SerializedName("idUser")
        @Expose
        private int idUser;
        @SerializedName("bankAccount")
        @Expose
        private String bankAccount;
        @SerializedName("bankAccountName")
        @Expose
        private String bankAccountName;

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public int getIdUser() {
            return idUser;
        }

        public void setIdUser(int idUser) {
            this.idUser = idUser;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBankAccountName() {
            return bankAccountName;
        }

        public void setBankAccountName(String bankAccountName) {
            this.bankAccountName = bankAccountName;
        }
    }

    /**
     * Holds a groupID and statusID, both boxed and null when missing.
     */
    public static class IsKeep {

        @SerializedName("groupID")
        @Expose
        private Integer groupID;
        @SerializedName("statusID")
        @Expose
        private Integer statusID;

        public Integer getGroupID() {
            return groupID;
        }

        public Integer getStatusID() {
            return statusID;
        }
    }

    /**
     * Pairs a statusID with an orderUUID; both are null when missing.
     */
    public static class IsContract {

        @SerializedName("statusID")
        @Expose
        private Integer statusID;
        @SerializedName("orderUUID")
        @Expose
        private String orderUUID;

        public Integer getStatusID() {
            return statusID;
        }

        public String getOrderUUID() {
            return orderUUID;
        }
    }

    /**
     * statusID is boxed and can be null, but bookID is a primitive int that reads 0 when missing.
     */
    public static class IsWatchProduct {

        @SerializedName("statusID")
        @Expose
        private Integer statusID;
        @SerializedName("bookID")
        @Expose
        private int bookID;

        public Integer getStatusID() {
            return statusID;
        }

        public int getBookID() {
            return bookID;
        }
    }
}

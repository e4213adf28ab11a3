/*
 * Models a landlord booking-list reply that Gson fills from JSON: the top object holds a status
 * code and a BookListInfo, which splits BookInfo entries into a Success list and a cancelled list.
 * Each BookInfo carries booking ids, dates kept as raw strings, party details, a TenantInfo for
 * the renter and a ProductInfo for the listing. Compared with BookManageResponse, this BookInfo
 * adds the tenant, stay-date and party fields, and its ProductInfo lacks the onSell and
 * cannotProvide flags. Every nested type is Serializable along with the outer class, so the whole
 * tree can go through Java serialization.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookManageLandlordResponse extends BaseResponse implements Serializable {

    /**
     * Null when the reply has no bookListInfo key, so check it before reading either list.
     */
    @SerializedName("bookListInfo")
    @Expose
    private BookListInfo bookListInfo;
    /**
     * This is boxed, so an absent statusCode reads as null rather than 0.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public BookListInfo getBookListInfo() {
        return bookListInfo;
    }

    public void setBookListInfo(BookListInfo bookListInfo) {
        this.bookListInfo = bookListInfo;
    }

    /**
     * One booking as the landlord sees it; each field maps to the JSON key in its annotation, and
     * boxed fields stay null when their key is absent.
     */
    public class BookInfo implements Serializable
    {

        @SerializedName("bookID")
        @Expose
        private Integer bookID;
        @SerializedName("landlordID")
        @Expose
        private Integer landlordID;
        /**
         * This is an Integer, whereas TenantInfo keeps its userID as a String, so the two types
         * differ if they are ever compared.
         */
        @SerializedName("tenantID")
        @Expose
        private Integer tenantID;
        /**
         * Both nested objects are built by Gson from their own JSON blocks and are null when a
         * block is missing.
         */
        @SerializedName("tenantInfo")
        @Expose
        private TenantInfo tenantInfo;
        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;
        @SerializedName("groupID")
        @Expose
        private Integer groupID;
        /**
         * The order date is kept as the raw string from the JSON; nothing in this class parses or
         * validates it.
         */
        @SerializedName("orderDate")
        @Expose
        private String orderDate;
        @SerializedName("statusID")
        @Expose
        private Integer statusID;
        /**
         * The start and end of the stay are raw strings too; nothing here checks that endDate
         * falls after startDate.
         */
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("people")
        @Expose
        private Integer people;
        /**
         * smoke and pets are primitive ints, so an absent key reads as 0, which cannot be told
         * apart from an explicit 0.
         */
        @SerializedName("smoke")
        @Expose
        private int smoke;
        @SerializedName("pets")
        @Expose
        private int pets;

        public Integer getBookID() {
            return bookID;
        }

        public void setBookID(Integer bookID) {
            this.bookID = bookID;
        }

        public Integer getLandlordID() {
            return landlordID;
        }

        public void setLandlordID(Integer landlordID) {
            this.landlordID = landlordID;
        }

        public Integer getTenantID() {
            return tenantID;
        }

        public void setTenantID(Integer tenantID) {
            this.tenantID = tenantID;
        }

        public TenantInfo getTenantInfo() {
            return tenantInfo;
        }

        public void setTenantInfo(TenantInfo tenantInfo) {
            this.tenantInfo = tenantInfo;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public Integer getGroupID() {
            return groupID;
        }

        public void setGroupID(Integer groupID) {
            this.groupID = groupID;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public Integer getStatusID() {
            return statusID;
        }

        public void setStatusID(Integer statusID) {
            this.statusID = statusID;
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

        public Integer getPeople() {
            return people;
        }

        public void setPeople(Integer people) {
            this.people = people;
        }

        public int getSmoke() {
            return smoke;
        }

        public void setSmoke(int smoke) {
            this.smoke = smoke;
        }

        public int getPets() {
            return pets;
        }

        public void setPets(int pets) {
            this.pets = pets;
        }

    }

    /**
     * Groups the bookings by outcome into two lists, filled from the Success and Cancele keys.
     */
    public class BookListInfo implements Serializable
    {

        @SerializedName("Success")
        @Expose
        private List<BookInfo> success = null;
        /**
         * The JSON key is spelled Cancele, and the annotation must keep that exact spelling for
         * Gson to fill this list; only the Java name differs.
         */
        @SerializedName("Cancele")
        @Expose
        private List<BookInfo> cancel = null;

        /**
         * Returns the list Gson built: null when the key was absent, and an empty list when the
         * JSON array was empty.
         */
        public List<BookInfo> getSuccess() {
            return success;
        }

        public void setSuccess(List<BookInfo> success) {
            this.success = success;
        }

        public List<BookInfo> getCancel() {
            return cancel;
        }

        public void setCancel(List<BookInfo> cancel) {
            this.cancel = cancel;
        }
    }

    /**
     * Listing details attached to a booking, mapped from snake_case keys for ids and from
     * camelCase keys for fullAddress and imageUrl.
     */
    public class ProductInfo implements Serializable
    {

        @SerializedName("id_product")
        @Expose
        private Integer idProduct;
        @SerializedName("id_property")
        @Expose
        private Integer idProperty;
        @SerializedName("product_uuid")
        @Expose
        private String productUuid;
        /**
         * The currency and place ids are kept as strings, unlike the integer product and property
         * ids above.
         */
        @SerializedName("id_currency")
        @Expose
        private String idCurrency;
        @SerializedName("property_uuid")
        @Expose
        private String propertyUuid;
        @SerializedName("user_uuid")
        @Expose
        private String userUuid;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The price is a whole number, with its unit in priceUnit and its currency in idCurrency;
         * a fractional JSON value fails to parse into this Integer.
         */
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("price_unit")
        @Expose
        private String priceUnit;
        @SerializedName("fullAddress")
        @Expose
        private String fullAddress;
        @SerializedName("id_country")
        @Expose
        private String idCountry;
        @SerializedName("id_city")
        @Expose
        private String idCity;
        @SerializedName("id_district")
        @Expose
        private String idDistrict;
        @SerializedName("street")
        @Expose
        private String street;
        /**
         * Null when the key is absent, so callers need a null and size check before indexing.
         */
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl = null;

        public Integer getIdProduct() {
            return idProduct;
        }

        public void setIdProduct(Integer idProduct) {
            this.idProduct = idProduct;
        }

        public Integer getIdProperty() {
            return idProperty;
        }

        public void setIdProperty(Integer idProperty) {
            this.idProperty = idProperty;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public void setProductUuid(String productUuid) {
            this.productUuid = productUuid;
        }

        public String getIdCurrency() {
            return idCurrency;
        }

        public void setIdCurrency(String idCurrency) {
            this.idCurrency = idCurrency;
        }

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public void setPropertyUuid(String propertyUuid) {
            this.propertyUuid = propertyUuid;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public String getIdCountry() {
            return idCountry;
        }

        public void setIdCountry(String idCountry) {
            this.idCountry = idCountry;
        }

        public String getIdCity() {
            return idCity;
        }

        public void setIdCity(String idCity) {
            this.idCity = idCity;
        }

        public String getIdDistrict() {
            return idDistrict;
        }

        public void setIdDistrict(String idDistrict) {
            this.idDistrict = idDistrict;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show up in
         * this object.
         */
        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * The renter profile nested in a booking, holding the id as a String, the gender as a boxed
     * Integer and the names, alias, phone and images.
     */
    public class TenantInfo implements Serializable
    {
        /**
         * userID is a String here, while BookInfo.tenantID is an Integer.
         */
        @SerializedName("userID")
        @Expose
        private String userID;
        @SerializedName("genderID")
        @Expose
        private Integer genderID;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("alias")
        @Expose
        private String alias;
        @SerializedName("userUUID")
        @Expose
        private String userUUID;
        @SerializedName("phone")
        @Expose
        private String phone;
        /**
         * Unlike ProductInfo.imageUrl this list has no explicit initializer, but as a field it is
         * null all the same when the key is missing.
         */
        @SerializedName("imageUrl")
        @Expose
        private List<String> imageUrl;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public Integer getGenderID() {
            return genderID;
        }

        public void setGenderID(Integer genderID) {
            this.genderID = genderID;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getUserUUID() {
            return userUUID;
        }

        public void setUserUUID(String userUUID) {
            this.userUUID = userUUID;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Returns the stored list reference directly, so edits made through it change this
         * TenantInfo.
         */
        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

    }
}

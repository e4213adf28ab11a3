/*
 * Holds a grouped listing of products read by Gson. The "potentialList" object becomes a
 * PotentialList, which splits entries into four lists under the keys product, hasDeposit,
 * hasFirstRent and trash. Each entry is a Potential that pairs a ProductInfo with four Integer
 * values read from keep, book, deposit and firstRent. The outer class and all three inner classes
 * implement Serializable. Because the inner classes are non-static, each instance keeps a
 * reference to its enclosing response, and Java serialization writes that response along with it.
 * A statusCode read from "statusCode" sits beside the grouped list.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PotentialPropertyResponse extends BaseResponse implements Serializable {

    /**
     * Boxed Integer from "statusCode"; null when the key is absent.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * Explicitly null, like the default; it stays null when the JSON has no potentialList key, so
     * getPotentialList can return null.
     */
    @SerializedName("potentialList")
    @Expose
    private PotentialList potentialList = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public PotentialList getPotentialList() {
        return potentialList;
    }

    public void setPotentialList(PotentialList potentialList) {
        this.potentialList = potentialList;
    }

    /**
     * One entry in any of the four lists. The same class is used whichever list it sits in, so the
     * list it belongs to, not a field, tells its group.
     */
    public class Potential implements Serializable {

        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;
        /**
         * keep, book, deposit and firstRent are boxed Integers, each null when its key is missing.
         */
        @SerializedName("keep")
        @Expose
        private Integer keep;
        @SerializedName("book")
        @Expose
        private Integer book;
        @SerializedName("deposit")
        @Expose
        private Integer deposit;
        @SerializedName("firstRent")
        @Expose
        private Integer firstRent;

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public Integer getKeep() {
            return keep;
        }

        public void setKeep(Integer keep) {
            this.keep = keep;
        }

        public Integer getBook() {
            return book;
        }

        public void setBook(Integer book) {
            this.book = book;
        }

        public Integer getDeposit() {
            return deposit;
        }

        public void setDeposit(Integer deposit) {
            this.deposit = deposit;
        }

        public Integer getFirstRent() {
            return firstRent;
        }

        public void setFirstRent(Integer firstRent) {
            this.firstRent = firstRent;
        }

    }

    /**
     * Each list is null when its key is absent and empty when the JSON array is empty; nothing
     * here stops an entry from appearing in more than one list.
     */
    public class PotentialList implements Serializable {

        @SerializedName("product")
        @Expose
        private List<Potential> product;
        @SerializedName("hasDeposit")
        @Expose
        private List<Potential> hasDeposit;
        @SerializedName("hasFirstRent")
        @Expose
        private List<Potential> hasFirstRent;
        @SerializedName("trash")
        @Expose
        private List<Potential> trash;

        /**
         * Returns the list itself; changes made through it alter this PotentialList.
         */
        public List<Potential> getProduct() {
            return product;
        }

        public void setProduct(List<Potential> product) {
            this.product = product;
        }

        public List<Potential> getHasDeposit() {
            return hasDeposit;
        }

        public void setHasDeposit(List<Potential> hasDeposit) {
            this.hasDeposit = hasDeposit;
        }

        public List<Potential> getHasFirstRent() {
            return hasFirstRent;
        }

        public void setHasFirstRent(List<Potential> hasFirstRent) {
            this.hasFirstRent = hasFirstRent;
        }

        public List<Potential> getTrash() {
            return trash;
        }

        public void setTrash(List<Potential> trash) {
            this.trash = trash;
        }

    }

    /**
     * Uses the same keys as OrderListResponse.ProductInfo but is a separate class that is
     * Serializable and holds imageUrl as a list, so the two cannot be passed for each other.
     */
    public class ProductInfo implements Serializable {

        /**
         * Numeric ids are Integers while the currency and location ids are Strings, so comparisons
         * must use matching types.
         */
        @SerializedName("id_product")
        @Expose
        private Integer idProduct;
        @SerializedName("id_property")
        @Expose
        private Integer idProperty;
        @SerializedName("product_uuid")
        @Expose
        private String productUuid;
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
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("price_unit")
        @Expose
        private String priceUnit;
        /**
         * fullAddress and imageUrl use camelCase keys while the rest use snake_case; each must
         * match the JSON text exactly.
         */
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
         * Expects a JSON array of strings under imageUrl. A single string value there does not fit
         * this type and fails deserialization, and a missing key leaves null.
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
         * Returns the list itself, so edits made through it change this object.
         */
        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

    }
}

/*
 * Carries a JSON reply, filled by Gson through its @SerializedName keys, that lists properties,
 * each with prices, currency, location, images, identifiers and a list of dated expenditures. Data
 * moves one way: a parser sets the fields, and callers read them back through the getters. No
 * method computes or checks anything. The top class, Result and Expenditure all implement
 * Serializable, so a parsed reply can go through Java serialization as one tree, provided the list
 * objects are serializable too.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PropertyRoiResponse extends BaseResponse implements Serializable {

    /**
     * Stays null, not empty, when the reply has no results key, so callers must check before
     * iterating.
     */
    @SerializedName(value = "results")
    @Expose
    private List<Result> results = null;

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

    /**
     * One property entry. It is static nested, so it can be built without an enclosing
     * PropertyRoiResponse, and Gson can use its no-argument constructor, which runs the field
     * initializers.
     */
    public static class Result implements Serializable {

        /**
         * A double read from its own JSON key. It is separate from the int price field below, and
         * neither value is derived from the other.
         */
        @SerializedName(value = "house_price")
        @Expose
        private double housePrice;
        /**
         * Null when the entry has no expenditure key. Otherwise it holds one Expenditure per array
         * element, in JSON order.
         */
        @SerializedName(value = "expenditure")
        @Expose
        private List<Expenditure> expenditure = null;
        @SerializedName(value = "currency")
        @Expose
        private String currency;
        /**
         * An int, so a JSON value with a fractional part, such as 1.5, cannot be read into it and
         * Gson fails the whole parse.
         */
        @SerializedName(value = "price")
        @Expose
        private int price;
        @SerializedName(value = "price_unit")
        @Expose
        private String priceUnit;
        @SerializedName(value = "name")
        @Expose
        private String name;
        @SerializedName(value = "property_type")
        @Expose
        private int propertyType;
        @SerializedName(value = "district")
        @Expose
        private String district;
        @SerializedName(value = "city")
        @Expose
        private String city;
        /**
         * The key is camelCase imageUrl, while the keys around it are snake_case. The annotation
         * string must match the server's key exactly.
         */
        @SerializedName(value = "imageUrl")
        @Expose
        private List<String> imageUrl;
        /**
         * Held as an int, so a JSON true or false here fails the parse instead of converting.
         */
        @SerializedName(value = "onSell")
        @Expose
        private int onSell;
        /**
         * Starts at 4 and keeps it when the JSON has no room_type, because Gson builds this static
         * class through its no-argument constructor, which runs the initializer. An explicit value
         * in the JSON replaces it. The getter and setter keep the underscore name.
         */
        @SerializedName(value = "room_type")
        @Expose
        private int room_type = 4;

        @SerializedName(value = "landlord_uuid")
        @Expose
        private String landlordUuid;
        @SerializedName(value = "product_uuid")
        @Expose
        private String productUuid;
        @SerializedName(value = "property_uuid")
        @Expose
        private String propertyUuid;
        /**
         * A primitive, so a missing key reads as 0, which cannot be told apart from a 0 the server
         * sent. The same holds for every int and double in this file.
         */
        @SerializedName(value = "id_source_type")
        @Expose
        private int idSourceType;

        /**
         * Maps the uppercase key TWD. Key matching is case-sensitive, so a lowercase twd in the
         * JSON would leave this at 0.0.
         */
        @SerializedName(value = "TWD")
        @Expose
        private double TWD;

        public String getLandlordUuid() {
            return landlordUuid;
        }

        public void setLandlordUuid(String landlordUuid) {
            this.landlordUuid = landlordUuid;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public void setProductUuid(String productUuid) {
            this.productUuid = productUuid;
        }

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public void setPropertyUuid(String propertyUuid) {
            this.propertyUuid = propertyUuid;
        }

        public int getIdSourceType() {
            return idSourceType;
        }

        public void setIdSourceType(int idSourceType) {
            this.idSourceType = idSourceType;
        }

        public double getHousePrice() {
            return housePrice;
        }

        public void setHousePrice(double housePrice) {
            this.housePrice = housePrice;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(int propertyType) {
            this.propertyType = propertyType;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<Expenditure> getExpenditure() {
            return expenditure;
        }

        public void setExpenditure(List<Expenditure> expenditure) {
            this.expenditure = expenditure;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getOnSell() {
            return onSell;
        }

        public void setOnSell(int onSell) {
            this.onSell = onSell;
        }

        public int getRoom_type() {
            return room_type;
        }

        public void setRoom_type(int room_type) {
            this.room_type = room_type;
        }

        public double getTWD() {
            return TWD;
        }

        public void setTWD(double TWD) {
            this.TWD = TWD;
        }
    }

    /**
     * One cost line. It is dated by separate month and year ints plus a cdate string that stays
     * raw text.
     */
    public static class Expenditure implements Serializable {

        @SerializedName(value = "id_expenditure")
        @Expose
        private String idExpenditure;
        @SerializedName(value = "id_expenditure_type")
        @Expose
        private int idExpenditureType;
        @SerializedName(value = "expenditure_category_name")
        @Expose
        private String expenditureCategoryName;
        /**
         * A double, unlike Result.price, so fractional amounts are kept.
         */
        @SerializedName(value = "price")
        @Expose
        private double price;
        /**
         * Reads as 0 when absent. Nothing here limits it to the range 1 to 12.
         */
        @SerializedName(value = "month")
        @Expose
        private int month;
        @SerializedName(value = "year")
        @Expose
        private int year;
        /**
         * Raw text; this class never parses it as a date.
         */
        @SerializedName(value = "cdate")
        @Expose
        private String cdate;

        public String getIdExpenditure() {
            return idExpenditure;
        }

        public void setIdExpenditure(String idExpenditure) {
            this.idExpenditure = idExpenditure;
        }

        public int getIdExpenditureType() {
            return idExpenditureType;
        }

        public void setIdExpenditureType(int idExpenditureType) {
            this.idExpenditureType = idExpenditureType;
        }

        public String getExpenditureCategoryName() {
            return expenditureCategoryName;
        }

        public void setExpenditureCategoryName(String expenditureCategoryName) {
            this.expenditureCategoryName = expenditureCategoryName;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }
    }
}

/*
 * Models a JSON reply that carries one product's details together with the comments left on it,
 * read into plain getter/setter objects through Gson annotations. The top level holds a Result and
 * a numeric status code. Result links one ProductInfo with a list of UserComment entries, and each
 * UserComment may carry a list of Note objects. Nothing here parses dates or checks values:
 * strings stay as received, and missing primitive fields keep their zero default. UserComment
 * alone adds behaviour, toMap, which copies its fields by reflection into an insertion-ordered map
 * with order_uuid moved to a fixed slot.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;

public class TenantCommentResponse extends BaseResponse {


    /**
     * Stays null when the reply has no result object, so callers must check it before reaching
     * productInfo or userComment.
     */
    @Expose
    private Result result;
    /**
     * Boxed Long, so an absent status code reads as null rather than 0.
     */
    @Expose
    private Long statusCode;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Long getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Long statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * One entry of a comment's note list: who wrote it and the text, both kept as raw strings.
     */
    public static class Note {

        @Expose
        private String by;
        @Expose
        private String message;

        public String getBy() {
            return by;
        }

        public void setBy(String by) {
            this.by = by;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * Rank fields are primitive floats, so a rank missing from the JSON reads as 0.0 and cannot be
     * told apart from a real zero; count, onSell and the id fields are boxed and read as null
     * instead.
     */
    public static class ProductInfo {

        @Expose
        private String cannotProvide;
        @Expose
        private float checkinRank ;
        @Expose
        private float cleanlinessRank;
        @Expose
        private float convenienceRank ;
        @Expose
        private float correctnessRank ;
        @Expose
        private Long count;
        @Expose
        private float cpRank;
        @Expose
        private String fullAddress;
        @SerializedName(value = "id_city")
        private String idCity;
        @SerializedName(value = "id_country")
        private String idCountry;
        @SerializedName(value = "id_currency")
        private String idCurrency;
        @SerializedName(value = "id_district")
        private String idDistrict;
        @SerializedName(value = "id_product")
        private Long idProduct;
        @SerializedName(value = "id_property")
        private Long idProperty;
        /**
         * Declared as List<Object>, so Gson picks each element's Java type from the JSON value
         * itself, for example String for a JSON string and Double for a JSON number.
         */
        @Expose
        private List<Object> imageUrl = null;
        @Expose
        private float locationRank ;
        @Expose
        private String name;
        @Expose
        private Boolean onSell;
        /**
         * Kept as a double next to the separate price_unit string; no unit or currency conversion
         * happens here.
         */
        @Expose
        private double price ;
        @SerializedName(value = "price_unit")
        private String priceUnit;
        @SerializedName(value = "product_uuid")
        private String productUuid;
        /**
         * propertyType and roomType are plain ints passed through unchanged; an absent value reads
         * as 0.
         */
        @Expose
        private int propertyType ;
        @SerializedName(value = "property_uuid")
        private String propertyUuid;
        @Expose
        private float rank ;
        @Expose
        private int roomType ;
        @Expose
        private String street;
        @SerializedName(value = "user_uuid")
        private String userUuid;

        public String getCannotProvide() {
            return cannotProvide;
        }

        public void setCannotProvide(String cannotProvide) {
            this.cannotProvide = cannotProvide;
        }

        public float getCheckinRank() {
            return checkinRank;
        }

        public void setCheckinRank(float checkinRank) {
            this.checkinRank = checkinRank;
        }

        public float getCleanlinessRank() {
            return cleanlinessRank;
        }

        public void setCleanlinessRank(float cleanlinessRank) {
            this.cleanlinessRank = cleanlinessRank;
        }

        public float getConvenienceRank() {
            return convenienceRank;
        }

        public void setConvenienceRank(float convenienceRank) {
            this.convenienceRank = convenienceRank;
        }

        public float getCorrectnessRank() {
            return correctnessRank;
        }

        public void setCorrectnessRank(float correctnessRank) {
            this.correctnessRank = correctnessRank;
        }

        public Long getCount() {
            return count;
        }

        public void setCount(Long count) {
            this.count = count;
        }

        public float getCpRank() {
            return cpRank;
        }

        public void setCpRank(float cpRank) {
            this.cpRank = cpRank;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public String getIdCity() {
            return idCity;
        }

        public void setIdCity(String idCity) {
            this.idCity = idCity;
        }

        public String getIdCountry() {
            return idCountry;
        }

        public void setIdCountry(String idCountry) {
            this.idCountry = idCountry;
        }

        public String getIdCurrency() {
            return idCurrency;
        }

        public void setIdCurrency(String idCurrency) {
            this.idCurrency = idCurrency;
        }

        public String getIdDistrict() {
            return idDistrict;
        }

        public void setIdDistrict(String idDistrict) {
            this.idDistrict = idDistrict;
        }

        public Long getIdProduct() {
            return idProduct;
        }

        public void setIdProduct(Long idProduct) {
            this.idProduct = idProduct;
        }

        public Long getIdProperty() {
            return idProperty;
        }

        public void setIdProperty(Long idProperty) {
            this.idProperty = idProperty;
        }

        public List<Object> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<Object> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public float getLocationRank() {
            return locationRank;
        }

        public void setLocationRank(float locationRank) {
            this.locationRank = locationRank;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getOnSell() {
            return onSell;
        }

        public void setOnSell(Boolean onSell) {
            this.onSell = onSell;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getProductUuid() {
            return productUuid;
        }

        public void setProductUuid(String productUuid) {
            this.productUuid = productUuid;
        }

        public int getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(int propertyType) {
            this.propertyType = propertyType;
        }

        public String getPropertyUuid() {
            return propertyUuid;
        }

        public void setPropertyUuid(String propertyUuid) {
            this.propertyUuid = propertyUuid;
        }

        public float getRank() {
            return rank;
        }

        public void setRank(float rank) {
            this.rank = rank;
        }

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }
    }

    /**
     * Payload under the top-level result key: the product the comments belong to, plus the
     * comments themselves.
     */
    public static class Result {

        @Expose
        private ProductInfo productInfo;
        /**
         * Null, not empty, when the reply has no userComment array, since the initializer leaves
         * it null.
         */
        @Expose
        private List<UserComment> userComment = null;

        public ProductInfo getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfo productInfo) {
            this.productInfo = productInfo;
        }

        public List<UserComment> getUserComment() {
            return userComment;
        }

        public void setUserComment(List<UserComment> userComment) {
            this.userComment = userComment;
        }

    }

    public static class UserComment {


        @Expose@SerializedName(value = "appraiser")
        private String appraiser;
        @Expose@SerializedName(value = "auditee")
        private String auditee;
        /**
         * cdate and mdate are kept as raw strings; no date parsing or format check is done.
         */
        @Expose@SerializedName(value = "cdate")
        private String cdate;
        /**
         * The rank fields here are primitive floats, so a missing rank becomes 0.0.
         */
        @Expose@SerializedName(value = "cleanlinessRank")
        private float cleanlinessRank;
        @Expose@SerializedName(value = "cooperationRank")
        private float cooperationRank;
        @Expose@SerializedName(value = "firstName")
        private String firstName;
        @Expose@SerializedName(value = "imageUrl")
        private List<String> imageUrl = null;
        @Expose@SerializedName(value = "integrityRank")
        private float integrityRank ;
        @Expose@SerializedName(value = "lastName")
        private String lastName;
        @Expose@SerializedName(value = "mdate")
        private String mdate;
        @Expose@SerializedName(value = "note")
        private List<Note> note = null;
        /**
         * toMap looks this field up by the literal name order_uuid; if the field were renamed,
         * toMap would still add an order_uuid key but with a null value, and the renamed field
         * would appear under its new name.
         */
        @Expose@SerializedName(value = "order_uuid")
        private String order_uuid;
        @Expose@SerializedName(value = "product_uuid")
        private String product_uuid;
        @Expose@SerializedName(value = "reply")
        private List<Object> reply = null;


        public String getAppraiser() {
            return appraiser;
        }

        public void setAppraiser(String appraiser) {
            this.appraiser = appraiser;
        }

        public String getAuditee() {
            return auditee;
        }

        public void setAuditee(String auditee) {
            this.auditee = auditee;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public float getCleanlinessRank() {
            return cleanlinessRank;
        }

        public void setCleanlinessRank(float cleanlinessRank) {
            this.cleanlinessRank = cleanlinessRank;
        }

        public float getCooperationRank() {
            return cooperationRank;
        }

        public void setCooperationRank(float cooperationRank) {
            this.cooperationRank = cooperationRank;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public float getIntegrityRank() {
            return integrityRank;
        }

        public void setIntegrityRank(float integrityRank) {
            this.integrityRank = integrityRank;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getMdate() {
            return mdate;
        }

        public void setMdate(String mdate) {
            this.mdate = mdate;
        }

        public List<Note> getNote() {
            return note;
        }

        public void setNote(List<Note> note) {
            this.note = note;
        }

        /**
         * Accessor names are camelCase while the backing fields keep underscores, so code that
         * goes through getters and code that goes by field names (toMap, Gson) see different
         * spellings.
         */
        public String getOrderUuid() {
            return order_uuid;
        }

        public void setOrderUuid(String order_uuid) {
            this.order_uuid = order_uuid;
        }

        public String getProductUuid() {
            return product_uuid;
        }

        public void setProductUuid(String product_uuid) {
            this.product_uuid = product_uuid;
        }

        public List<Object> getReply() {
            return reply;
        }

        public void setReply(List<Object> reply) {
            this.reply = reply;
        }

        /*
       * 获取LinkedHashMap 类型数据，该数据类型的键值是有序的，order_uuid 放在第二个字段之后
       *
       * @return LinkedHashMap
       */
        public LinkedHashMap<String, Object> toMap() throws Exception {
            // LinkedHashMap keeps insertion order, which is the only thing that puts order_uuid in
            // a fixed slot; a plain HashMap would lose that placement.
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();

            // getDeclaredFields returns the fields declared on the runtime class, private ones
            // included and inherited ones not, and reflection does not promise any order, so the
            // positions below follow whatever order it reports.
            Field[] infos = this.getClass().getDeclaredFields();
            // First pass: fetch the order_uuid value up front so it can be inserted at a chosen
            // position in the second pass; it stays null if the field is absent or holds null.
            Object uuid = null;
            if (null != infos && 0 < infos.length) {
                for (Field info : infos) {
                    // setAccessible(true) is needed because every field is private; without it get
                    // would throw IllegalAccessException, which the method passes on through its
                    // throws clause.
                    info.setAccessible(true);
                    if (info.getName().equals("order_uuid")) {
                        uuid = info.get(this);
                        break;
                    }
                }
            }
            // index counts only the fields actually put into the map, so the skipped order_uuid
            // and serialVersionUID do not shift the insertion point.
            int index = 0;
            for (Field info : infos) {
                if (info.getName().equals("order_uuid")) {
                    continue;
                }
                // Keeps a serialization constant out of the map; this class declares none, so the
                // check only matters if one is added.
                if (info.getName().equals("serialVersionUID")) {
                    continue;
                }
                info.setAccessible(true);
                // Values are stored as the field's current objects: floats are boxed to Float, and
                // lists are put by reference.
                map.put(info.getName(), info.get(this));
                // Worked example, assuming reflection reports declaration order: appraiser is put
                // at index 0 and auditee at index 1, so order_uuid is added right after auditee,
                // followed by cdate, cleanlinessRank and the rest. If fewer than two fields are
                // put, order_uuid never enters the map.
                if (index == 1) {
                    map.put("order_uuid", uuid);
                }
                index++;
            }
            // Null field values are kept as entries rather than dropped, so each reported key
            // appears even when the JSON omitted it.
            return map;
        }
    }


}

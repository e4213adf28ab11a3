/*
 * Holds a decoded JSON payload whose result splits into a user list and a list read from the
 * capitalised Info key. Each User carries profile strings, two int badges, a proCertType string
 * list and a landlordComment CommentSummary. Each Info carries listing fields such as price,
 * currency, district and city, plus a productComment CommentSummary. A CommentSummary holds
 * summary ranks, a count and a list of Comment entries, each with Reply and Note lists; these
 * mirror the nested types of CommentResponse but are separate classes. Gson fills everything by
 * reflection from the annotated keys, and no type holds shared state or needs a call order.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LandlordCommentResponse extends BaseResponse implements Serializable {

    /**
     * Boxed Integer, unlike the int in CommentResponse, so a missing key gives null and unboxing
     * it throws NullPointerException.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * Null when the result key is absent, so check it before reaching the user or Info lists.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    /**
     * No-argument constructor that Gson calls before setting fields by reflection.
     */
    public LandlordCommentResponse() {
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Same keys as CommentResponse.Reply but a separate class, so objects of one type cannot stand
     * in for the other without copying each field.
     */
    public static class Reply implements Serializable {

        @SerializedName("by")
        @Expose
        private String by;
        @SerializedName("message")
        @Expose
        private String message;

        public Reply() {
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getBy() {
            return by;
        }

        public void setBy(String by) {
            this.by = by;
        }

    }

    /**
     * Same JSON keys as CommentResponse.Comment except rank, which this class lacks, so Gson
     * ignores a rank key in each entry.
     */
    public static class Comment implements Serializable {

        @SerializedName("appraiser")
        @Expose
        private String appraiser;
        @SerializedName("auditee")
        @Expose
        private String auditee;
        /**
         * Read from the snake-case order_uuid key; only the annotation string decides the match,
         * so changing it breaks decoding.
         */
        @SerializedName("order_uuid")
        @Expose
        private String orderUuid;
        /**
         * Primitive float ranks default to 0f when their key is absent, so a missing rank reads
         * the same as a sent zero.
         */
        @SerializedName("professionalismRank")
        @Expose
        private float professionalismRank;
        @SerializedName("positiveRank")
        @Expose
        private float positiveRank;
        @SerializedName("kindnessRank")
        @Expose
        private float kindnessRank;
        @SerializedName("integrityRank")
        @Expose
        private float integrityRank;
        @SerializedName("cooperationRank")
        @Expose
        private float cooperationRank;
        @SerializedName("correctnessRank")
        @Expose
        private float correctnessRank;
        @SerializedName("locationRank")
        @Expose
        private float locationRank;
        @SerializedName("convenienceRank")
        @Expose
        private float convenienceRank;
        @SerializedName("checkinRank")
        @Expose
        private float checkinRank;
        @SerializedName("cleanlinessRank")
        @Expose
        private float cleanlinessRank;
        @SerializedName("cpRank")
        @Expose
        private float cpRank;
        /**
         * Stays null when reply is absent. When it is present, Gson builds an ArrayList, so check
         * for null before iterating.
         */
        @SerializedName("reply")
        @Expose
        private List<Reply> reply = null;
        /**
         * Decoded independently of reply, so either list may be null while the other holds
         * entries.
         */
        @SerializedName("note")
        @Expose
        private List<Note> note = null;
        /**
         * cdate and mdate are kept as raw strings with no parsing or time zone handling.
         */
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("mdate")
        @Expose
        private String mdate;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public Comment() {
        }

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

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        public float getProfessionalismRank() {
            return professionalismRank;
        }

        public void setProfessionalismRank(float professionalismRank) {
            this.professionalismRank = professionalismRank;
        }

        public float getPositiveRank() {
            return positiveRank;
        }

        public void setPositiveRank(float positiveRank) {
            this.positiveRank = positiveRank;
        }

        public float getKindnessRank() {
            return kindnessRank;
        }

        public void setKindnessRank(float kindnessRank) {
            this.kindnessRank = kindnessRank;
        }

        public float getIntegrityRank() {
            return integrityRank;
        }

        public void setIntegrityRank(float integrityRank) {
            this.integrityRank = integrityRank;
        }

        public float getCooperationRank() {
            return cooperationRank;
        }

        public void setCooperationRank(float cooperationRank) {
            this.cooperationRank = cooperationRank;
        }

        public List<Reply> getReply() {
            return reply;
        }

        public void setReply(List<Reply> reply) {
            this.reply = reply;
        }

        public List<Note> getNote() {
            return note;
        }

        public void setNote(List<Note> note) {
            this.note = note;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getMdate() {
            return mdate;
        }

        public void setMdate(String mdate) {
            this.mdate = mdate;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }

    /**
     * A by and message pair like Reply, declared separately so the note list has its own element
     * type.
     */
    public static class Note implements Serializable {

        @SerializedName("by")
        @Expose
        private String by;
        @SerializedName("message")
        @Expose
        private String message;

        public Note() {
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getBy() {
            return by;
        }

        public void setBy(String by) {
            this.by = by;
        }

    }

    /**
     * Non-static inner class used by both User.landlordComment and Info.productComment, so both
     * summaries decode through the same keys. Java code constructing one needs an enclosing
     * LandlordCommentResponse.
     */
    public class CommentSummary implements Serializable {

        @SerializedName("professionalismRank")
        @Expose
        private float professionalismRank;
        @SerializedName("positiveRank")
        @Expose
        private float positiveRank;
        @SerializedName("kindnessRank")
        @Expose
        private float kindnessRank;
        @SerializedName("integrityRank")
        @Expose
        private float integrityRank;
        @SerializedName("cooperationRank")
        @Expose
        private float cooperationRank;
        @SerializedName("correctnessRank")
        @Expose
        private float correctnessRank;
        @SerializedName("locationRank")
        @Expose
        private float locationRank;
        @SerializedName("convenienceRank")
        @Expose
        private float convenienceRank;
        @SerializedName("checkinRank")
        @Expose
        private float checkinRank;
        @SerializedName("cleanlinessRank")
        @Expose
        private float cleanlinessRank;
        @SerializedName("cpRank")
        @Expose
        private float cpRank;
        /**
         * Boxed, so it is null when the count key is absent, which differs from a sent 0.
         */
        @SerializedName("count")
        @Expose
        private Integer count;
        /**
         * Boxed Integer here, while CommentResponse.CommentSummary declares rank as Float; null
         * when the key is absent.
         */
        @SerializedName("rank")
        @Expose
        private Integer rank;
        /**
         * The Comment entries of this summary; null when the key is absent and empty when the
         * array is empty.
         */
        @SerializedName("comment")
        @Expose
        private List<Comment> comment = null;

        public CommentSummary() {
        }

        public List<Comment> getComment() {
            return comment;
        }

        public void setComment(List<Comment> comment) {
            this.comment = comment;
        }


        /**
         * Returns the boxed value unchanged; unboxing a null result throws NullPointerException.
         */
        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public float getProfessionalismRank() {
            return professionalismRank;
        }

        public void setProfessionalismRank(float professionalismRank) {
            this.professionalismRank = professionalismRank;
        }

        public float getPositiveRank() {
            return positiveRank;
        }

        public void setPositiveRank(float positiveRank) {
            this.positiveRank = positiveRank;
        }

        public float getKindnessRank() {
            return kindnessRank;
        }

        public void setKindnessRank(float kindnessRank) {
            this.kindnessRank = kindnessRank;
        }

        public float getIntegrityRank() {
            return integrityRank;
        }

        public void setIntegrityRank(float integrityRank) {
            this.integrityRank = integrityRank;
        }

        public float getCooperationRank() {
            return cooperationRank;
        }

        public void setCooperationRank(float cooperationRank) {
            this.cooperationRank = cooperationRank;
        }

        public float getCorrectnessRank() {
            return correctnessRank;
        }

        public void setCorrectnessRank(float correctnessRank) {
            this.correctnessRank = correctnessRank;
        }

        public float getLocationRank() {
            return locationRank;
        }

        public void setLocationRank(float locationRank) {
            this.locationRank = locationRank;
        }

        public float getConvenienceRank() {
            return convenienceRank;
        }

        public void setConvenienceRank(float convenienceRank) {
            this.convenienceRank = convenienceRank;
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

        public float getCpRank() {
            return cpRank;
        }

        public void setCpRank(float cpRank) {
            this.cpRank = cpRank;
        }
    }

    /**
     * One entry of Result.info, built from the capitalised Info key. It is non-static, so
     * constructing it in Java code needs an enclosing LandlordCommentResponse.
     */
    public class Info implements Serializable {

        @SerializedName("productUuid")
        @Expose
        private String productUuid;
        @SerializedName("propertyUuid")
        @Expose
        private String propertyUuid;
        @SerializedName("currency")
        @Expose
        private String currency;
        /**
         * price is a boxed Integer, null when absent, and stands beside the separate currency and
         * price_unit strings; nothing here converts or formats it.
         */
        @SerializedName("price")
        @Expose
        private Integer price;
        /**
         * Read from the snake-case price_unit key, just as propertyType is read from
         * property_type.
         */
        @SerializedName("price_unit")
        @Expose
        private String priceUnit;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Kept as the raw Integer sent under property_type; nothing in this class interprets its
         * value.
         */
        @SerializedName("property_type")
        @Expose
        private Integer propertyType;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("city")
        @Expose
        private String city;
        /**
         * A CommentSummary of the same inner class as User.landlordComment; null when
         * productComment is absent.
         */
        @SerializedName("productComment")
        @Expose
        private CommentSummary productComment;
        /**
         * Stored as a plain string; nothing here checks or loads it.
         */
        @SerializedName("propertyImageUrl")
        @Expose
        private String propertyImageUrl;

        public Info() {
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

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(Integer propertyType) {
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

        /**
         * Returns the stored CommentSummary object itself, not a copy, so changes made through it
         * affect this Info.
         */
        public CommentSummary getProductComment() {
            return productComment;
        }

        public void setProductComment(CommentSummary productComment) {
            this.productComment = productComment;
        }

        public String getPropertyImageUrl() {
            return propertyImageUrl;
        }

        public void setPropertyImageUrl(String propertyImageUrl) {
            this.propertyImageUrl = propertyImageUrl;
        }
    }

    /**
     * Static nested class, so Gson and Java code can create it without an enclosing instance,
     * although its lists hold the inner User and Info types.
     */
    public static class Result implements Serializable {

        /**
         * Null when the user key is absent; otherwise Gson creates an ArrayList of User.
         */
        @SerializedName("user")
        @Expose
        private List<User> user = null;
        /**
         * The JSON key is the capitalised Info while the other keys start lowercase. Gson matches
         * names case-sensitively, so a payload that sends info instead leaves this list null.
         */
        @SerializedName("Info")
        @Expose
        private List<Info> info = null;

        public Result() {
        }

        public List<User> getUser() {
            return user;
        }

        public void setUser(List<User> user) {
            this.user = user;
        }

        public List<Info> getInfo() {
            return info;
        }

        public void setInfo(List<Info> info) {
            this.info = info;
        }

    }

    /**
     * One entry of Result.user. Like Info and CommentSummary it is non-static, so Java code
     * constructing one needs an enclosing LandlordCommentResponse.
     */
    public class User implements Serializable {

        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * cdate is kept as a raw string with no date parsing.
         */
        @SerializedName("cdate")
        @Expose
        private String cdate;
        @SerializedName("motto")
        @Expose
        private String motto;
        /**
         * realNameBadge and proCertBadge are primitive ints that read 0 when their key is absent;
         * nothing here defines what other values mean.
         */
        @SerializedName("realNameBadge")
        @Expose
        private int realNameBadge;
        @SerializedName("proCertBadge")
        @Expose
        private int proCertBadge;
        /**
         * Null when proCertType is absent; otherwise Gson fills an ArrayList with the strings of
         * the JSON array.
         */
        @SerializedName("proCertType")
        @Expose
        private List<String> proCertType = null;
        @SerializedName("landlordImageUrl")
        @Expose
        private String landlordImageUrl;
        /**
         * Same CommentSummary class as Info.productComment; null when landlordComment is absent,
         * so check it before reading its ranks.
         */
        @SerializedName("landlordComment")
        @Expose
        private CommentSummary landlordComment;

        public User() {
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

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getMotto() {
            return motto;
        }

        public void setMotto(String motto) {
            this.motto = motto;
        }

        public int getRealNameBadge() {
            return realNameBadge;
        }

        public void setRealNameBadge(int realNameBadge) {
            this.realNameBadge = realNameBadge;
        }

        public int getProCertBadge() {
            return proCertBadge;
        }

        public void setProCertBadge(int proCertBadge) {
            this.proCertBadge = proCertBadge;
        }

        /**
         * Returns the stored list itself, so edits to it change this User.
         */
        public List<String> getProCertType() {
            return proCertType;
        }

        public void setProCertType(List<String> proCertType) {
            this.proCertType = proCertType;
        }

        public String getLandlordImageUrl() {
            return landlordImageUrl;
        }

        public void setLandlordImageUrl(String landlordImageUrl) {
            this.landlordImageUrl = landlordImageUrl;
        }

        public CommentSummary getLandlordComment() {
            return landlordComment;
        }

        public void setLandlordComment(CommentSummary landlordComment) {
            this.landlordComment = landlordComment;
        }
    }
}

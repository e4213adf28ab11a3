/*
 * Maps a JSON response carrying one booking under "bookInfo". The booking holds the landlord's
 * details, the product and group IDs, and the order and stay dates as plain strings. It also
 * records the guest count, the smoke and pets values, and a nested NoteInfo with a rank, tags and
 * note text. BookInfo and NoteInfo are both inner classes that implement Serializable.
 * Initializers on people, smoke, pets and rank set the starting values of an instance built
 * through its constructor; the setters and getters only store and return fields.
 */
package com.norrelio.mygohomeclient.api.pojo.controller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.io.Serializable;

public class QueryReservationHouseResponse extends BaseResponse {

    /**
     * Boxed Integer: null when absent, so check it before unboxing.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    /**
     * null when the response has no "bookInfo" key, so callers must check it before reading any
     * booking field.
     */
    @SerializedName("bookInfo")
    @Expose
    private BookInfo bookInfo;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }


    /**
     * An inner class, so each BookInfo belongs to an enclosing response. It implements
     * Serializable, so every non-null object it holds must be serializable too; that is why
     * NoteInfo also implements Serializable.
     */
    public class BookInfo implements Serializable {

        @SerializedName("bookID")
        @Expose
        private Integer bookID;
        /**
         * The landlord is identified both by this numeric ID and by landlordUUID. The two are
         * stored independently, and nothing here keeps them consistent.
         */
        @SerializedName("landlordID")
        @Expose
        private Integer landlordID;
        @SerializedName("landlordUUID")
        @Expose
        private String landlordUUID;
        /**
         * landlordReal and landlordRealCert are boxed Integers with no default, so each may be
         * null when its key is missing.
         */
        @SerializedName("landlordReal")
        @Expose
        private Integer landlordReal;
        @SerializedName("landlordRealCert")
        @Expose
        private Integer landlordRealCert;
        @SerializedName("landlordFirstName")
        @Expose
        private String landlordFirstName;
        @SerializedName("landlordLastName")
        @Expose
        private String landlordLastName;
        @SerializedName("landlordCountry")
        @Expose
        private String landlordCountry;
        @SerializedName("productID")
        @Expose
        private Integer productID;
        @SerializedName("groupID")
        @Expose
        private Integer groupID;
        /**
         * orderDate, livingDate and endLivingDate stay raw strings. Nothing parses them or checks
         * that endLivingDate falls after livingDate.
         */
        @SerializedName("orderDate")
        @Expose
        private String orderDate;
        @SerializedName("livingDate")
        @Expose
        private String livingDate;
        @SerializedName("endLivingDate")
        @Expose
        private String endLivingDate;
        /**
         * Starts at 1 rather than 0, so an instance built through its constructor counts one
         * occupant until set.
         */
        @SerializedName("people")
        @Expose
        private int people = 1;

        /**
         * smoke and pets are ints starting at 0 rather than booleans. Any value the server or a
         * setter supplies is stored unchanged, with no range check.
         */
        @SerializedName("smoke")
        @Expose
        private int smoke = 0;

        @SerializedName("pets")
        @Expose
        private int pets = 0;

        @SerializedName("requireInfo")
        @Expose
        private String requireInfo;

        /**
         * Kept as a string, so any numeric or unit meaning is left to the caller.
         */
        @SerializedName("shortestRentPeriod")
        @Expose
        private String shortestRentPeriod;

        /**
         * May be null when the booking has no note. NoteInfo's default rank applies only once a
         * NoteInfo instance exists.
         */
        @SerializedName("noteInfo")
        @Expose
        private NoteInfo noteInfo;

        @SerializedName("landlordImageUrl")
        @Expose
        private String landlordImageUrl;

        /**
         * A primitive double that stays 0.0 when the key is absent, so a missing rank cannot be
         * told apart from a real zero.
         */
        @SerializedName("landlordRank")
        @Expose
        private double landlordRank;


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

        public String getLandlordUUID() {
            return landlordUUID;
        }

        public void setLandlordUUID(String landlordUUID) {
            this.landlordUUID = landlordUUID;
        }

        public Integer getLandlordReal() {
            return landlordReal;
        }

        public void setLandlordReal(Integer landlordReal) {
            this.landlordReal = landlordReal;
        }

        public Integer getLandlordRealCert() {
            return landlordRealCert;
        }

        public void setLandlordRealCert(Integer landlordRealCert) {
            this.landlordRealCert = landlordRealCert;
        }

        public String getLandlordFirstName() {
            return landlordFirstName;
        }

        public void setLandlordFirstName(String landlordFirstName) {
            this.landlordFirstName = landlordFirstName;
        }

        public String getLandlordLastName() {
            return landlordLastName;
        }

        public void setLandlordLastName(String landlordLastName) {
            this.landlordLastName = landlordLastName;
        }

        public String getLandlordCountry() {
            return landlordCountry;
        }

        public void setLandlordCountry(String landlordCountry) {
            this.landlordCountry = landlordCountry;
        }

        public Integer getProductID() {
            return productID;
        }

        public void setProductID(Integer productID) {
            this.productID = productID;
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

        public String getLivingDate() {
            return livingDate;
        }

        public void setLivingDate(String livingDate) {
            this.livingDate = livingDate;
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

        public String getRequireInfo() {
            return requireInfo;
        }

        public void setRequireInfo(String requireInfo) {
            this.requireInfo = requireInfo;
        }

        public String getShortestRentPeriod() {
            return shortestRentPeriod;
        }

        public void setShortestRentPeriod(String shortestRentPeriod) {
            this.shortestRentPeriod = shortestRentPeriod;
        }

        public NoteInfo getNoteInfo() {
            return noteInfo;
        }

        public void setNoteInfo(NoteInfo noteInfo) {
            this.noteInfo = noteInfo;
        }

        /**
         * These accessors use the this. prefix and a differently named parameter, but they read
         * and write the field just as the others do.
         */
        public String getLandlordImageUrl() {
            return this.landlordImageUrl;
        }

        public void setLandlordImageUrl(String image) {
            this.landlordImageUrl = image;
        }

        public double getLandlordRank() {
            return this.landlordRank;
        }

        /**
         * Stores the rank as given, with no bounds check.
         */
        public void setLandlordRank(double rank) {
            this.landlordRank = rank;
        }

    }


    /**
     * An inner class implementing Serializable, so that a BookInfo holding a NoteInfo can itself
     * be serialized.
     */
    public class NoteInfo implements Serializable {


        /**
         * Boxed Integer, so it is null when the note has no "id_note".
         */
        @SerializedName("id_note")
        @Expose
        private Integer idNote;
        @SerializedName("rank")
        @Expose
        private int rank = 4;//默认4
        /**
         * The tags arrive as one string, and any splitting into separate tags is left to the
         * caller.
         */
        @SerializedName("tags")
        @Expose
        private String tags;
        @SerializedName("note")
        @Expose
        private String note;

        public Integer getIdNote() {
            return this.idNote;
        }

        public void setIdNote(Integer id) {
            this.idNote = id;
        }

        public String getNote() {
            return this.note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Returns a primitive int, so the caller never gets null.
         */
        public int getRank() {
            return this.rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getTags() {
            return this.tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}

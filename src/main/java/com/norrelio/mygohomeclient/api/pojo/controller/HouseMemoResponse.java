/*
 * Gson model of a house memo reply: BaseResponse's status plus one noteInfo object. That object
 * nests the saved note, the list of tags to choose from and a summary of the house. Every field is
 * read-only except Tag_.select, which the screen can flip to track which tags are chosen. The
 * "noteInfo" key repeats at two levels, so the memo's text is
 * getNoteInfo().getNoteInfo().getNote().
 */
package com.norrelio.mygohomeclient.api.pojo.controller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.List;

public class HouseMemoResponse extends BaseResponse {

    /**
     * This is null when the reply has no noteInfo key, and each nested getter can also return
     * null.
     */
    @SerializedName("noteInfo")
    @Expose
    private NoteInfo noteInfo;

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public static class NoteInfo {

        /**
         * The JSON key is the same as the outer field's, one level deeper:
         * {"noteInfo":{"noteInfo":{...}}}.
         */
        @SerializedName("noteInfo")
        @Expose
        private Note noteInfo;
        @SerializedName("tag")
        @Expose
        private List<Tag_> tag;
        @SerializedName("productInfo")
        @Expose
        private ProductInfo productInfo;

        public Note getNoteInfo() {
            return noteInfo;
        }

        public List<Tag_> getTag() {
            return tag;
        }

        public ProductInfo getProductInfo() {
            return productInfo;
        }
    }

    public static class Note {

        @SerializedName("tags")
        @Expose
        private String tags;
        @SerializedName("note")
        @Expose
        private String note;
        @SerializedName("rank")
        @Expose
        private Integer rank;

        public String getTags() {
            return tags;
        }

        public String getNote() {
            return note;
        }

        public Integer getRank() {
            return rank;
        }
    }

    public static class Tag_ {

        @SerializedName("idTag")
        @Expose
        private Integer idTag;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("select")
        @Expose
        private boolean select;

        public Integer getIdTag() {
            return idTag;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public static class ProductInfo {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("idCurrency")
        @Expose
        private String idCurrency;
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("priceUnit")
        @Expose
        private String priceUnit;
        @SerializedName("idCity")
        @Expose
        private String idCity;
        @SerializedName("idDistrict")
        @Expose
        private String idDistrict;
        @SerializedName("street")
        @Expose
        private String street;

        public String getName() {
            return name;
        }

        public String getIdCurrency() {
            return idCurrency;
        }

        public double getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getIdCity() {
            return idCity;
        }

        public String getIdDistrict() {
            return idDistrict;
        }

        public String getStreet() {
            return street;
        }
    }
}

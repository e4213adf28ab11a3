/*
 * Carries a reply whose result is a list of submitted items. Each item has a type code, type name,
 * status, reviewer, note, date string and a RealItemInfo holding ID numbers, images and company
 * details. Every field is mapped by Gson's @SerializedName and marked @Expose, and numbers are
 * boxed Integers, so a missing key reads as null rather than 0. Callers walk getResult() to each
 * Result and then call getRealItemInfo(); each step may be null. Its RealItemInfo is a different
 * class from RealNameDataResponse.RealItemInfo despite the shared simple name, so imports must
 * pick the right one.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RealNameRoleResponse extends BaseResponse {
    /**
     * A boxed Integer, so it is null when absent, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName(value = "statusCode")
    @Expose
    private Integer statusCode;

    /**
     * Null, not empty, when the JSON has no result key.
     */
    @SerializedName(value = "result")
    @Expose
    private List<Result> result = null;


    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * An inner class, not static. Each Result holds a reference to an enclosing
     * RealNameRoleResponse, so one built by hand needs response.new Result().
     */
    public class Result {

        /**
         * The review fields note, reviewer and cdate sit on this same entry rather than in a
         * separate history list.
         */
        @SerializedName(value = "realItemStatus")
        @Expose
        private Integer realItemStatus;
        @SerializedName(value = "realItemInfo")
        @Expose
        private RealItemInfo realItemInfo;
        @SerializedName(value = "realItemType")
        @Expose
        private Integer realItemType;
        @SerializedName(value = "realItemTypeName")
        @Expose
        private String realItemTypeName;

        @SerializedName(value = "note")
        @Expose
        private String note;

        @SerializedName(value = "reviewer")
        @Expose
        private String reviewer;

        @SerializedName(value = "cdate")
        @Expose
        private String cdate;

        public Integer getRealItemType() {
            return realItemType;
        }

        public void setRealItemType(Integer realItemType) {
            this.realItemType = realItemType;
        }

        public String getRealItemTypeName() {
            return realItemTypeName;
        }

        public void setRealItemTypeName(String realItemTypeName) {
            this.realItemTypeName = realItemTypeName;
        }

        public RealItemInfo getRealItemInfo() {
            return realItemInfo;
        }

        public void setRealItemInfo(RealItemInfo realItemInfo) {
            this.realItemInfo = realItemInfo;
        }

        public Integer getRealItemStatus() {
            return realItemStatus;
        }

        public void setRealItemStatus(Integer realItemStatus) {
            this.realItemStatus = realItemStatus;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getReviewer() {
            return reviewer;
        }

        public void setReviewer(String reviewer) {
            this.reviewer = reviewer;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

    }

    /**
     * Also an inner class. Every field is a string that stays null when absent; a personal item
     * and a company item may each fill only part of them.
     */
    public class RealItemInfo {

        @SerializedName(value = "companyNumber")
        @Expose
        private String companyNumber;
        @SerializedName(value = "companyAddress")
        @Expose
        private String companyAddress;
        @SerializedName(value = "companyName")
        @Expose
        private String companyName;
        @SerializedName(value = "companyPhone")
        @Expose
        private String companyPhone;
        @SerializedName(value = "image2")
        @Expose
        private String image2;
        @SerializedName(value = "image2Description")
        @Expose
        private String image2Description;
        /**
         * Read it with idExpire2, as idNumber is read with idExpire. The two number and expiry
         * pairs are separate fields, and nothing here ties either pair to image1 or image2.
         */
        @SerializedName(value = "idNumber2")
        @Expose
        private String idNumber2;
        @SerializedName(value = "idExpire2")
        @Expose
        private String idExpire2;
        @SerializedName(value = "image1")
        @Expose
        private String image1;
        @SerializedName(value = "image1Description")
        @Expose
        private String image1Description;
        @SerializedName(value = "idNumber")
        @Expose
        private String idNumber;
        /**
         * Expiry kept as raw text; no date check happens here.
         */
        @SerializedName(value = "idExpire")
        @Expose
        private String idExpire;

        public String getImage1() {
            return image1;
        }

        public void setImage1(String image1) {
            this.image1 = image1;
        }

        public String getImage1Description() {
            return image1Description;
        }

        public void setImage1Description(String image1Description) {
            this.image1Description = image1Description;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getIdExpire() {
            return idExpire;
        }

        public void setIdExpire(String idExpire) {
            this.idExpire = idExpire;
        }


        public String getImage2() {
            return image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public String getImage2Description() {
            return image2Description;
        }

        public void setImage2Description(String image2Description) {
            this.image2Description = image2Description;
        }

        public String getIdNumber2() {
            return idNumber2;
        }

        public void setIdNumber2(String idNumber2) {
            this.idNumber2 = idNumber2;
        }

        public String getIdExpire2() {
            return idExpire2;
        }

        public void setIdExpire2(String idExpire2) {
            this.idExpire2 = idExpire2;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyNumber() {
            return companyNumber;
        }

        public void setCompanyNumber(String companyNumber) {
            this.companyNumber = companyNumber;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

    }
}

/*
 * Holds an identity review record. A Result groups one RealInfo summary, a list of RealItem
 * entries that each carry a RealItemInfo with identity data, images and a DisplayPosition, and a
 * list of HistoryNote review steps. No field carries @SerializedName or @Expose, so a reflective
 * parser fills it only when the JSON keys equal the Java field names exactly, capitals included.
 * Callers walk getResult(), then getRealItem(), then getRealItemInfo(), and any step may return
 * null when the JSON left that part out. No method here checks anything.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import java.util.List;

public class RealNameDataResponse extends BaseResponse {



    /**
     * A primitive int, so a missing statusCode reads as 0, not null. RealNameRoleResponse uses a
     * boxed Integer for the same key instead.
     */
    private int statusCode;

    /**
     * Null when the reply has no result object.
     */
    private Result result;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * A non-static inner class, unlike the nested classes after it. Each instance holds a hidden
     * reference to a RealNameDataResponse, so code elsewhere must write response.new Result() to
     * create one.
     */
    public class Result {

        private RealInfo realInfo;

        /**
         * Items in JSON array order. Null when the key is absent.
         */
        private List<RealItem> realItem;

        /**
         * Review history in JSON order; nothing here sorts it by cdate.
         */
        private List<HistoryNote> historyNote;

        public void setRealInfo(RealInfo realInfo) {
            this.realInfo = realInfo;
        }

        public RealInfo getRealInfo() {
            return realInfo;
        }

        public void setRealItem(List<RealItem> realItem) {
            this.realItem = realItem;
        }

        public List<RealItem> getRealItem() {
            return realItem;
        }

        public void setHistoryNote(List<HistoryNote> historyNote) {
            this.historyNote = historyNote;
        }

        public List<HistoryNote> getHistoryNote() {
            return historyNote;
        }

    }

    /**
     * Summary for the whole record. The three ints each read as 0 when their key is missing, and
     * the three strings stay null.
     */
    public static class RealInfo {


        private int typeID, idUser, realStatus;

        /**
         * cdate is kept as raw text and never parsed in this class.
         */
        private String userUUID,reviewer, cdate;

        public int getTypeID() {
            return typeID;
        }

        public void setTypeID(int typeID) {
            this.typeID = typeID;
        }

        public void setUserUUID(String userUUID) {
            this.userUUID = userUUID;
        }

        public String getUserUUID() {
            return userUUID;
        }

        public void setIdUser(int idUser) {
            this.idUser = idUser;
        }

        public int getIdUser() {
            return idUser;
        }

        public void setRealStatus(int realStatus) {
            this.realStatus = realStatus;
        }

        public int getRealStatus() {
            return realStatus;
        }

        public void setReviewer(String reviewer) {
            this.reviewer = reviewer;
        }

        public String getReviewer() {
            return reviewer;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getCdate() {
            return cdate;
        }

    }

    /**
     * One submitted item: a type code with its display name, a status code, and the item's details
     * in realItemInfo.
     */
    public static class RealItem {

        /**
         * Null when the JSON item has no realItemInfo object, so check it before calling its
         * getters.
         */
        private RealItemInfo realItemInfo;
        private int realItemType, realItemStatus;
        private String  realItemTypeName;

        public int getRealItemType() {
            return realItemType;
        }

        public void setRealItemType(int realItemType) {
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

        public int getRealItemStatus() {
            return realItemStatus;
        }

        public void setRealItemStatus(int realItemStatus) {
            this.realItemStatus = realItemStatus;
        }
    }

    /**
     * Details of one item. All sixteen strings are declared in one statement, and each stays null
     * when its key is missing. birth and idExpire are text, not dates.
     */
    public static class RealItemInfo {


        /**
         * Address starts with a capital, so name-based mapping needs the JSON key Address, while
         * its accessors are still named getAddress and setAddress.
         */
        private String image1, image1Description, idExpire, idNumber,lastName,firstName,birth,sex,country,
                county,secondCounty,Address,image2, image2Description, image3, image3Description;
        private  DisplayPosition displayPosition;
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
        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }
        public String getSecondCounty() {
            return secondCounty;
        }

        public void setSecondCounty(String secondCounty) {
            this.secondCounty = secondCounty;
        }
        public DisplayPosition getDisplayPosition() {
            return displayPosition;
        }

        public void setDisplayPosition(DisplayPosition displayPosition) {
            this.displayPosition = displayPosition;
        }
        public String getAddress() {
            return Address;
        }

        /**
         * The parameter is lowercase address and the field is capital Address, so the names differ
         * and no this. prefix is needed.
         */
        public void setAddress(String address) {
            Address = address;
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

        public void setImage3(String image3) {
            this.image3 = image3;
        }

        public String getImage3() {
            return image3;
        }

        public void setImage3Description(String image3Description) {
            this.image3Description = image3Description;
        }

        public String getImage3Description() {
            return image3Description;
        }

    }
    /**
     * A point held as two primitive doubles. A missing key reads as 0.0, which cannot be told
     * apart from a real coordinate of 0.0.
     */
    public static class DisplayPosition{
        /**
         * Capitalised field names, so name-based mapping expects the JSON keys Latitude and
         * Longitude exactly.
         */
        private double Latitude,Longitude;
        public double getLatitude() {
            return Latitude;
        }
        public void setLatitude(double latitude) {
            this.Latitude=latitude;
        }
        public double getLongitude() {
            return Longitude;
        }
        public void setLongitude(double longitude) {
            this.Longitude=longitude;
        }
    }
    /**
     * One review step with a status code, reviewer, note and cdate text. status reads as 0 when
     * its key is missing.
     */
    public static class HistoryNote {

        private int status;

        private String reviewer, cdate,note;

        public void setNote(String note) {
            this.note = note;
        }

        public String getNote() {
            return note;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setReviewer(String reviewer) {
            this.reviewer = reviewer;
        }

        public String getReviewer() {
            return reviewer;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getCdate() {
            return cdate;
        }

    }


}

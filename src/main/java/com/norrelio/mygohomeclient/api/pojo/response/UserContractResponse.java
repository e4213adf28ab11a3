/*
 * Maps a reply whose result key holds a list of Result entries, each describing one product and
 * property (uuids, name, type codes, district, city, images) together with a Contract. A Contract
 * groups ContractDetail documents into lists read from the sells, money, appointment and
 * certification keys. Each ContractDetail holds one document's metadata, such as file name, path,
 * preview path, size, extension, status, note, expiry date and licenseID, all as raw strings or
 * ints. Contract and ContractDetail implement Serializable so they can go through Java object
 * serialization; Result does not.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserContractResponse extends BaseResponse {
    /**
     * Null rather than empty when the reply lacks a result array.
     */
    @Expose
    @SerializedName(value = "result")
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class ContractDetail implements Serializable{
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        @Expose
        @SerializedName(value = "type")
        private String type;

        /**
         * Primitive int, so a missing year reads as 0.
         */
        @Expose
        @SerializedName(value = "year")
        private int year;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCdate() {
            return cdate;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPreviewPath() {
            return previewPath;
        }

        public void setPreviewPath(String previewPath) {
            this.previewPath = previewPath;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        @Expose
        @SerializedName(value = "name")
        private String name;
        @Expose
        @SerializedName(value = "cdate")
        private String cdate;
        /**
         * size is kept as a string exactly as sent; no numeric conversion is done here.
         */
        @Expose
        @SerializedName(value = "size")
        private String size;
        @Expose
        @SerializedName(value = "path")
        private String path;
        @Expose
        @SerializedName(value = "previewPath")
        private String previewPath;
        @Expose
        @SerializedName(value = "ext")
        private String ext;
        private int demoImageRes;

        public int getDemoImageRes() {
            return demoImageRes;
        }

        public void setDemoImageRes(int demoImageRes) {
            this.demoImageRes = demoImageRes;
        }
        /**
         * Passed through unchanged; an absent status reads as 0, the same as an explicit 0.
         */
        @Expose
        @SerializedName(value = "status")
        private int status;


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getExpirtyDate() {
            return expirtyDate;
        }

        public void setExpirtyDate(String expirtyDate) {
            this.expirtyDate = expirtyDate;
        }

        @Expose
        @SerializedName(value = "note")
        private String note;

        @Expose
        @SerializedName(value = "expirtyDate")
        private String expirtyDate;

        @Expose
        @SerializedName(value = "licenseID")
        private String licenseID;

        public String getLicenseID() {
            return licenseID;
        }

        public void setLicenseID(String licenseID) {
            this.licenseID = licenseID;
        }
    }
    /**
     * Each list starts null and stays null when its key is missing, so a contract may have some
     * lists and lack others; callers check each one before iterating.
     */
    public static class Contract implements Serializable{

        @Expose
        @SerializedName(value = "sells")
        private List<ContractDetail> sells = null;
        @Expose
        @SerializedName(value = "money")
        private List<ContractDetail> money = null;
        @Expose
        @SerializedName(value = "appointment")
        private List<ContractDetail> appointment = null;

        public List<ContractDetail> getCertification() {
            return certification;
        }

        public void setCertification(List<ContractDetail> certification) {
            this.certification = certification;
        }

        @Expose
        @SerializedName(value = "certification")
        private List<ContractDetail> certification = null;

        public List<ContractDetail> getSells() {
            return sells;
        }

        public void setSells(List<ContractDetail> sells) {
            this.sells = sells;
        }

        public List<ContractDetail> getMoney() {
            return money;
        }

        public void setMoney(List<ContractDetail> money) {
            this.money = money;
        }

        public List<ContractDetail> getAppointment() {
            return appointment;
        }

        public void setAppointment(List<ContractDetail> appointment) {
            this.appointment = appointment;
        }

    }
    public static class Result {
        @Expose
        @SerializedName(value = "contract")
        private Contract contract = null;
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

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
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

        @Expose
        @SerializedName(value = "landlord_uuid")
        private String landlordUuid;
        @Expose
        @SerializedName(value = "product_uuid")
        private String productUuid;
        @Expose
        @SerializedName(value = "property_uuid")
        private String propertyUuid;
        /**
         * Has no initializer, unlike contract, but both end up null when their key is missing.
         */
        @Expose
        @SerializedName(value = "imageUrl")
        private List<String> imageUrl;
        public List<String> getImageUrl() {
            return imageUrl;
        }
        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }
        @Expose
        @SerializedName(value = "name")
        private String name;
        /**
         * propertyType and roomType are primitive ints, so missing keys read as 0 and cannot be
         * told apart from an explicit 0.
         */
        @Expose
        @SerializedName(value = "property_type")
        private int propertyType;
        @Expose
        @SerializedName(value = "room_type")
        private int roomType;
        @Expose
        @SerializedName(value = "district")
        private String district;
        @Expose
        @SerializedName(value = "city")
        private String city;

        public Contract getContract() {
            return contract;
        }

        public void setContract(Contract contract) {
            this.contract = contract;
        }



    }
}

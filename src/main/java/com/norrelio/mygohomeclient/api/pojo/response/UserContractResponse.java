package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * result starts null, so an absent list reads null rather than empty.
 */
public class UserContractResponse extends BaseResponse {
    @a_2
    @c_2(a="result")
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One document entry inside a Contract list. It is Serializable with no declared
     * serialVersionUID, so the JVM derives one from the class shape. Adding or removing fields
     * makes previously serialized instances unreadable.
     */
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

        @a_2
        @c_2(a="type")
        private String type;

        @a_2
        @c_2(a="year")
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

        @a_2
        @c_2(a="name")
        private String name;
        @a_2
        @c_2(a="cdate")
        private String cdate;
        @a_2
        @c_2(a="size")
        private String size;
        @a_2
        @c_2(a="path")
        private String path;
        @a_2
        @c_2(a="previewPath")
        private String previewPath;
        @a_2
        @c_2(a="ext")
        private String ext;
        /**
         * Unlike its neighbours this field has no annotation. In the shown code it gets a value
         * only through setDemoImageRes and is 0 otherwise.
         */
        private int demoImageRes;

        public int getDemoImageRes() {
            return demoImageRes;
        }

        public void setDemoImageRes(int demoImageRes) {
            this.demoImageRes = demoImageRes;
        }
        /**
         * status and year are ints and read 0 when never set, so 0 cannot be told apart from an
         * absent value.
         */
        @a_2
        @c_2(a="status")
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

        @a_2
        @c_2(a="note")
        private String note;

        @a_2
        @c_2(a="expirtyDate")
        private String expirtyDate;

        @a_2
        @c_2(a="licenseID")
        private String licenseID;

        public String getLicenseID() {
            return licenseID;
        }

        public void setLicenseID(String licenseID) {
            this.licenseID = licenseID;
        }
    }
    /**
     * Groups ContractDetail lists by kind: sells, money, appointment and certification. Each one
     * starts null. Serializing a Contract also serializes these lists and their ContractDetail
     * items, which is why ContractDetail must stay Serializable.
     */
    public static class Contract implements Serializable{

        @a_2
        @c_2(a="sells")
        private List<ContractDetail> sells = null;
        @a_2
        @c_2(a="money")
        private List<ContractDetail> money = null;
        @a_2
        @c_2(a="appointment")
        private List<ContractDetail> appointment = null;

        public List<ContractDetail> getCertification() {
            return certification;
        }

        public void setCertification(List<ContractDetail> certification) {
            this.certification = certification;
        }

        @a_2
        @c_2(a="certification")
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
    /**
     * One product together with its contracts. This class is not Serializable, so Java
     * serialization of a Result throws NotSerializableException, while its Contract can be
     * serialized on its own.
     */
    public static class Result {
        @a_2
        @c_2(a="contract")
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

        @a_2
        @c_2(a="landlord_uuid")
        private String landlordUuid;
        @a_2
        @c_2(a="product_uuid")
        private String productUuid;
        @a_2
        @c_2(a="property_uuid")
        private String propertyUuid;
        /**
         * Declared without an initializer, unlike the other lists, but it is still null until set.
         */
        @a_2
        @c_2(a="imageUrl")
        private List<String> imageUrl;
        public List<String> getImageUrl() {
            return imageUrl;
        }
        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }
        @a_2
        @c_2(a="name")
        private String name;
        /**
         * propertyType and roomType are ints and read 0 when never set.
         */
        @a_2
        @c_2(a="property_type")
        private int propertyType;
        @a_2
        @c_2(a="room_type")
        private int roomType;
        @a_2
        @c_2(a="district")
        private String district;
        @a_2
        @c_2(a="city")
        private String city;

        public Contract getContract() {
            return contract;
        }

        public void setContract(Contract contract) {
            this.contract = contract;
        }



    }
}

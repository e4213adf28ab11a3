/*
 * Holds a contract object with two lists, appointment and certification, both made of the same
 * Certification record. Each record describes a file by type, name, extension and path, plus a
 * status, a note, a license ID and an expiry date. HouseDataResponse.Content reuses the nested
 * Contract type, so a listing's source can carry these same lists.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseContract extends BaseResponse {

    @SerializedName("contract")
    @Expose
    private Contract contract;

    public Contract getContract() {
        return contract;
    }

    /**
     * The only setter at the top level, letting callers replace the whole contract after parsing.
     */
    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public static class Contract {

        @SerializedName("appointment")
        @Expose
        private List<Certification> appointment;
        @SerializedName("certification")
        @Expose
        private List<Certification> certification;

        public List<Certification> getAppointment() {
            return appointment;
        }

        public List<Certification> getCertification() {
            return certification;
        }
    }

    public static class Certification {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("ext")
        @Expose
        private String ext;
        @SerializedName("path")
        @Expose
        private String path;
        /**
         * Boxed Integer, so a missing status reads null rather than 0.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("note")
        @Expose
        private String note;
        @SerializedName("licenseID")
        @Expose
        private String licenseID;
        /**
         * The JSON key is exactly expirtyDate; a key spelled any other way is not picked up.
         */
        @SerializedName("expirtyDate")
        @Expose
        private String expirtyDate;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getExt() {
            return ext;
        }

        public String getPath() {
            return path;
        }

        public Integer getStatus() {
            return status;
        }

        public String getNote() {
            return note;
        }

        public String getLicenseID() {
            return licenseID;
        }

        public String getExpirtyDate() {
            return expirtyDate;
        }
    }
}

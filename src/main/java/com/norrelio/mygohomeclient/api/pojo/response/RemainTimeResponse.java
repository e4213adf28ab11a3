/*
 * Carries an order reply: a status code and one Result holding order identifiers, a minimum-lease
 * text, a remaining-time count and a ContactInfo. The ContactInfo holds dates, a name, phone
 * details, email, a tenant count and a down payment. Gson fills everything through
 * @SerializedName, and callers read it through getters; nothing is computed. Result and
 * ContactInfo are inner classes, so Java serialization of either one also writes the enclosing
 * RemainTimeResponse through its hidden outer reference.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemainTimeResponse extends BaseResponse implements Serializable {

    /**
     * A boxed Integer, so it is null when absent.
     */
    @SerializedName(value = "statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName(value = "result")
    @Expose
    private Result result;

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
     * An inner class, so one built by hand needs response.new Result().
     */
    public class Result implements Serializable {


        @SerializedName(value = "esafe_uuid")
        @Expose
        private String esafeUuid;

        @SerializedName(value = "contact_info")
        @Expose
        private ContactInfo contactInfo;


        @SerializedName(value = "id_order")
        @Expose
        private String idOrder;

        @SerializedName(value = "order_uuid")
        @Expose
        private String orderUuid;

        /**
         * Text, not a number, so a caller must parse it before doing any arithmetic with it.
         */
        @SerializedName(value = "min_lease")
        @Expose
        private String minLease;

        /**
         * A primitive int, so a missing remain_time reads as 0, the same as a real zero. This
         * class does not fix its unit.
         */
        @SerializedName(value = "remain_time")
        @Expose
        private int remainTime;

        public String getIdOrder() {
            return idOrder;
        }

        public void setIdOrder(String idOrder) {
            this.idOrder = idOrder;
        }

        public String getOrderUuid() {
            return orderUuid;
        }

        public void setOrderUuid(String orderUuid) {
            this.orderUuid = orderUuid;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public String getMinLease() {
            return minLease;
        }

        public void setMinLease(String minLease) {
            this.minLease = minLease;
        }

        public String getEsafeUuid() {
            return esafeUuid;
        }

        public void setEsafeUuid(String esafeUuid) {
            this.esafeUuid = esafeUuid;
        }

        public ContactInfo getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(ContactInfo contactInfo) {
            this.contactInfo = contactInfo;
        }
    }

        /**
         * A member of RemainTimeResponse itself, not of Result, whatever the indentation suggests,
         * so refer to it as RemainTimeResponse.ContactInfo. As an inner class, it also needs an
         * enclosing response to be created by hand.
         */
        public class ContactInfo implements Serializable {

            /**
             * Start and end dates stay raw strings. Nothing checks their format or that the start
             * comes before the end.
             */
            @SerializedName(value = "start_date")
            @Expose
            private String startDate;
            @SerializedName(value = "end_date")
            @Expose
            private String endDate;

            @SerializedName(value = "name")
            @Expose
            private String name;
            @SerializedName(value = "mobilePhone")
            @Expose
            private String mobilePhone;

            /**
             * The dialling code is an Integer, apart from mobilePhone, which is a String. A
             * leading zero in the phone number survives, while one in the code would be lost.
             */
            @SerializedName(value = "countryPhoneCode")
            @Expose
            private Integer countryPhoneCode;

            @SerializedName(value = "email")
            @Expose
            private String email;

            /**
             * numOfTenant and downPayment are boxed Integers that stay null when the JSON omits
             * them.
             */
            @SerializedName(value = "numOfTenant")
            @Expose
            private Integer numOfTenant;

            @SerializedName(value = "downPayment")
            @Expose
            private Integer downPayment;

            public Integer getDownPayment() {
                return downPayment;
            }

            public void setDownPayment(Integer downPayment) {
                this.downPayment = downPayment;
            }

            public Integer getNumOfTenant() {
                return numOfTenant;
            }

            public void setNumOfTenant(Integer numOfTenant) {
                this.numOfTenant = numOfTenant;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getCountryPhoneCode() {
                return countryPhoneCode;
            }

            public void setCountryPhoneCode(Integer countryPhoneCode) {
                this.countryPhoneCode = countryPhoneCode;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

        }
    }

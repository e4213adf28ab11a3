/*
 * Holds a reply whose message object gives a numeric record id and four numeric codes, one each
 * for an ID card, a real name, a current address and a registered address. Gson fills it through
 * @SerializedName, and callers read getMessage() and then each code.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RealNameStatusResponse extends BaseResponse {
    /**
     * Null when the reply has no message object.
     */
    @SerializedName(value = "message")
    @Expose
    private Message message;


    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * An inner class whose fields are all boxed Integers. A missing code is null, and
     * auto-unboxing it into an int throws.
     */
    public class Message {
        /**
         * This is the only snake_case key here. The other four keys are camelCase and must match
         * exactly.
         */
        @SerializedName(value = "id_real")
        @Expose
        private Integer idReal;


        @SerializedName(value = "idCard")
        @Expose
        private Integer idCard;
        @SerializedName(value = "realName")
        @Expose
        private Integer realName;
        @SerializedName(value = "currentAddress")
        @Expose
        private Integer currentAddress;
        @SerializedName(value = "registeredAddress")
        @Expose
        private Integer registeredAddress;

        public Integer getIdReal() {
            return idReal;
        }

        public void setIdReal(Integer idReal) {
            this.idReal = idReal;
        }

        public Integer getIdCard() {
            return idCard;
        }

        public void setIdCard(Integer idCard) {
            this.idCard = idCard;
        }

        public Integer getRealName() {
            return realName;
        }

        public void setRealName(Integer realName) {
            this.realName = realName;
        }

        public Integer getCurrentAddress() {
            return currentAddress;
        }

        public void setCurrentAddress(Integer currentAddress) {
            this.currentAddress = currentAddress;
        }

        public Integer getRegisteredAddress() {
            return registeredAddress;
        }

        public void setRegisteredAddress(Integer registeredAddress) {
            this.registeredAddress = registeredAddress;
        }
    }
}

/*
 * List of bank accounts returned under result, each entry holding bank codes, names, the account
 * and an image reference as strings.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * Only the entry type implements Serializable, so single accounts can be written with Java
     * serialization while BankResponse itself cannot; all its fields are strings, which serialize
     * as well.
     */
    public static class Result implements Serializable {

        @SerializedName("bankNumber")
        @Expose
        private String bankNumber;
        @SerializedName("bankSubNumber")
        @Expose
        private String bankSubNumber;
        @SerializedName("bankName")
        @Expose
        private String bankName;
        @SerializedName("bankAccount")
        @Expose
        private String bankAccount;
        @SerializedName("bankAccountName")
        @Expose
        private String bankAccountName;
        @SerializedName("bankImage")
        @Expose
        private String bankImage;

        public String getBankNumber() {
            return bankNumber;
        }

        public String getBankSubNumber() {
            return bankSubNumber;
        }

        /**
         * The one setter in the entry, so bankSubNumber is the only value client code can rewrite
         * after Gson fills the rest.
         */
        public void setBankSubNumber(String bankSubNumber) {
            this.bankSubNumber = bankSubNumber;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getBankAccountName() {
            return bankAccountName;
        }

        public String getBankImage() {
            return bankImage;
        }
    }
}

/*
 * Request body with a user id and an account number, both strings that are set through setters
 * only.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class DeleteBankRequest {

    private String userUUID;
    private String accountNumber;

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}

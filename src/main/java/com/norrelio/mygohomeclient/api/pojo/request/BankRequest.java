/*
 * Request body for a user's bank account: bank and branch numbers, account name, account number
 * and an image url. bankAccountOld is a second account string, set apart from bankAccount. With
 * setters only, any field left unset stays null.
 */
package com.norrelio.mygohomeclient.api.pojo.request;

public class BankRequest {

    private String userUUID;
    private String bankNumber;
    private String bankSubNumber;
    private String accountName;
    private String bankAccount;
    private String bankAccountOld;
    private String imageUrl;

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setBankSubNumber(String bankSubNumber) {
        this.bankSubNumber = bankSubNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankAccountOld(String bankAccountOld) {
        this.bankAccountOld = bankAccountOld;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

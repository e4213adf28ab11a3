/*
 * Response body holding an account and a password string on top of whatever BaseResponse provides;
 * the accessors only store and return those two values.
 */
package com.norrelio.mygohomeclient.api.pojo.model;

import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

public class CreateImIdResponse extends BaseResponse{
    private String Account;
    private String Password;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}

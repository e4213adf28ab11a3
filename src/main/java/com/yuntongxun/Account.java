/*
 * Mutable holder of the sign-in values that SdkManager.init passes to ECInitParams. Only accountId
 * is set by the constructor.
 */
package com.yuntongxun;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * IM account used to sign in to the SDK: account id, app id, password and the authentication type.
 */
public final class Account {

    public String accountId;
    public String appId;
    public String password;
    public ECInitParams.LoginAuthType authType;

    public Account(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns this so calls can be chained.
     */
    public Account setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }
}

// Stand-in for the IM/VoIP SDK's ECInitParams (the SDK and its cloud are not served); only the members this app calls.
package com.yuntongxun.ecsdk;

/** Sign-in parameters for {@link ECDevice#login}. */
public class ECInitParams {

    public enum LoginAuthType {
        PASSWORD_AUTH
    }

    final String userId;
    final String appKey;
    final String password;
    final LoginAuthType authType;

    public ECInitParams(String userId, String appKey, String password, LoginAuthType authType) {
        this.userId = userId;
        this.appKey = appKey;
        this.password = password;
        this.authType = authType;
    }
}

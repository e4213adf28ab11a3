/*
 * Sets up the in-app messaging account. createImAccount asks the backend through Retrofit for a
 * new account, stores the returned account and password in UserPrefs and then logs in with them,
 * while loginIm can also be called directly with stored credentials. Login configures the SDK
 * account for password authentication, hands it to CallLauncher and then initialises the SDK with
 * the application instance.
 */
package com.norrelio.mygohomeclient.Utility;

import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.pojo.model.CreateImIdResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.Account;
import com.yuntongxun.CallLauncher;
import com.yuntongxun.SdkManager;
import com.yuntongxun.ecsdk.ECInitParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ImAccountManager {

    public static void createImAccount() {
        ImApiAdapter.createImId().enqueue(new Callback<CreateImIdResponse>() {
            @Override
            public void onResponse(Call<CreateImIdResponse> call, Response<CreateImIdResponse> response) {
                // Only a successful HTTP status is handled; error responses and network failures
                // (onFailure is empty) leave the stored credentials unchanged, and no login
                // happens.
                if (response.isSuccessful()) {
                    UserPrefs.setImUserId(response.body().getAccount());
                    UserPrefs.setImUserToken(response.body().getPassword());
                    loginIm(response.body().getAccount(), response.body().getPassword());
                }
            }

            @Override
            public void onFailure(Call<CreateImIdResponse> call, Throwable t) {
            }
        });
    }

    public static void loginIm(String account, String password){
        Account mAccount = new Account(account);
        mAccount.password = password;
        Logger.logInfo();
        mAccount.appId = "YOUR_IM_APP_ID";
        mAccount.authType = ECInitParams.LoginAuthType.PASSWORD_AUTH;
        // The account is handed to CallLauncher before the SDK is initialised.
        CallLauncher.setAccount(mAccount);
        SdkManager.init(BaseApplication.getInstance());
    }
}

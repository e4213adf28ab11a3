package com.norrelio.mygohomeclient.Utility;

import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.api.ApiAdapter.ImApiAdapter;
import com.norrelio.mygohomeclient.api.pojo.model.CreateImIdResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.yuntongxun.a_2;
import com.yuntongxun.b_2;
import com.yuntongxun.d_2;
import com.yuntongxun.ecsdk.ECInitParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ImAccountManager {

    /**
     * Requests new IM credentials, stores them in UserPrefs, then logs in with them. Failures and
     * unsuccessful responses are ignored, with no retry and no callback.
     */
    public static void createImAccount() {
        ImApiAdapter.createImId().enqueue(new Callback<CreateImIdResponse>() {
            @Override
            public void onResponse(Call<CreateImIdResponse> call, Response<CreateImIdResponse> response) {
                if (response.isSuccessful()) {
                    UserPrefs.setImAccount(response.body().getAccount());
                    UserPrefs.setImPassword(response.body().getPassword());
                    loginIm(response.body().getAccount(), response.body().getPassword());
                }
            }

            @Override
            public void onFailure(Call<CreateImIdResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sets up password authentication only. The application instance, not a caller context, is
     * passed on.
     */
    public static void loginIm(String account, String password){
        b_2 mAccount = new b_2(account);
        mAccount.e = password;
        Logger.logInfo();
        mAccount.c = "YOUR_IM_APP_ID";
        mAccount.f = ECInitParams.LoginAuthType.PASSWORD_AUTH;
        a_2.a(mAccount);
        d_2.a(BaseApplication.getInstance());
    }
}

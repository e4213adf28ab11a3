/*
 * Covers the sign-up steps of sending an SMS code, verifying the code and setting a password, each
 * as a Retrofit Call on one RegisterApiService proxy that carries the session token. The phone
 * number and region for the SMS step are read from UserPrefs rather than passed in, so they need
 * to be stored before signUpSendSms is called.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.RegisterApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.request.SignUpPasswordRequest;
import com.norrelio.mygohomeclient.api.pojo.request.SignUpPhoneNumberRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class RegisterApiAdapter extends BaseApiAdapter {
    private static RegisterApiService registerApiService;

    private static RegisterApiService getService() {
        if (registerApiService == null) {
            // Double-checked lazy creation, locked on UserApiAdapter.class like most adapters
            // here.
            synchronized (UserApiAdapter.class) {
                if (registerApiService == null) {
                    registerApiService = MyGoLiveClient.getClient().create(RegisterApiService.class);
                }
            }
        }
        return registerApiService;
    }

    /**
     * Send Register Sms
     */
    public static Call<BaseResponse> signUpSendSms(){
        // The body is built from UserPrefs.getPhone() and UserPrefs.getRegion() when this method
        // runs; the caller passes nothing.
        return getService().signUpSendSms(getToken(), new SignUpPhoneNumberRequest(UserPrefs.getPhone(),UserPrefs.getRegion()));
    }

    public static Call<VerificationCodeResponse> smsVerify(String verificationCode){
        return getService().smsVerify(verificationCode,getToken());
    }

    public static Call<VerificationCodeResponse> setPassword(String password1,String password2){
        // Both passwords go into SignUpPasswordRequest unchanged, in the order given; this method
        // does not check that they match.
        return getService().setPassword(getToken(), new SignUpPasswordRequest(password1,password2));
    }
}

/*
 * Retrofit endpoints for sign-up: ask the server to text a code to a phone number, check that code
 * by placing it in the URL path, then submit the password. Each method returns a Call that has not
 * yet run, and takes its headers from the caller.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.SignUpPasswordRequest;
import com.norrelio.mygohomeclient.api.pojo.request.SignUpPhoneNumberRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RegisterApiService {
    /**
     * Prefix that every path below begins with; the annotations spell it out in full rather than
     * reading this constant.
     */
    final String Controller = "/api/register";
    //會員註冊

    //把電話號碼給伺服器 ， 要求發送帶有驗證碼的簡訊
    @POST("/api/register/sms")
    Call<BaseResponse> signUpSendSms(@HeaderMap Map<String, String> headers, @Body SignUpPhoneNumberRequest signUpPhoneNumberRequest);

    //把簡訊驗證碼帶到 URI 裡交給伺服器驗證
    @GET("/api/register/sms/{verifyCode}")
    Call<VerificationCodeResponse> smsVerify(@Path("verifyCode") String verifyCode, @HeaderMap Map<String, String> headers);


    /**
     * Last sign-up step; its reply is parsed into the same VerificationCodeResponse type as the
     * code check.
     */
    @POST("/api/register/password")
    Call<VerificationCodeResponse> setPassword(@HeaderMap Map<String, String> headers, @Body SignUpPasswordRequest signUpPasswordRequest);
}

/*
 * Retrofit endpoints for account work: SMS or password login, profile, contract and avatar, bank
 * details, real-name data, password recovery and change, block list, roles, chat order info and a
 * web verification code. Several pairs share one URL and HTTP method and differ only in the
 * request body class. Java overload resolution on the argument type decides which body object is
 * serialized. Each method returns an unstarted Call and takes its headers from the caller. Deletes
 * that carry a body use @HTTP with hasBody set, since Retrofit's @DELETE allows no body.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.BankRequest;
import com.norrelio.mygohomeclient.api.pojo.request.BlockRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ChangePasswordRequest;
import com.norrelio.mygohomeclient.api.pojo.request.CreateRolesRequest;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteBankRequest;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteRealNameRequest;
import com.norrelio.mygohomeclient.api.pojo.request.MyGoAskVerifyCodeRequest;
import com.norrelio.mygohomeclient.api.pojo.request.MyGoForgotPwdRequest;
import com.norrelio.mygohomeclient.api.pojo.request.RealNameCertificationRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ResetPasswordRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ResetPasswordVerificationCodeEmailRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ResetPasswordVerificationCodePhoneRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ResetPasswordVerificationCodeRequest;
import com.norrelio.mygohomeclient.api.pojo.request.SignInByPhoneRequest;
import com.norrelio.mygohomeclient.api.pojo.request.SignUpPasswordRequest;
import com.norrelio.mygohomeclient.api.pojo.request.SignUpPhoneNumberRequest;
import com.norrelio.mygohomeclient.api.pojo.request.UpdateUserRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BlockListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.CreateRolesResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ImOrderInfoResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RealNameRoleResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ResetPasswordResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RolesResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserContractResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.api.pojo.response.VerificationCodeResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Path values go in as given. The uuid parameters are Strings except in the two real-name GETs,
 * which take an int, so 42 becomes the segment "42". getRealNameRoleData keeps ?certItem=true
 * inside its path string, so that query goes out on every call and the Path value fills only the
 * segment before it. Password recovery runs as steps: POST password/request to ask for a code by
 * email or phone, PUT the same path to check the code, then PUT password.
 */
public interface UserApiService {
    /**
     * Prefix that every path below begins with; the annotations repeat it in full. Fields declared
     * in an interface are implicitly public static final, so the final modifier changes nothing.
     */
    final String Controller = "/api/user";
    //會員登入

    //用電話登入 ， 要求傳送簡訊
    @POST("/api/user/login/sms")
    Call<BaseResponse> logInSendSms(@HeaderMap Map<String, String> headers, @Body SignUpPhoneNumberRequest signUpPhoneNumberRequest);

    //把簡訊驗證碼交給伺服器驗證
    //@Path("verifyCode") String verifyCode 把驗證碼帶到 URI 裡
    @GET("/api/user/login/sms/{verifyCode}")
    Call<VerificationCodeResponse> logInSmsVerify(@Path("verifyCode") String verifyCode, @HeaderMap Map<String, String> headers);

    //登入
    @POST("/api/user/login")
    Call<VerificationCodeResponse> logIn(@HeaderMap Map<String, String> headers, @Body SignUpPasswordRequest signUpPasswordRequest);


    //使用電話號碼登入
    @POST("/api/user/login")
    Call<VerificationCodeResponse> logIn(@HeaderMap Map<String, String> headers, @Body SignInByPhoneRequest signInByPhoneRequest);


    //取得 User Profile
    @GET("/api/user/info/{userUuid}")
    Call<UserProfileResponse> getUserProfile(@Path("userUuid") String userUuid, @HeaderMap Map<String, String> headers);

    //取得 User Contract
    @GET("/api/user/contract/{userUuid}")
    Call<UserContractResponse> getContract(@Path("userUuid") String userUuid, @HeaderMap Map<String, String> headers);

    //更新 User Photo
    @Multipart
    @PUT("/api/user/avatar")
    Call<BaseResponse> updateUserPhoto(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> picture);


    //更新使用者資料
    @PUT("/api/user")
    Call<BaseResponse> updateUser(@HeaderMap Map<String, String> headers, @Body UpdateUserRequest updataUserRequest);


    /**
     * The block list has two endpoints on this one path. GET here reads it, and block further down
     * POSTs a BlockRequest to it, so Retrofit tells them apart only by the HTTP method. Unlike the
     * profile, contract and bank lookups, no user uuid is placed in the path, so the path alone
     * names no user.
     */
    @GET("/api/user/blockList")
    Call<BlockListResponse> getBlockList(@HeaderMap Map<String, String> headers);


    //銀行資料 （拿取）
    @GET("/api/user/bank/{userUUID}")
    Call<BankResponse> getBank(@Path("userUUID") String userUUID, @HeaderMap Map<String, String> headers);

    //銀行資料 （新增）
    @POST("/api/user/bank")
    Call<BaseResponse> postBank(@Body BankRequest bankRequest, @HeaderMap Map<String, String> headers);

    //銀行資料 （修改）
    @PUT("/api/user/bank")
    Call<BaseResponse> editBank(@Body BankRequest bankRequest, @HeaderMap Map<String, String> headers);

    //銀行資料 （刪除）
    @HTTP(method = "DELETE", path = "/api/user/bank", hasBody = true)
    Call<BaseResponse> deleteBank(@Body DeleteBankRequest deleteBankRequest, @HeaderMap Map<String, String> headers);


    //實名制 取得個人資料
    @GET("/api/user/real/{userUuid}")
    Call<RealNameDataResponse> getRealNameData(@Path("userUuid") int userUuid, @HeaderMap Map<String, String> headers);

    //實名制 取得個人資料 （含認證項目）
    @GET("/api/user/real/{userUuid}?certItem=true")
    Call<RealNameRoleResponse> getRealNameRoleData(@Path("userUuid") int userUuid, @HeaderMap Map<String, String> headers);

    //實名制 上傳個人資料
    @POST("/api/user/real")
    Call<BaseResponse> sendRealNameData(@Body RealNameCertificationRequest realNameCertificationRequest, @HeaderMap Map<String, String> headers);

    //實名制 修改個人資料
    @PUT("/api/user/real")
    Call<BaseResponse> editRealNameData(@Body RealNameCertificationRequest realNameCertificationRequest, @HeaderMap Map<String, String> headers);

    //實名制 刪除個人資料
    @HTTP(method = "DELETE", path = "/api/user/real", hasBody = true)
    Call<BaseResponse> deleteRealName(@Body DeleteRealNameRequest deleteRealNameRequest, @HeaderMap Map<String, String> headers);



    //會員忘記密碼     和      會員更改密碼
    //要求 verify code （Email）
    @POST("/api/user/password/request")
    Call<BaseResponse> resetPasswordRequestVerificationCode(@HeaderMap Map<String, String> headers, @Body ResetPasswordVerificationCodeEmailRequest resetPasswordRequest);

    //要求 verify code （電話）
    @POST("/api/user/password/request")
    Call<BaseResponse> resetPasswordRequestVerificationCode(@HeaderMap Map<String, String> headers, @Body ResetPasswordVerificationCodePhoneRequest resetPasswordRequest);

    //確認輸入的 verifyCode 有沒有符合
    @PUT("/api/user/password/request")
    Call<VerificationCodeResponse> resetPasswordVerificationCode(@HeaderMap Map<String, String> headers, @Body ResetPasswordVerificationCodeRequest resetPasswordVerificationCodeRequest);

    //修改密碼
    @PUT("/api/user/password")
    Call<ResetPasswordResponse> resetPassword(@HeaderMap Map<String, String> headers, @Body ResetPasswordRequest resetPasswordRequest);


    //Blacklist
    @POST("/api/user/blockList")
    Call<BaseResponse> block(@Body BlockRequest blockData, @HeaderMap Map<String, String> headers);


    //密碼更新
    @PUT("/api/user/newPassword")
    Call<BaseResponse> changePassword(@HeaderMap Map<String, String> headers, @Body ChangePasswordRequest changePasswordRequest);


    //建立會員角色
    @PUT("/api/user/roles")
    Call<CreateRolesResponse> createRoles(@HeaderMap Map<String, String> headers, @Body CreateRolesRequest createRolesRequest);


    //取得聊天用的訂單資訊
    @GET("/api/user/im/orderInfo/{userUuid}/{productUuid}")
    Call<ImOrderInfoResponse> getOrderInfo(@Path("userUuid") String userUuid,
                                           @Path("productUuid") String productUuid,
                                           @HeaderMap Map<String, String> headers);


    //取得會員角色
    @GET("/api/user/roles/{userUuid}")
    Call<RolesResponse> getRoles(@HeaderMap Map<String, String> headers, @Path("userUuid") String userUuid);

    //MyGoWeb 確認驗證碼
    @PUT("/api/user/mygoweb/request")
    Call<VerificationCodeResponse> setMyGoVerify(@Body MyGoForgotPwdRequest forgotPwdData, @HeaderMap Map<String, String> headers);

    //MyGoWeb 要求驗證碼
    @POST("/api/user/mygoweb/request")
    Call<BaseResponse> requestMyGoVerify(@Body MyGoAskVerifyCodeRequest askVerifyData, @HeaderMap Map<String, String> headers);

}

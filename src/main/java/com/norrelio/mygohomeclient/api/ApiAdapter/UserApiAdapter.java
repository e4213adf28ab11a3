/*
 * Static facade over UserApiService covering sign-in, password reset, profile, photo upload,
 * real-name data, bank records, contracts and blocking. One lazily created service proxy is shared
 * by all methods, and each method returns an unexecuted Retrofit Call carrying the token from
 * getToken(). Many methods fill in user identity from UserPrefs instead of taking it as a
 * parameter, so the phone, region, uuid or user id stored there decides whose data is read or
 * changed. Argument order follows each service method: some take the token first, others last.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.UserApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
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
import com.norrelio.mygohomeclient.data.UserPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class UserApiAdapter extends BaseApiAdapter {

    private static UserApiService userApiService;

    /**
     * Same double-checked lazy creation as the shop adapter, locking on this class's monitor.
     * After the first call the proxy is returned without locking.
     */
    private static UserApiService getService() {
        if (userApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (userApiService == null) {
                    userApiService = MyGoLiveClient.getClient().create(UserApiService.class);
                }
            }
        }
        return userApiService;
    }

    /**
     * Email sign-in wraps both credentials in a SignUpPasswordRequest and posts them through the
     * same logIn service method as the phone overload below.
     */
    public static Call<VerificationCodeResponse> login(String email, String password) {
        return getService().logIn(getToken(), new SignUpPasswordRequest(email, password));
    }

    /**
     * Phone sign-in: only post comes from the caller. Phone number and region are read from
     * UserPrefs, so whatever values are stored there at call time are sent.
     */
    public static Call<VerificationCodeResponse> login(
            String post) {
        return getService().logIn(getToken(), new SignInByPhoneRequest(
                UserPrefs.getPhone(),
                UserPrefs.getRegion(),
                post));
    }

    /**
     * The phone and email reset requests call the same service method with different request
     * bodies. The email variant below sends only the address.
     */
    public static Call<BaseResponse> resetPasswordRequestVerificationCode(String phone, String region) {
        return getService().resetPasswordRequestVerificationCode(getToken(), new ResetPasswordVerificationCodePhoneRequest(phone, region));
    }

    public static Call<BaseResponse> resetPasswordRequestVerificationEmail(String email) {
        return getService().resetPasswordRequestVerificationCode(getToken(), new ResetPasswordVerificationCodeEmailRequest(email));
    }

    public static Call<VerificationCodeResponse> resetPasswordVerificationCode(String verificationCode) {
        return getService().resetPasswordVerificationCode(getToken(), new ResetPasswordVerificationCodeRequest(verificationCode));
    }

    /**
     * The account is chosen by the uuid held in UserPrefs at call time, not by a parameter.
     */
    public static Call<ResetPasswordResponse> resetPassword(String password) {
        return getService().resetPassword(getToken(), new ResetPasswordRequest(UserPrefs.getUuid(), password));
    }

    /**
     * All three password strings are forwarded unchanged. Nothing here checks that newPassword
     * equals confirmPassword, so that comparison is left to the caller or the server.
     */
    public static Call<BaseResponse> changePassword(String oldPassword, String newPassword, String confirmPassword) {
        return getService().changePassword(getToken(),
                new ChangePasswordRequest(
                        UserPrefs.getUuid(),
                        oldPassword,
                        newPassword,
                        confirmPassword));
    }

    public static Call<RolesResponse> getRoles(){
        return getService().getRoles(getToken(), UserPrefs.getUuid());
    }

    /**
     * Sends the stored uuid with the fixed value 8. Changing that constant changes which role is
     * requested.
     */
    public static Call<CreateRolesResponse> createRolesOwner(){
        return getService().createRoles(getToken(),
                new CreateRolesRequest(UserPrefs.getUuid(), 8));
    }

    /**
     * Starts SMS sign-in for the phone and region stored in UserPrefs. logInSmsVerify then submits
     * the received code and passes no phone number.
     */
    public static Call<BaseResponse> logInSendSms() {
        return getService().logInSendSms(getToken(), new SignUpPhoneNumberRequest(UserPrefs.getPhone(), UserPrefs.getRegion()));
    }

    public static Call<VerificationCodeResponse> logInSmsVerify(String verificationCode) {
        return getService().logInSmsVerify(verificationCode, getToken());
    }

    /**
     * Fetches the profile for the stored uuid. getOtherUserProfile below calls the same service
     * method with a uuid supplied by the caller.
     */
    public static Call<UserProfileResponse> getUserFrofile(){
        return getService().getUserProfile(UserPrefs.getUuid(), getToken());
    }

    public static Call<UserProfileResponse> getOtherUserProfile(String uuid) {
        return getService().getUserProfile(uuid, getToken());
    }

    public static Call<BaseResponse> updateUser(UpdateUserRequest request) {
        return getService().updateUser(
                getToken(),
                request);
    }

    /**
     * Uploads a profile photo as a multipart form of three parts built by the base adapter's
     * helpers: the stored user uuid as text, a category text of "1", and the image under the field
     * name "files".
     */
    public static Call<BaseResponse> updateUserPhoto(File file) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(toRequestBodyOfText("userUuid", UserPrefs.getUuid()));
        partList.add(toRequestBodyOfText("category", "1"));
        partList.add(toRequestBodyOfImageFile("files", file));
        return getService().updateUserPhoto(
                getToken(),
                partList);
    }

    /**
     * Both identifiers are passed through as given; unlike most methods here, nothing is read from
     * UserPrefs.
     */
    public static  Call<ImOrderInfoResponse> getUserOrder2Chat(String orderUuid, String userUuid) {
        return getService().getOrderInfo(
                orderUuid,
                userUuid,
                getToken()
        );
    }

    public static Call<BaseResponse> requestMyGoVerify(MyGoAskVerifyCodeRequest request){
        return getService().requestMyGoVerify(request, getToken());
    }

    public static Call<VerificationCodeResponse> setMyGoVerify(MyGoForgotPwdRequest request){
        return getService().setMyGoVerify(request, getToken());
    }

    //实名制

    public static Call<BaseResponse> sendRealNameData(RealNameCertificationRequest request) {
        return getService().sendRealNameData(request, getToken());
    }

    public static Call<BaseResponse> editRealNameData(RealNameCertificationRequest request){
        return getService().editRealNameData(request, getToken());
    }

    /**
     * The real-name lookups key on UserPrefs.getUserId(), while the bank and contract lookups
     * below key on getUuid(); these are two different stored values.
     */
    public static Call<RealNameDataResponse> getRealNameData(){
        return getService().getRealNameData(UserPrefs.getUserId(), getToken());
    }

    public static Call<RealNameRoleResponse> getRealNameRoleData(){
        return getService().getRealNameRoleData(UserPrefs.getUserId(), getToken());
    }


    public static Call<BaseResponse> postBank(BankRequest bankRequest){
        return getService().postBank(bankRequest, getToken());
    }

    /**
     * Reads bank records for the stored uuid. postBank, deleteBank and editBank send the caller's
     * request object as is.
     */
    public static Call<BankResponse> getBank(){
        return getService().getBank(UserPrefs.getUuid(), getToken());
    }

    public static Call<BaseResponse> deleteBank(DeleteBankRequest request){
        return getService().deleteBank(request, getToken());
    }

    public static Call<BaseResponse> deleteRealName(DeleteRealNameRequest request){
        return getService().deleteRealName(request, getToken());
    }

    public static Call<BaseResponse> editBank(BankRequest request){
        return getService().editBank(request, getToken());
    }

    public static Call<UserContractResponse> getContract(){
        return getService().getContract(UserPrefs.getUuid(), getToken());
    }

    //Block
    public static Call<BaseResponse> block(BlockRequest request){
        return getService().block(request,getToken());
    }

    /**
     * Sends no user identifier, only the token.
     */
    public static Call<BlockListResponse> getBlockList(){
        return getService().getBlockList(getToken());
    }
}

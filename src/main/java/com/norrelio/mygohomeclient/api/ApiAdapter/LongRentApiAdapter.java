/*
 * Turns long-rent actions into static wrappers that return Retrofit Call objects. These cover
 * landlord notes, reservations, booking management, the contract steps, chat contacts, contact
 * info, first-rent details and payment details. Every wrapper forwards its arguments to the
 * LongRentService method of the same name and adds the session token from the inherited
 * getToken(), so callers never pass the token themselves. Nothing goes over the network until the
 * caller executes or enqueues the returned Call. All wrappers share one service proxy, which is
 * built by the first wrapper call and reused after that.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.LongRentService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryReservationHouseResponse;
import com.norrelio.mygohomeclient.api.pojo.request.BookRefuseRequest;
import com.norrelio.mygohomeclient.api.pojo.request.BookUnavailableAllRequest;
import com.norrelio.mygohomeclient.api.pojo.request.BookUnavailableRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ChangeReservationDateRequest;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LandlordNoteRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentBookRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentCancelBookRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContactInfoRequest;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentContract;
import com.norrelio.mygohomeclient.api.pojo.request.LongRentDetailRequest;
import com.norrelio.mygohomeclient.api.pojo.response.AgreeRentDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageLandlordResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BookManageResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ContactListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ErrorResponse;
import com.norrelio.mygohomeclient.api.pojo.response.FirstRentDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.FirstRentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordMemoResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContactInfoResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LongRentContractResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PotentialCustomerResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PotentialPropertyResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ProductPaymentDetailsResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RemainTimeResponse;
import com.norrelio.mygohomeclient.api.pojo.response.WrittenContractResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LongRentApiAdapter extends BaseApiAdapter{
    /**
     * Shared Retrofit proxy for every wrapper in this class; it stays null until getService()
     * first runs and is then kept for the life of the class.
     */
    private static LongRentService longRentService;

    /**
     * Builds the proxy with double-checked locking. The outer null test skips the lock once the
     * proxy exists. The inner test, done while holding the class lock, stops two threads that both
     * saw null from each creating a proxy. Every public method comes through here, so only the
     * first API call pays the cost of creating the proxy from MyGoLiveClient.getClient().
     */
    private static LongRentService getService() {
        if (longRentService == null) {
            synchronized (LongRentApiAdapter.class) {
                if (longRentService == null) {
                    longRentService = MyGoLiveClient.getClient().create(LongRentService.class);
                }
            }
        }
        return longRentService;
    }


    public static Call<BaseResponse> addNote(LandlordNoteRequest landlordNoteRequest) {
        // The request object is passed as given and the token goes last; the returned Call has not
        // been executed yet.
        return getService().addNote(landlordNoteRequest,getToken());
    }

    public static Call<LandlordMemoResponse> getLandlordNote(int pageNum, int pageSize,String tenantId) {
        // Always sends the fixed type value "tenant" between the paging arguments and tenantId, so
        // this wrapper can only ask for that one kind of note; pageNum and pageSize are forwarded
        // with no default or range check.
        return getService().getLandlordNote(pageNum,pageSize,"tenant", tenantId,getToken());
    }

    public static Call<BaseResponse> updateNote(LandlordNoteRequest landlordNoteRequest) {
        return getService().updateNote(landlordNoteRequest,getToken());
    }

    public static Call<BaseResponse> book(LongRentBookRequest longRentBookRequest) {
        return getService().book(longRentBookRequest,getToken());
    }

    public static Call<QueryReservationHouseResponse> queryReservationHouse(int houseId) {
        return getService().queryReservationHouse(houseId,getToken());
    }

    public static Call<BaseResponse> cancelBook(LongRentCancelBookRequest longRentCancelBookRequest) {
        return getService().cancelBook(longRentCancelBookRequest,getToken());
    }

    public static Call<ErrorResponse> changeReservationDate(ChangeReservationDateRequest changeReservationDateRequest) {
        // Unlike book and cancelBook, the result is typed as ErrorResponse, so callers must read
        // the outcome through that type rather than BaseResponse.
        return getService().changeReservationDate(changeReservationDateRequest,getToken());
    }

    public static Call<BookManageResponse> bookManage(int page, int size) {
        // page and size are passed through unchanged; a zero or negative value is sent as is.
        return getService().bookManage(page, size,getToken());
    }

    public static Call<BaseResponse> bookUnavailable(BookUnavailableRequest bookUnavailableRequest) {
        return getService().bookUnavailable(bookUnavailableRequest,getToken());
    }

    public static Call<BaseResponse> bookRefuse(BookRefuseRequest bookRefuseRequest) {
        return getService().bookRefuse(bookRefuseRequest,getToken());
    }

    /**
     * 查看potential tab下的landlord信息
     */
    public static Call<BookManageLandlordResponse> bookManageLandlord(int page, int size) {
        return getService().bookManageLandlord(page,size,getToken());
    }

    public static Call<PotentialPropertyResponse> potentialProperty(String landlordId) {
        return getService().potentialProperty(landlordId,getToken());
    }

    public static Call<PotentialCustomerResponse> potentialCustomer(String roomIds) {
        // roomIds is a single String sent unchanged; if several rooms are meant, the caller has to
        // join them into one string before calling.
        return getService().potentialCustomer(roomIds,getToken());
    }

    public static Call<BaseResponse> bookUnavailableAll(BookUnavailableAllRequest bookUnavailableAllRequest) {
        return getService().bookUnavailableAll(bookUnavailableAllRequest,getToken());
    }

    /**
     * 第一步填写 Living Information
     */
    public static Call<ErrorResponse> rentContract(LongRentContract rentContract) {
        return getService().rentContract(rentContract,getToken());
    }

    /**
     * 第一步获取 Living Information
     */

    public static Call<LongRentContract> rentContract_1(String id,int reservationId,String token){
        // Sends two tokens. The caller's token argument fills the third slot and the session token
        // from getToken() follows it, so callers must supply their own token value in addition to
        // the one added here.
        return getService().rentContract_1(id,reservationId,token,getToken());
    }

    /**
     * 获取预览contract
     */

    public static Call<ResponseBody> rentContract_2(String docType,String fileName){
        // Returns a raw ResponseBody rather than a parsed object, so the caller must read and
        // close the stream; the same holds for rentContract_4 and previewContract.
        return getService().rentContract_2(docType,fileName,getToken());
    }
    /**
     * 获取长租合同
     */

    public static Call<ResponseBody> rentContract_4(String docType,String fileName, int type){
        // Works the same way as rentContract_2 and also forwards the extra int type unchanged,
        // ahead of the token.
        return getService().rentContract_4(docType,fileName,type,getToken());
    }

    /**
     * 第四步获取 长租合同
     */

    public static Call<LongRentContractResponse> rentContract_3(String orderType){
        // Only orderType comes from the caller; the first argument is always the literal
        // "uiContract".
        return getService().rentContract_3("uiContract", orderType,getToken());
    }

    /**
     * 预览长租合同
     */

    public static Call<ResponseBody> previewContract(LongRentContract rentContract){
        // Sends the whole LongRentContract as the body and gets raw bytes back instead of a parsed
        // response.
        return getService().previewContract(rentContract,getToken());
    }

    /**
     * 第二步
     */
    public static Call<ErrorResponse> rentContract_31(LongRentContract rentContract) {
        return getService().rentContract_31(rentContract,getToken());
    }

    /**
     * 第三步
     * 拒绝签名上传图片后取消订单
     */
    public static Call<ErrorResponse> block(LongRentContract rentContract){
        return getService().block(rentContract,getToken());
    }

    /**
     * 聊天获取ContactList
     */
    public static Call<ContactListResponse> getContactList(String contactUuid){
        return getService().getContactList(contactUuid,getToken());
    }

    public static Call<ErrorResponse> landlordReject(DeleteOrderRequest deleteOrderRequest) {
        return getService().landlordReject(deleteOrderRequest,getToken());
    }

    public static Call<AgreeRentDetailResponse> getAgreeRentDetail(String tenantId) {
        return getService().getAgreeRentDetail(tenantId,getToken());
    }

    public static Call<BaseResponse> agreedToRent(DeleteOrderRequest deleteOrderRequest) {
        return getService().agreedToRent(deleteOrderRequest,getToken());
    }

    public static Call<ErrorResponse> haveRead(String roomId,String contractId,int chatType){
        // The token goes first here, ahead of roomId, contractId and chatType. The argument order
        // follows the service signature, not the token-last pattern most wrappers in this class
        // use.
        return getService().haveRead(getToken(),roomId,contractId,chatType);
    }

    public static Call<BaseResponse> tenantCancelReservation(String orgServiceId) {
        // Puts the token first, like haveRead; orgServiceId is the only value the caller supplies.
        return getService().tenantCancelReservation(getToken(),orgServiceId);
    }

    public static Call<RemainTimeResponse> getRemainingTime(String contractId) {
        return getService().getRemainingTime(contractId,getToken());
    }

    /**
     * 获取第一步
     */
    public static Call<LongRentContactInfoResponse> getContactInfo(String houseId) {
        return getService().getContactInfo(houseId,getToken());
    }

    /**
     * 第一步put
     */
    public static Call<BaseResponse> putContactInfo(LongRentContactInfoRequest longRentContactInfoRequest) {
        return getService().putContactInfo(longRentContactInfoRequest,getToken());
    }

    public static Call<FirstRentResponse> getFirstRent(String houseId) {
        return getService().getFirstRent(houseId,getToken());
    }

    public static Call<FirstRentDetailResponse> postFirstRentDetail(LongRentDetailRequest longRentDetailRequest) {
        return getService().postFirstRentDetail(longRentDetailRequest,getToken());
    }

    public static Call<WrittenContractResponse> getWrittenContract(String serviceId) {
        return getService().getWrittenContract(serviceId,getToken());
    }

    public static Call<ErrorResponse> confirmWrittenContract(String summitContract, String signature) {
        // Token first, then summitContract and then signature; swapping the two strings would send
        // each value in the other's slot, because both have the same type.
        return getService().confirmWrittenContract(getToken(),summitContract,signature);
    }

    public static Call<ProductPaymentDetailsResponse> getProductPaymentDetails(String serviceId) {
        return getService().getProductPaymentDetails(serviceId,getToken());
    }
}

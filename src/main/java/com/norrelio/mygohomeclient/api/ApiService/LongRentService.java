/*
 * Declares the Retrofit endpoints for the long-rent flow. They cover booking viewings, contact
 * details, first rent payment, landlord notes, booking calendars, contracts and read-status flags.
 * Every method returns an unexecuted Call, so no request is sent until the caller runs execute or
 * enqueue on it. Each method also takes a header map, and every entry in it becomes a header on
 * that one request. All paths are built from the shared Controller prefix except block, and
 * several methods share one path and HTTP method, differing only in their parameters or in the
 * type the response body is converted into.
 */
package com.norrelio.mygohomeclient.api.ApiService;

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

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LongRentService {
    /**
     * Compile-time constant, which is why it can be concatenated inside the annotation values
     * below. Its leading slash makes each path resolve from the host root of the Retrofit base
     * URL, dropping any path segment the base URL carries.
     */
    String Controller = "/api/longRent";

    /**
     * The request object is serialized by the configured Retrofit converter as the POST body. The
     * same /book path also takes the DELETE from cancelBook, the GET from queryReservationHouse
     * and the PUT from changeReservationDate.
     */
    @POST(Controller + "/book")
    Call<BaseResponse> book(@Body LongRentBookRequest requestBody, @HeaderMap Map<String, String> header);

    /**
     * FormUrlEncoded is what allows the Field parameter, since Retrofit rejects Field without it.
     * The order UUID travels as an orderUUID form field in the PUT body, not in the URL.
     */
    @FormUrlEncoded
    @PUT(Controller + "/tenant/cancelReservation")
    Call<BaseResponse> tenantCancelReservation(@HeaderMap Map<String, String> header,
                                               @Field(value = "orderUUID") String orderUUID);

    /**
     * Retrofit's plain DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody true is used to send the cancel request object with a DELETE.
     */
    @HTTP(method = "DELETE", path = Controller + "/book", hasBody = true)
    Call<BaseResponse> cancelBook(@Body LongRentCancelBookRequest requestBody,
                                  @HeaderMap Map<String, String> header);

    /**
     * userType becomes a query parameter, and when it is null Retrofit leaves the parameter out of
     * the URL entirely.
     */
    @GET(Controller + "/contactList")
    Call<ContactListResponse> getContactList(@Query("userType") String userType,
                                             @HeaderMap Map<String, String> header);

    /**
     * The order UUID replaces the {orderUUID} segment and is URL-encoded by default. Retrofit
     * rejects a null value for a path parameter.
     */
    @GET(Controller + "/contactInfo/{orderUUID}")
    Call<LongRentContactInfoResponse> getContactInfo(@Path("orderUUID") String orderUUID,
                                                     @HeaderMap Map<String, String> header);

    /**
     * getContactInfo reads contact details by a path segment, while this update carries everything
     * in the request body and has no path parameter.
     */
    @PUT(Controller + "/contactInfo")
    Call<BaseResponse> putContactInfo(@Body LongRentContactInfoRequest requestBody,
                                      @HeaderMap Map<String, String> header);

    /**
     * 即時可約
     */
    @PUT(Controller + "/bookUnavaliableAll")
    Call<BaseResponse> bookUnavailableAll(@Body BookUnavailableAllRequest requestBody,
                                     @HeaderMap Map<String, String> header);

    /**
     * 指定日期不可約
     */
    @PUT(Controller + "/bookUnavaliable")
    Call<BaseResponse> bookUnavailable(@Body BookUnavailableRequest requestBody,
                                     @HeaderMap Map<String, String> header);

    /**
     * 拒絕預約
     */
    @PUT(Controller + "/bookRefuse")
    Call<BaseResponse> bookRefuse(@Body BookRefuseRequest requestBody,
                                     @HeaderMap Map<String, String> header);

    /**
     * 取得單一房源預約資訊
     */
    @GET(Controller + "/book")
    Call<QueryReservationHouseResponse> queryReservationHouse(@Query("bookID") int bookID,
                                                              @HeaderMap Map<String, String> header);

    /**
     * 編輯預約
     */
    @PUT(Controller + "/book")
    Call<ErrorResponse> changeReservationDate(@Body ChangeReservationDateRequest requestBody,
                                              @HeaderMap Map<String, String> header);

    /**
     * 房客取得第一次付款房租、管理費資訊
     */
    @GET(Controller + "/firstRent/{orderUUID}")
    Call<FirstRentResponse> getFirstRent(@Path("orderUUID") String orderUUID,
                                                @HeaderMap Map<String, String> header);

    /**
     * 房客填寫個人資訊資訊
     */
    @POST(Controller + "/firstRentDetail")
    Call<FirstRentDetailResponse> postFirstRentDetail(@Body LongRentDetailRequest requestBody,
                                                      @HeaderMap Map<String, String> header);

    /**
     * Like getFirstRent, it addresses the order through a path segment, so the UUID must be
     * non-null.
     */
    @GET(Controller + "/remainingTime/{orderUUID}")
    Call<RemainTimeResponse> getRemainingTime(@Path("orderUUID") String orderUUID,
                                              @HeaderMap Map<String, String> header);


    /**
     * Two methods are named landlordReject, and Java picks between them by argument types. This
     * one PUTs a DeleteOrderRequest body to /landlord/rejectOrder, while the String overload
     * issues a GET to /tenantInfo.
     */
    @PUT(Controller + "/landlord/rejectOrder")
    Call<ErrorResponse> landlordReject(@Body DeleteOrderRequest requestBody,
                                     @HeaderMap Map<String, String> header);

    /**
     * Sends the same DeleteOrderRequest body type as the PUT landlordReject, but to /agreedToRent
     * and expecting a BaseResponse back.
     */
    @PUT(Controller + "/agreedToRent")
    Call<BaseResponse> agreedToRent(@Body DeleteOrderRequest requestBody,
                                              @HeaderMap Map<String, String> header);

    /**
     * The two int values, groupID and productID, are always sent as query parameters. A null type
     * or tenantUUID is dropped from the URL.
     */
    @GET(Controller + "/note")
    Call<LandlordMemoResponse> getLandlordNote(@Query("groupID") int groupID,
                                               @Query("productID") int productID,
                                               @Query("type") String type,
                                               @Query("tenantUUID") String tenantUUID,
                                               @HeaderMap Map<String, String> header);

    /**
     * addNote POSTs and updateNote PUTs the same LandlordNoteRequest to /note, so the caller
     * chooses create or update by which method it calls. getLandlordNote reads from the same path.
     */
    @POST(Controller + "/note")
    Call<BaseResponse> addNote(@Body LandlordNoteRequest requestBody,
                                     @HeaderMap Map<String, String> header);

    /**
     * PUT counterpart of addNote, with the same body type and path.
     */
    @PUT(Controller + "/note")
    Call<BaseResponse> updateNote(@Body LandlordNoteRequest requestBody,
                               @HeaderMap Map<String, String> header);

    /**
     * Year and month are plain ints sent as query values with no range check here. For example, a
     * month of 13 reaches the server unchanged as month=13.
     */
    @GET(Controller + "/bookManage")
    Call<BookManageResponse> bookManage(@Query("year") int year,
                                      @Query("month") int month,
                                      @HeaderMap Map<String, String> header);

    /**
     * Same year and month query shape as bookManage, but under a landlord sub-path and converted
     * into a distinct response type.
     */
    @GET(Controller + "/bookManage/landlord")
    Call<BookManageLandlordResponse> bookManageLandlord(@Query("year") int year,
                                                 @Query("month") int month,
                                                 @HeaderMap Map<String, String> header);

    /**
     * type is the only filter, and a null value omits it from the query.
     */
    @GET(Controller + "/bookManage/potential/property")
    Call<PotentialPropertyResponse> potentialProperty(@Query("type") String type,
                                                      @HeaderMap Map<String, String> header);

    /**
     * productUUID is the only query value, and it is omitted when null.
     */
    @GET(Controller + "/bookManage/potential/tenant")
    Call<PotentialCustomerResponse> potentialCustomer(@Query("productUUID") String productUUID,
                                                   @HeaderMap Map<String, String> header);

    /**
     * 房客取得合約
     */
    @GET(Controller + "/rentContract")
    Call<LongRentContractResponse> rentContract_3(@Query("type") String type,
                                                  @Query("orderUUID") String orderUUID,
                                                    @HeaderMap Map<String, String> header);

    /**
     * 房東查看租賃合約
     */
    @GET(Controller + "/rentContract")
    Call<LongRentContract> rentContract_1(@Query("type") String type,
                                          @Query("productID") int productID,
                                          @Query("landlordUUID") String landlordUUID,
                                          @HeaderMap Map<String, String> header);

    /**
     * PUT to the same /rentContract path that the GET variants read and rentContract POSTs to.
     * LongRentContract serves here as a request body, while rentContract_1 receives the same type
     * as its response.
     */
    @PUT(Controller + "/rentContract")
    Call<ErrorResponse> rentContract_31(@Body LongRentContract requestBody,
                                                @HeaderMap Map<String, String> header);

    /**
     * Returns the raw OkHttp ResponseBody instead of a converted object, so the caller reads the
     * content itself and must close the body. timeZone is an int that is always sent alongside
     * type and orderUUID.
     */
    @GET(Controller + "/rentContract")
    Call<ResponseBody> rentContract_4(@Query("type") String type,
                                        @Query("orderUUID") String orderUUID,
                                        @Query("timeZone") int timeZone,
                                        @HeaderMap Map<String, String> header);

    /**
     * 房東查看租賃合約
     */
    @GET(Controller + "/rentContract")
    Call<ResponseBody> rentContract_2(@Query("type") String type,
                                      @Query("orderUUID") String orderUUID,
                                      @HeaderMap Map<String, String> header);

    /**
     * POST to the path that rentContract_31 PUTs to, with the same body type; both expect an
     * ErrorResponse back.
     */
    @POST(Controller + "/rentContract")
    Call<ErrorResponse> rentContract(@Body LongRentContract requestBody,
                                     @HeaderMap Map<String, String> header);


    /**
     * Posts contract data and gets back an unconverted ResponseBody, which the caller must consume
     * and close.
     */
    @POST(Controller + "/previewContract")
    Call<ResponseBody> previewContract(@Body LongRentContract requestBody,
                                     @HeaderMap Map<String, String> header);

    /**
     * Its absolute path bypasses the Controller prefix and targets a user route, while still
     * taking a LongRentContract as its body.
     */
    @POST("/api/user/blockList")
    Call<ErrorResponse> block(@Body LongRentContract requestBody,
                              @HeaderMap Map<String, String> header);

    /**
     * Sends two form fields in the PUT body. Retrofit skips a Field whose value is null, so a null
     * userType sends only orderUUID.
     */
    @FormUrlEncoded
    @PUT(Controller + "/confirmWrittenContract")
    Call<ErrorResponse> confirmWrittenContract(@HeaderMap Map<String, String> header,
                                               @Field(value = "orderUUID") String orderUUID,
                                               @Field(value = "userType") String userType);

    /**
     * 房客看到的產品
     */
    @GET(Controller + "/productPaymentDetails/{productUUID}")
    Call<ProductPaymentDetailsResponse> getProductPaymentDetails(@Path("productUUID") String productUUID,
                                         @HeaderMap Map<String, String> header);

    /**
     * This landlordReject overload is a GET to /tenantInfo that carries the order UUID as a query
     * value rather than a request body.
     */
    @GET(Controller + "/tenantInfo")
    Call<ErrorResponse> landlordReject(@Query("orderUUID") String orderUUID,
                                           @HeaderMap Map<String, String> header);

    /**
     * Order UUID fills the path segment of the landlord order-detail route.
     */
    @GET(Controller + "/landlord/orderDetail/{orderUUID}")
    Call<AgreeRentDetailResponse> getAgreeRentDetail(@Path("orderUUID") String orderUUID,
                                                     @HeaderMap Map<String, String> header);

    /**
     * Order UUID is sent as a query value, and it is omitted when null.
     */
    @GET(Controller + "/writtenContract")
    Call<WrittenContractResponse> getWrittenContract(@Query("orderUUID") String orderUUID,
                                                     @HeaderMap Map<String, String> header);


    /**
     * Sends three form fields, with the int orderStatus always included. Here the header map comes
     * first, but Retrofit binds parameters by their annotations, so the order only matters to
     * callers.
     */
    @FormUrlEncoded
    @PUT(Controller + "/realizeStatusChange")
    Call<ErrorResponse> haveRead(@HeaderMap Map<String, String> header,
                                 @Field(value = "orderUUID") String orderUUID,
                                 @Field(value = "userType") String userType,
                                 @Field(value = "orderStatus") int orderStatus);
}

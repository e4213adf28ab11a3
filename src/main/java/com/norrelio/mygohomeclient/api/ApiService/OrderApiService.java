/*
 * Declares Retrofit endpoints for orders. They fetch one order, list tenant and landlord orders by
 * stage, and create pre-orders. They also complete, cancel or delete orders, change dates and
 * status, and fetch exception, cancel, detail-check and random esafe number data. Each method
 * returns an unexecuted Call and sends its header map entries as request headers. Orders are
 * addressed by UUID, either as a query value as in getOrder or as a path segment as in the delete,
 * contact, cancel-info and esafe calls.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.OrderAddContactRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderChargeRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderCompleteRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDateRequest;
import com.norrelio.mygohomeclient.api.pojo.request.OrderDetailCheckRequest;
import com.norrelio.mygohomeclient.api.pojo.request.PreOrderRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderAddContactResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderCancelDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderChargeResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderCompleteResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDateResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderDetailCheckResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderEsafeNumberResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderExceptionResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListLandlordLivingResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.OrderResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PreOrderLongResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PreOrderShortResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderApiService {
    /**
     * Constant prefix that every path below is built from, resolved from the host root of the base
     * URL.
     */
    String Controller = "/api/order";

    /**
     * The bare Controller path is the URL, and a null orderUuid omits the query parameter.
     */
    @GET(Controller)
    Call<OrderResponse> getOrder(@Query("orderUuid") String orderUuid, @HeaderMap Map<String, String> header);

    /**
     * Tenant lists share OrderListResponse, while each landlord list uses
     * OrderListLandlordLivingResponse, even for the ordering and complete stages.
     */
    @GET(Controller+"/list/tenant/ordering")
    Call<OrderListResponse> getOrderingList(@HeaderMap Map<String, String> header);

    @GET(Controller+"/list/landlord/ordering")
    Call<OrderListLandlordLivingResponse> getLandlordOrderListOrdering(@HeaderMap Map<String, String> header);

    @GET(Controller+"/list/tenant/complete")
    Call<OrderListResponse> getCompleteList(@HeaderMap Map<String, String> header);

    @GET(Controller+"/list/landlord/complete")
    Call<OrderListLandlordLivingResponse> getLandlordOrderListComplete(@HeaderMap Map<String, String> header);

    @GET(Controller+"/list/landlord/living")
    Call<OrderListLandlordLivingResponse> getLandlordOrderListLiving(@HeaderMap Map<String, String> header);

    /**
     * preOrderShort and preOrderLong POST the same PreOrderRequest to the same path. They differ
     * only in the type the response body is converted into, so the caller picks which shape to
     * parse.
     */
    @POST(Controller)
    Call<PreOrderShortResponse> preOrderShort(@Body PreOrderRequest requestBody, @HeaderMap Map<String, String> header);

    @POST(Controller)
    Call<PreOrderLongResponse> preOrderLong(@Body PreOrderRequest requestBody, @HeaderMap Map<String, String> header);

    /**
     * Posts the completion request to /complete and converts the reply into OrderCompleteResponse.
     */
    @POST(Controller+"/complete")
    Call<OrderCompleteResponse> completeOrder(@Body OrderCompleteRequest requestBody, @HeaderMap Map<String, String> header);

    /**
     * deleteBeforeComplete sends a bodyless DELETE to /order/{uuid}, whereas deleteAfterComplete
     * targets /order/cancel/{uuid}.
     */
    @DELETE(Controller+"/{orderUuid}")
    Call<BaseResponse> deleteBeforeComplete(@Path("orderUuid") String orderUuid,
                                            @HeaderMap Map<String, String> header);

    /**
     * Reads from /contact/{uuid}, the same sub-path that addContact posts to.
     */
    @GET(Controller+"/contact/{orderUuid}")
    Call<OrderExceptionResponse> getException(@Path("orderUuid") String orderUuid,
                                            @HeaderMap Map<String, String> header);

    /**
     * Marked Deprecated, so compilers warn at call sites, but the endpoint stays declared and
     * callable.
     */
    @POST(Controller+"/contact")
    @Deprecated
    Call<OrderAddContactResponse> addContact(@Body OrderAddContactRequest requestBody, @HeaderMap Map<String, String> header);

    /**
     * Also Deprecated, and it posts an OrderChargeRequest to /charge.
     */
    @POST(Controller+"/charge")
    @Deprecated
    Call<OrderChargeResponse> getOrderCharge(@Body OrderChargeRequest requestBody, @HeaderMap Map<String, String> header);

    /**
     * Cancel-side DELETE on the separate /cancel/{uuid} path, without a body.
     */
    @DELETE(Controller+"/cancel/{orderUuid}")
    Call<BaseResponse> deleteAfterComplete(@Path("orderUuid") String orderUuid,
                                           @HeaderMap Map<String, String> header);

    /**
     * Date changes are sent as a PUT body and answered with an OrderDateResponse.
     */
    @PUT(Controller+"/date")
    Call<OrderDateResponse> updateOrderDate(@Body OrderDateRequest requestBody,
                                            @HeaderMap Map<String, String> header);

    /**
     * The order UUID fills the path under /list/cancelInfo.
     */
    @GET(Controller + "/list/cancelInfo/{orderUuid}")
    Call<OrderCancelDetailResponse> getCancelDetail(@Path("orderUuid") String orderUuid,
                                                    @HeaderMap Map<String, String> header);

    /**
     * FormUrlEncoded sends userUuid and the int userKind as form fields of the PUT. No order
     * identifier is passed, only these user fields.
     */
    @FormUrlEncoded
    @PUT(Controller+"/status")
    Call<BaseResponse> putStatus(@Field("userUuid") String userUuid,
                                 @Field("userKind") int userKind,
            @HeaderMap Map<String, String> header);

    /**
     * Posts an OrderDetailCheckRequest body and converts the reply into OrderDetailCheckResponse.
     */
    @POST(Controller+"/detailCheck")
    Call<OrderDetailCheckResponse> orderDetailCheck(@Body OrderDetailCheckRequest requestBody,
                                                    @HeaderMap Map<String, String> header);

    /**
     * productType is an int placed into the final path segment. For example, 2 yields
     * /api/order/esafe/random/{uuid}/2.
     */
    @GET(Controller+"/esafe/random/{orderUuid}/{productType}")
    Call<OrderEsafeNumberResponse> getEsafeNumber(@Path("orderUuid") String orderUuid,
                                                  @Path("productType") int productType,
                                                  @HeaderMap Map<String, String> header);
}

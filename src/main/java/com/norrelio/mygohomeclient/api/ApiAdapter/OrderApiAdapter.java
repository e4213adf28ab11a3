/*
 * Exposes order calls for tenants and landlords as static wrappers that return unexecuted Retrofit
 * Calls. These cover order detail, short- and long-rent pre-order data, the ordering, living and
 * complete lists, date changes, completion, deletion, check-in status, cancel detail, the Esafe
 * number and exceptions. Each wrapper forwards to one OrderApiService proxy, created on first use,
 * and passes the session token from getToken() as the last argument. The two wrappers marked
 * deprecated still build working Calls.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.OrderApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.request.ChangeOrderStatusRequest;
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

import retrofit2.Call;

public class OrderApiAdapter extends BaseApiAdapter {
    /**
     * Proxy shared by every wrapper in this class; it stays null until getService() first runs.
     */
    private static OrderApiService orderApiService;

    /**
     * Lazily creates the shared proxy using double-checked locking on UserApiAdapter.class, the
     * same monitor that several other adapters lock on.
     */
    private static OrderApiService getService() {
        if (orderApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (orderApiService == null) {
                    orderApiService = MyGoLiveClient.getClient().create(OrderApiService.class);
                }
            }
        }
        return orderApiService;
    }

    /**
     * 获取 订单详情
     */
    public static Call<OrderResponse> getOrder(String uuid) {
        return getService().getOrder(uuid,getToken());
    }

    /**
     * 删除订单
     */
    public static Call<BaseResponse> deleteAfterComplete(String uuid) {
        // Deletes by order uuid, whereas deleteBeforeComplete takes an orgServiceId, so the two
        // need different ids from the caller.
        return getService().deleteAfterComplete(uuid,getToken());
    }

    /**
     * 创建短租订单所需要接口
     */
    public static Call<PreOrderShortResponse> preOrderShort(PreOrderRequest preOrderShortRequest) {
        // preOrderShort and preOrderLong take the same PreOrderRequest type; they differ only in
        // the service method and the response type they return.
        return getService().preOrderShort(preOrderShortRequest,getToken());
    }

    /**
     * 创建长租订单所需要接口
     */
    public static Call<PreOrderLongResponse> preOrderLong(PreOrderRequest preOrderLongRequest) {
        return getService().preOrderLong(preOrderLongRequest,getToken());
    }


    /**
     * ordering
     * 获取ordering tab
     */
    public static Call<OrderListResponse> getOrderingList() {
        // Takes no paging or filter arguments; only the token is sent.
        return getService().getOrderingList(getToken());
    }

    /**
     * ordering , living, 修改日期
     */
    public static Call<OrderDateResponse> updateOrderDate(OrderDateRequest orderDateRequest) {
        return getService().updateOrderDate(orderDateRequest,getToken());
    }

    public static Call<OrderCompleteResponse> completeOrder(OrderCompleteRequest orderCompleteRequest) {
        return getService().completeOrder(orderCompleteRequest,getToken());
    }

    /**
     * living, complete 获取deleteBeforeComplete
     */

    public static Call<BaseResponse> deleteBeforeComplete(String orgServiceId) {
        return getService().deleteBeforeComplete(orgServiceId,getToken());
    }

    /**
     * LD处 确认或 不确认入住
     */

    public static Call<BaseResponse> putStatus(ChangeOrderStatusRequest changeOrderStatusRequest) {
        // Does not send the request object itself. Only getUserUUID() and getUserKind() are read
        // from it and passed as separate arguments, so any other fields are dropped, and a null
        // request throws NullPointerException here before any Call is built.
        return getService().putStatus(changeOrderStatusRequest.getUserUUID(),changeOrderStatusRequest.getUserKind(),getToken());
    }

    public static Call<OrderListResponse> getCompleteList() {
        return getService().getCompleteList(getToken());
    }

    /**
     * ld 获取NowList
     */
    public static Call<OrderListLandlordLivingResponse> getLandlordOrderListLiving() {
        // The three landlord list wrappers share OrderListLandlordLivingResponse and differ only
        // in which service method they call.
        return getService().getLandlordOrderListLiving(getToken());
    }

    /**
     * ld 获取MyOrderList
     */
    public static Call<OrderListLandlordLivingResponse> getLandlordOrderListOrdering() {
        return getService().getLandlordOrderListOrdering(getToken());
    }

    /**
     * ld 获取CompleteList
     */
    public static Call<OrderListLandlordLivingResponse> getLandlordOrderListComplete() {
        return getService().getLandlordOrderListComplete(getToken());
    }


    /**
     * ld 解冻钱
     * 已经没有用了
     */
    @Deprecated
    public static Call<OrderChargeResponse> getOrderCharge(OrderChargeRequest orderChargeRequest) {
        // Deprecated, but it still forwards the request and returns a working Call, so callers
        // only get a compiler warning.
        return getService().getOrderCharge(orderChargeRequest,getToken());
    }

    /**
     * ld 入住前check
     */
    public static Call<OrderDetailCheckResponse> orderDetailCheck(OrderDetailCheckRequest orderDetailCheckRequest) {
        return getService().orderDetailCheck(orderDetailCheckRequest,getToken());
    }

    /**
     * 获取cancel detail
     */
    public static Call<OrderCancelDetailResponse> getCancelDetail(String tenantId) {
        return getService().getCancelDetail(tenantId,getToken());
    }

    /**
     * 获取Esfae Number
     */
    public static Call<OrderEsafeNumberResponse> getEsafeNumber(String serviceId,int type) {
        // type is passed unchanged between serviceId and the token.
        return getService().getEsafeNumber(serviceId,type,getToken());
    }

    @Deprecated
    public static Call<OrderAddContactResponse> addContact(OrderAddContactRequest orderAddContactRequest) {
        // Deprecated like getOrderCharge, yet it still sends the request body with the token last.
        return getService().addContact(orderAddContactRequest,getToken());
    }

    /**
     * TD获取例外
     */
    public static Call<OrderExceptionResponse> getException(String orgServiceId) {
        // Takes an orgServiceId, the same kind of id used by deleteBeforeComplete and
        // tenantCancelReservation.
        return getService().getException(orgServiceId,getToken());
    }
}

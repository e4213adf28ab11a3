/*
 * Wraps landlord property calls as Retrofit Calls on one MsApiService proxy that is built on first
 * use. These cover taking a house off the shelf, putting it on, deleting it, the second add and
 * edit step, billing details, discounts, ROI, income statements and documents. Every wrapper adds
 * the session token from getToken(). Several also insert UserPrefs.getUuid() as the first
 * argument, so the caller only passes the product, user or landlord id. Requests run only when the
 * caller executes or enqueues the Call.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.MsApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.request.AddBillingDetailRequest;
import com.norrelio.mygohomeclient.api.pojo.request.DeleteBillingDetailRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ProductOnShellRequest;
import com.norrelio.mygohomeclient.api.pojo.response.AddBillingDetailResponse;
import com.norrelio.mygohomeclient.api.pojo.response.AddHouseResourceResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ErrorResponse2;
import com.norrelio.mygohomeclient.api.pojo.response.HouseContract;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordDocumentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.PropertyRoiResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HousePrice;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HouseResourceBean_Part2;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MsApiAdapter extends BaseApiAdapter {
    /**
     * Proxy shared by every wrapper here; it is null until getService() first creates it.
     */
    private static MsApiService registerApiService;

    /**
     * Double-checked lazy creation of the proxy. The lock is taken on UserApiAdapter.class, not on
     * this class, so first-time setup here waits on the same monitor as the other adapters that
     * lock on that class.
     */
    private static MsApiService getService() {
        if (registerApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (registerApiService == null) {
                    registerApiService = MyGoLiveClient.getClient().create(MsApiService.class);
                }
            }
        }
        return registerApiService;
    }


    /**
     * 房源下架
     */
    public static Call<BaseResponse> pullHouse(String houseId) {
        return getService().pullHouse(houseId, getToken());
    }

    /**
     * 删除房源的接口
     */
    public static Call<BaseResponse> delHouse(String houseId) {
        return getService().delHouse(houseId,getToken());
    }

    /**
     * 房源上架的接口
     */
    public static Call<ErrorResponse2> pushHouse(ProductOnShellRequest productOnShellRequest) {
        // The token goes before the request body here, as in addHouse_Part2, addBillingDetails,
        // editHouse_Part2 and strikePrice, while pullHouse, delHouse and deleteBillingDetails put
        // it last.
        return getService().pushHouse(getToken(),productOnShellRequest);
    }

    /**
     * 计算利润
     */
    public static Call<PropertyRoiResponse> getPropertyRoi(int productId) {
        // UserPrefs.getUuid() is read when this Call is built, so the request carries whichever
        // uuid is stored at that moment, sent ahead of productId.
        return getService().getPropertyRoi(UserPrefs.getUuid(),productId, getToken());
    }

    /**
     * 添加房源第二个接口
     */
    public static Call<AddHouseResourceResponse> addHouse_Part2(HouseResourceBean_Part2 bean_part2) {
        return getService().addHouse_Part2(getToken(),bean_part2);
    }

    /**
     * 添加billing detail
     */
    public static Call<AddBillingDetailResponse> addBillingDetails(AddBillingDetailRequest addBillingDetailRequest) {
        return getService().addBillingDetails(getToken(),addBillingDetailRequest);
    }

    /**
     * 删除billing detail
     */
    public static Call<BaseResponse> deleteBillingDetails(DeleteBillingDetailRequest deleteBillingDetailRequest) {
        return getService().deleteBillingDetails(deleteBillingDetailRequest,getToken());
    }

    /**
     * 编辑房源第二个接口
     */
    public static Call<AddHouseResourceResponse> editHouse_Part2(HouseResourceBean_Part2 bean_part2) {
        return getService().editHouse_Part2(getToken(),bean_part2);
    }

    /**
     * 发放优惠
     */
    public static Call<AddHouseResourceResponse> strikePrice(HousePrice housePrice) {
        return getService().strikePrice(getToken(),housePrice);
    }

    public static Call<ResponseBody> downloadIncomeStatement(String userId, int type) {
        // Calls getIncomeStatement with the stored uuid first, then userId, type and the token,
        // and returns a raw ResponseBody that the caller must read and close.
        return getService().getIncomeStatement(UserPrefs.getUuid(),userId,type,getToken());
    }

    /**
     * 获取文档的url地址
     */
    public static Call<LandlordDocumentResponse> getLandlordDocumentUrl() {
        return getService().getLandlordDocument(getToken());
    }

    public static Call<HouseContract> getLandlordDocumentList(String landlordId) {
        // Like downloadIncomeStatement, puts the stored uuid ahead of the caller's landlordId.
        return getService().getLandlordDocumentList(UserPrefs.getUuid(),landlordId,getToken());
    }
}

/*
 * Declares Retrofit endpoints for landlord property management. They cover creating and editing
 * listing details, putting a product on or off sale, deleting a property and setting a strike
 * price. They also add and remove billing detail items and fetch documents, a yearly ROI summary
 * and an income statement. Each method returns an unexecuted Call and copies the given header map
 * into request headers. Every path hangs off the shared Controller prefix except
 * getLandlordDocumentList, which uses its own absolute shop route.
 */
package com.norrelio.mygohomeclient.api.ApiService;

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
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HousePrice;
import com.norrelio.mygohomelandlord.addhouseresource.javabean.houseresource.HouseResourceBean_Part2;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MsApiService {
    /**
     * Constant prefix concatenated into the annotation paths below. Its leading slash resolves
     * each one from the host root of the base URL.
     */
    String Controller = "/api/ms";

    /**
     * 新增房東資源 新增細節
     */
    @POST(Controller + "/launch/property")
    Call<AddHouseResourceResponse> addHouse_Part2(@HeaderMap Map<String, String> header,
                                                  @Body HouseResourceBean_Part2 requestBody);

    /**
     * 編輯房東資源 編輯細節
     */
    @PUT(Controller + "/product")
    Call<AddHouseResourceResponse> editHouse_Part2(@HeaderMap Map<String, String> header,
                                                @Body HouseResourceBean_Part2 requestBody);

    /**
     * 編輯房東資源 上架
     */
    @POST(Controller + "/productOnSell")
    Call<ErrorResponse2> pushHouse(@HeaderMap Map<String, String> header,
                                @Body ProductOnShellRequest requestBody);

    /**
     * 編輯房東資源 下架
     */
    @DELETE(Controller + "/product/{product_uuid}")
    Call<BaseResponse> pullHouse(@Path("product_uuid") String product_uuid,
                                 @HeaderMap Map<String, String> header);

    /**
     * 房東資源 首頁 刪除房源
     */
    @DELETE(Controller + "/property/{property_uuid}")
    Call<BaseResponse> delHouse(@Path("property_uuid") String property_uuid,
                                 @HeaderMap Map<String, String> header);

    /**
     * 房東資源 首頁 編輯起拍價格
     */
    @PUT(Controller + "/property/strikePrice")
    Call<AddHouseResourceResponse> strikePrice(@HeaderMap Map<String, String> header,
                                               @Body HousePrice requestBody);

    /**
     * 房東資源 首頁 新增費用細項
     */
    @POST(Controller + "/property/billingDetails")
    Call<AddBillingDetailResponse> addBillingDetails(@HeaderMap Map<String, String> header,
                                                     @Body AddBillingDetailRequest requestBody);

    /**
     * 房東資源 首頁 刪除費用細項
     */
    @HTTP(method = "DELETE", path = Controller + "/billingDetails", hasBody = true)
    Call<BaseResponse> deleteBillingDetails(@Body DeleteBillingDetailRequest requestBody,
                                            @HeaderMap Map<String, String> header);



    /**
     * 取得房東文件列表
     */
    @GET(Controller + "/publicLandlordDocument/TW/1.0/landlordDocument")
    Call<LandlordDocumentResponse> getLandlordDocument(@HeaderMap Map<String, String> header);


    /**
     * Both userUuid and year fill path segments, and the int year is written into the path as its
     * decimal digits. Retrofit rejects a null userUuid.
     */
    @GET(Controller + "/property/roi/{userUuid}/{year}")
    Call<PropertyRoiResponse> getPropertyRoi(@Path("userUuid") String userUuid,
                                             @Path("year") int year,
                                             @HeaderMap Map<String, String> header);


    /**
     * Three path segments are filled in order: user, property, then year. The result is a raw
     * ResponseBody rather than a converted object, so the caller must read and close it.
     */
    @GET(Controller + "/incomeStatement/{userUuid}/{propertyUuid}/{year}")
    Call<ResponseBody> getIncomeStatement(@Path("userUuid") String userUuid,
                                          @Path("propertyUuid") String propertyUuid,
                                          @Path("year") int year,
                                          @HeaderMap Map<String, String> header);



    /**
     * 取得房東文件列表 admin
     */
    @GET("/api/shop/contract/{userUuid}/{propertyUuid}")
    Call<HouseContract> getLandlordDocumentList(@Path("userUuid") String userUuid,
                                                @Path("propertyUuid") String propertyUuid,
                                                @HeaderMap Map<String, String> header);
}

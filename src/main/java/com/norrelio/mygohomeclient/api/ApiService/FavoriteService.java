/*
 * Retrofit declarations for favorite folders, the listings saved in them, and per-listing notes,
 * all under /api/longRent. Folder and listing changes send form-encoded fields, with listings
 * named by productID and folders by groupID; moving a listing names both the source and the target
 * folder. Folder lists and folder contents are read with GET. Notes are read by query, and are
 * written as a HouseMemoRequest body with POST to add and PUT to edit. Every method takes a header
 * map supplied by the caller.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.controller.AddControllerPlanResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.ControllerPlanHouseListResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.HouseMemoRequest;
import com.norrelio.mygohomeclient.api.pojo.controller.HouseMemoResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryControllerPlanListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface FavoriteService {
    /**
     * Base path for every endpoint here. The folder, listing and note paths all append to it, so
     * changing it moves all of them.
     */
    String ControllerLong = "/api/longRent";

    /**
     * Posts to the bare base path with only propertyType and productID. addControllerPlan posts to
     * the same URL and adds groupID, so the two calls differ only in whether a folder is named.
     */
    @FormUrlEncoded
    @POST(ControllerLong)
    Call<AddControllerPlanResponse> getControllerPlanList(@HeaderMap Map<String, String> headers,
                                                           @Field("propertyType") int propertyType,
                                                           @Field("productID") int productID);

    /**
     * 删除房源
     **/
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = ControllerLong + "/keepProduct", hasBody = true)
    Call<AddControllerPlanResponse> delControllerPlanHouse(@HeaderMap Map<String, String> headers,
                                                           @Field("productID") int productID,
                                                           @Field("groupID") int key);

    /**
     * 删除收藏夹
     **/
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = ControllerLong + "/keep", hasBody = true)
    Call<AddControllerPlanResponse> delControllerPlan(@HeaderMap Map<String, String> headers,
                                                      @Field("groupID") int key);

    /**
     * 移动收藏夹房源
     **/
    @FormUrlEncoded
    @PUT(ControllerLong + "/keepProduct")
    Call<AddControllerPlanResponse> moveControllerPlanHouse(@HeaderMap Map<String, String> headers,
                                                            @Field("toGroupID") int toGroupID,
                                                            @Field("fromGroupID") int fromGroupID,
                                                            @Field("productID") int productID);

    /**
     * 创建收藏夹
     **/
    @FormUrlEncoded
    @POST(ControllerLong + "/keep")
    Call<AddControllerPlanResponse> createControllerPlan(@HeaderMap Map<String, String> headers,
                                                         @Field("propertyType") int propertyType,
                                                         @Field("name") String name);

    /**
     * 修改收藏夹名称
     **/
    @FormUrlEncoded
    @PUT(ControllerLong + "/keep")
    Call<AddControllerPlanResponse> changeControllerPlanName(@HeaderMap Map<String, String> headers,
                                                             @Field("groupID") int key,
                                                             @Field("name") String newPlanName);

    //方案的收藏flag改变
    @FormUrlEncoded
    @POST(ControllerLong + "/keepSave")
    Call<AddControllerPlanResponse> changeControllerPlanStatus(@HeaderMap Map<String, String> headers,
                                                               @Field("groupID") int key,
                                                               @Field("status") int status);


    /**
     * 收藏单个房源
     **/
    @FormUrlEncoded
    @POST(ControllerLong)
    Call<AddControllerPlanResponse> addControllerPlan(@HeaderMap Map<String, String> headers,
                                                      @Field("propertyType") int propertyType,
                                                      @Field("productID") int productID,
                                                      @Field("groupID") int groupId);

    /**
     * 获取所有收藏夹
     **/
    @GET(ControllerLong + "/keep")
    Call<QueryControllerPlanListResponse> queryControllerPlanList(@HeaderMap Map<String, String> headers);

    /**
     * 获取当前收藏夹房源列表
     **/
    @GET(ControllerLong + "/keepProduct")
    Call<ControllerPlanHouseListResponse> getControllerPlanHouseList(@Query("groupID") int groupID,
                                                                     @HeaderMap Map<String, String> headers);

    /**
     * 获取备忘录
     **/
    @GET(ControllerLong + "/note")
    Call<HouseMemoResponse> getHouseMome(@Query("groupID") int groupId,
                                         @Query("productID") int productID,
                                         @Query("type") String type,
                                         @HeaderMap Map<String, String> headers);

    /**
     * 添加备忘录
     **/
    @POST(ControllerLong + "/note")
    Call<HouseMemoResponse> addHouseMome(@HeaderMap Map<String, String> headers,
                                          @Body HouseMemoRequest houseMemoRequest);

    /**
     * 修改备忘录
     **/
    @PUT(ControllerLong + "/note")
    Call<HouseMemoResponse> upDateHouseMome(@HeaderMap Map<String, String> headers,
                                          @Body HouseMemoRequest houseMemoRequest);


}

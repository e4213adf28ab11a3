/*
 * Retrofit endpoints for finding and viewing rental listings: a map-area search, two
 * recommendation lists, an advanced search sent as a request body, a landlord's own listings and
 * one listing's details. Each method returns a Call that runs only when executed or enqueued, and
 * each takes its headers from the caller as a map. The map search is overloaded on one URL
 * template. Java picks the variant from the argument list, and Retrofit then fills the eight path
 * segments and appends the query parameters that variant declares.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.ShopAdvanceRequest;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.MyHouseListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RecommendResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimplePropertyListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimpleSearchResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The filter parameters are primitive ints, so each declared query parameter is always sent and a
 * caller cannot leave one out. The coordinates and half sizes are doubles turned into text with
 * String.valueOf. For example, 25.033 becomes the segment "25.033", but a half width of 0.0001
 * becomes "1.0E-4".
 */
public interface ShopApiService
{
    /**
     * Prefix that every path below begins with; the annotations repeat it in full rather than
     * reading this constant.
     */
    String Controller = "/api/shop";

    //依地圖範圍搜尋 ， 以房型條件篩選
    @GET("/api/shop/location/{longRent}/{centerLatitude}/{centerLongitude}/{halfWidth}/{halfHeight}/{isFuzzy}/{startDate}/{endDate}")
    Call<SimpleSearchResponse> getPropertyByLocation(@Path("longRent") int longRent,
                                                     @Path("centerLatitude") double centerLatitude,
                                                     @Path("centerLongitude") double centerLongitude,
                                                     @Path("halfWidth") double halfWidth,
                                                     @Path("halfHeight") double halfHeight,
                                                     @Path("isFuzzy") int isFuzzy,
                                                     @Path("startDate") String startDate,
                                                     @Path("endDate") String endDate,
                                                     @Query("bedroom") int bedroom,
                                                     @Query("livingRooms") int livingRooms,
                                                     @Query("bathrooms") int bathrooms,
                                                     @Query("propertyType") int propertyType,
                                                     @Query("roomType") int roomType,
                                                     @HeaderMap Map<String, String> headers);


    //依地圖範圍搜尋 ， 以人數篩選
    @GET("/api/shop/location/{longRent}/{centerLatitude}/{centerLongitude}/{halfWidth}/{halfHeight}/{isFuzzy}/{startDate}/{endDate}")
    Call<SimpleSearchResponse> getPropertyByLocation(@Path("longRent") int longRent,
                                                     @Path("centerLatitude") double centerLatitude,
                                                     @Path("centerLongitude") double centerLongitude,
                                                     @Path("halfWidth") double halfWidth,
                                                     @Path("halfHeight") double halfHeight,
                                                     @Path("isFuzzy") int isFuzzy,
                                                     @Path("startDate") String startDate,
                                                     @Path("endDate") String endDate,
                                                     @Query("bedroom") int bedroom,
                                                     @Query("person") int person,
                                                     @Query("child") int child,
                                                     @HeaderMap Map<String, String> headers);


    /**
     * GET with no path or query values, so the request differs only by the headers passed in; the
     * reply is parsed as RecommendResponse.
     */
    @GET("/api/shop/hotLandlord")
    Call<RecommendResponse> getHotLandlord(@HeaderMap Map<String, String> headers);

    /**
     * Same shape as getHotLandlord: only headers go in, and the reply is parsed as
     * RecommendResponse. The path segment is sent exactly as written here.
     */
    @GET("/api/shop/popPorperties")
    Call<RecommendResponse> getPopProperty(@HeaderMap Map<String, String> headers);



    /**
     * Unlike the map search, the filters travel in the ShopAdvanceRequest body. The converter the
     * Retrofit instance is built with turns that object into the request body.
     */
    @POST("/api/shop/advance")
    Call<SimplePropertyListResponse> getPropertyAdvance(@Body ShopAdvanceRequest shopAdvanceRequest, @HeaderMap Map<String,String> headers);


    /**
     * The user_uuid string fills one path segment and is URL-encoded by default, so characters
     * such as a slash cannot add segments.
     */
    @GET("/api/shop/list/landlord/{user_uuid}")
    Call<MyHouseListResponse> myShopList(@Path("user_uuid") String user_uuid,@HeaderMap Map<String, String> headers);

    /**
     * Fetches one listing by its product uuid, which fills the path segment the same way as
     * user_uuid above.
     */
    @GET("/api/shop/product/{product_uuid}")
    Call<HouseDataResponse> shop_Part2(@Path("product_uuid") String product_uuid, @HeaderMap Map<String, String> headers);

}

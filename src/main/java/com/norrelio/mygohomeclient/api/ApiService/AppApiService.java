/*
 * Retrofit endpoint declarations for app start-up and bulk photo removal, each taking a header map
 * built by the caller.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.InitResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public interface AppApiService {

    String Controller = "/api/app";

  /**
   * Each argument fills one path segment. Retrofit URL-encodes path values by default, so a slash
   * inside a value such as fcmToken does not split the path.
   */
  @GET(Controller + "/init/{appName}/{appVersion}/{appDevice}/{fcmToken}")
    Call<InitResponse> appInit(
            @Path("appName") String appName,
            @Path("appVersion") String appVersion,
            @Path("appDevice") String appDevice,
            @Path("fcmToken") String fcmToken,
            @HeaderMap Map<String, String> header
    );

    /**
     * Built on FileApiService.Controller, so even though it is declared here, this request goes
     * under the file controller's path.
     */
    @DELETE(FileApiService.Controller + "/property/{userUUID}/{propertyUUID}")
        Call<BaseResponse> delAllPhoto(
                @Path("userUUID") String key1,
                @Path("propertyUUID") String key2,
                @HeaderMap Map<String, String> header);
}

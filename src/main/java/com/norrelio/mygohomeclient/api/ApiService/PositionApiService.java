/*
 * Declares one GET whose full URL is supplied at call time through the Url parameter, replacing
 * the Retrofit base URL and path.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.response.PositionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PositionApiService {

    @GET
    Call<PositionResponse> getPositionFromIp(@Url String url);
}

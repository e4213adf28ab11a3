/*
 * Declares Retrofit calls on the shared relation path: a form-encoded POST that adds a referrer
 * relation and a GET that lists referrers by code.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.response.AddReferrerResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ReferrerListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReferrerApiService {
    String Controller = "/api/relation";

    /**
     * type and refererCode travel as form fields, which FormUrlEncoded makes possible. A null
     * value drops that field from the body.
     */
    @FormUrlEncoded
    @POST(Controller)
    Call<AddReferrerResponse> addReferrer(@HeaderMap Map<String, String> header,
                                          @Field(value = "type") String type,
                                          @Field(value = "refererCode") String refererCode);

    /**
     * Same path as addReferrer, but this GET sends refererCode as a query value, which is omitted
     * when null.
     */
    @GET(Controller)
    Call<ReferrerListResponse> getReferrerList(@HeaderMap Map<String, String> header,
                                               @Query("refererCode") String refererCode);
}

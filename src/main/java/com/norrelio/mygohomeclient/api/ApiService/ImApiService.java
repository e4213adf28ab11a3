/*
 * Declares the two instant-messaging id calls: one creates an id for a user uuid sent as a form
 * field, and the other fetches its info with the uuid in the path.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.model.CreateImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ImApiService {
    String Controller = "/api/im";

    /**
     * Form-encoded, so userUuid travels in the request body rather than in the URL.
     */
    @FormUrlEncoded
    @POST(Controller + "/createid")
    Call<CreateImIdResponse> createImId(@HeaderMap Map<String, String> header, @Field("userUuid") String userUuid);

    @GET(Controller + "/info/{userUuid}")
    Call<InfoImIdResponse> infoImId(@Path("userUuid") String userUuid, @HeaderMap Map<String,String> header);
}

/*
 * Declares two GET calls to the same hot-property endpoint. Each sends latitude, longitude and an
 * isFuzzy int as query values, plus the caller's headers.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.response.SimplePropertyListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface PropertyApiService {
    String Controller = "/api/property";

    /**
     * Doubles are written into the query in their Java string form, so 25.5 is sent as
     * latitude=25.5. isFuzzy is always sent because it is a primitive int.
     */
    @GET(Controller+"/hot")
    Call<SimplePropertyListResponse> getPropertyHot(@Query("latitude") double latitude,
                                                   @Query("longitude") double longitude,
                                                   @Query("isFuzzy") int isFuzzy,
                                                   @HeaderMap Map<String, String> header);

    /**
     * Uses the same path and parameters as getPropertyHot, so the two names give callers separate
     * entry points that issue an identical request.
     */
    @GET(Controller+"/hot")
    Call<SimplePropertyListResponse> getPropertyLandlord(@Query("latitude") double latitude,
                                                   @Query("longitude") double longitude,
                                                   @Query("isFuzzy") int isFuzzy,
                                                   @HeaderMap Map<String, String> header);
}

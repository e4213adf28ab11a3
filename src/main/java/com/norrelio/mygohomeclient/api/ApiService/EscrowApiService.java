/*
 * Declares the single escrow endpoint, which posts an EscrowLetterRequest body to
 * /api/escrow/request with caller-supplied headers.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.EscrowLetterRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface EscrowApiService {

    String Controller = "/api/escrow";

    @POST(Controller + "/request")
    Call<BaseResponse> letter(@Body EscrowLetterRequest info, @HeaderMap Map<String, String> header);

}

/*
 * Declares Retrofit endpoints under an ethereum-prefixed controller. They create an account id for
 * a user, read a point balance and transaction history by user UUID, and transfer points or
 * tokens. Each call copies its header map into request headers and returns an unexecuted Call.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserId;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserIdResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.MGPointsResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransactionListResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferPointRequest;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferPointResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferTokenRequest;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferTokenResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MyGoPointService {
    String Controller = "/api/ethereum";

    /**
     * The header map precedes the body here, but Retrofit binds by annotation, so this order only
     * affects callers.
     */
    @POST(Controller + "/accountNew")
    Call<CreateUserIdResponse> createUserId(@HeaderMap Map<String, String> header,
                                            @Body CreateUserId requestBody);

    /**
     * The user UUID fills the path segment and must not be null.
     */
    @GET(Controller + "/account/balance/{userUUID}")
    Call<MGPointsResponse> getPoints(@Path("userUUID") String userUUID,
                                     @HeaderMap Map<String, String> header);

    /**
     * Point and token transfers go to separate endpoints and use separate request and response
     * types.
     */
    @POST(Controller + "/transfer/point")
    Call<TransferPointResponse> transferPoint(@HeaderMap Map<String, String> header ,
                                              @Body TransferPointRequest requestBody);

    @POST(Controller + "/transfer/token")
    Call<TransferTokenResponse> transfertoken(@HeaderMap Map<String, String> header ,
                                              @Body TransferTokenRequest requestBody);

    /**
     * Transaction history is addressed by the same user UUID path segment as getPoints.
     */
    @GET(Controller + "/transaction/{userUUID}")
    Call<TransactionListResponse> getTransaction(@Path("userUUID") String userUUID,
                                                 @HeaderMap Map<String, String> header);
}

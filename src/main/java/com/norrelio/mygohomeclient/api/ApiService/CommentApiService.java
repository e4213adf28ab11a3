/*
 * Retrofit declarations for reading, posting, editing and replying to comments under /api/comment.
 * The read methods pass their filters as query parameters. The write methods send a request object
 * as the body, serialized by the client's configured converter. Every method takes a header map
 * that the caller must fill.
 */
package com.norrelio.mygohomeclient.api.ApiService;

import com.norrelio.mygohomeclient.api.pojo.request.LandlordCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ProductCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.request.ReplyCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.request.TenantCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordCommentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.TenantCommentResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface CommentApiService {

    String Controller = "/api/comment";

    @GET(Controller)
    Call<CommentResponse> getComment(
            @Query("type") String type,
            @Query("uuid") String uuid,
            @HeaderMap Map<String, String> header
    );

    /**
     * Pages by limit and skip rather than by page number, so callers compute skip themselves. For
     * example, the third page of 10 items is limit 10 with skip 20.
     */
    @GET(Controller + "/tenant")
    Call<TenantCommentResponse> getCommentForTenant(
            @Query("limit") int limit,
            @Query("skip") int skip,
            @Query("productUUID") String productUUID,
            @Query("sortType") String sortType,
            @HeaderMap Map<String, String> header
    );

    @GET(Controller + "/landlordComment")
    Call<LandlordCommentResponse> getLandlordProfile(
            @Query("landlordUUID") String landlordUUID,
            @HeaderMap Map<String, String> header

    );

    /**
     * The three postComment overloads send to the same POST URL and differ only in body type. Java
     * picks the overload from the argument's static type, and only the body tells the requests
     * apart.
     */
    @POST(Controller)
    Call<BaseResponse> postComment(
            @Body LandlordCommentRequest landlordCommentRequest,
            @HeaderMap Map<String, String> header
    );

    @POST(Controller)
    Call<BaseResponse> postComment(
            @Body ProductCommentRequest productCommentRequest,
            @HeaderMap Map<String, String> header
    );

    @POST(Controller)
    Call<BaseResponse> postComment(
            @Body TenantCommentRequest tenantCommentRequest,
            @HeaderMap Map<String, String> header
    );

    /**
     * Takes an untyped map as the body, so the field names and value types are whatever the caller
     * puts in it.
     */
    @PUT(Controller)
    Call<BaseResponse> putComment(
            @Body Map<String, Object> putCommentRequest,
            @HeaderMap Map<String, String> header
    );

    @POST(Controller + "/reply")
    Call<BaseResponse> replyComment(
            @Body ReplyCommentRequest replyCommentRequest,
            @HeaderMap Map<String, String> header
    );
}

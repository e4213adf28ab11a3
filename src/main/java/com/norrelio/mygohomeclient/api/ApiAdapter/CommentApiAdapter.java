/*
 * Wraps the comment endpoints: posting reviews of a product, landlord or tenant, fetching them,
 * replying, editing and paging a property's tenant comments. Each method takes the shared, lazily
 * created service, passes its arguments through unchanged and adds a fresh login token map. The
 * returned call is left unexecuted. The three fetch methods differ only in the fixed category
 * string sent with the uuid.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.CommentApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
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

public class CommentApiAdapter extends BaseApiAdapter {

    /**
     * Cached service proxy, null until the first getService call and then shared by every method
     * of this class.
     */
    private static CommentApiService commentApiService;

    /**
     * Same double-checked pattern as the other adapters, locked on the shared UserApiAdapter.class
     * monitor.
     */
    private static CommentApiService getService() {
        if (commentApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (commentApiService == null) {
                    commentApiService = MyGoLiveClient.getClient().create(CommentApiService.class);
                }
            }
        }
        return commentApiService;
    }

    /**
     * The three postComment overloads are picked at compile time by the request's static type, and
     * each forwards to the matching service overload.
     */
    public static Call<BaseResponse> postComment(ProductCommentRequest productCommentRequest) {
        return getService().postComment(productCommentRequest, getToken());
    }

    public static Call<BaseResponse> postComment(LandlordCommentRequest productCommentRequest) {
        return getService().postComment(productCommentRequest, getToken());
    }

    public static Call<BaseResponse> postComment(TenantCommentRequest productCommentRequest) {
        return getService().postComment(productCommentRequest, getToken());
    }

    /**
     * Passes "product" as the category so the uuid is taken as a product's; the landlord and
     * tenant variants below change only this string.
     */
    public static Call<CommentResponse> getCommentOfProduct(String uuid) {
        return getService().getComment("product", uuid, getToken());
    }

    public static Call<CommentResponse> getCommentOfLandlord(String uuid) {
        return getService().getComment("landlord", uuid, getToken());
    }

    public static Call<CommentResponse> getCommentOfTenant(String uuid) {
        return getService().getComment("tenant", uuid, getToken());
    }

    public static Call<LandlordCommentResponse> getLandlordProfile(String uuid) {
        return getService().getLandlordProfile(uuid, getToken());
    }

    /**
     * The reply request is passed as built by the caller; no fields are filled in here.
     */
    public static Call<BaseResponse> replyComment(ReplyCommentRequest replyCommentRequest) {
        return getService().replyComment(replyCommentRequest, getToken());
    }

    /**
     * The map is forwarded unchanged as the edit payload, so its keys and values are entirely up
     * to the caller.
     */
    public static Call<BaseResponse> putComment(Map<String, Object> map) {
        return getService().putComment(map, getToken());
    }

    /**
     * pageNumber, length, propertyUuid and className are forwarded in this order without any range
     * or null check here.
     */
    public static Call<TenantCommentResponse> getCommentForTenant(int pageNumber, int length,
                                                                  String propertyUuid, String className) {
        return getService().getCommentForTenant(
                pageNumber,
                length,
                propertyUuid,
                className,
                getToken()
        );
    }
}

/*
 * Wraps the point-account calls as Retrofit Calls on one MyGoPointService proxy built on first
 * use: creating the account id, reading points, transferring points or tokens, and listing
 * transactions. Each call carries the session token.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.MyGoPointService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserId;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserIdResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.MGPointsResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransactionListResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferPointRequest;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferPointResponse;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferTokenRequest;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.TransferTokenResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class MyGoPointApiAdapter extends BaseApiAdapter {
    /**
     * Null until the first wrapper call; after that it is reused by every method.
     */
    private static MyGoPointService myGoPointService;

    /**
     * Double-checked lazy creation, locked on this class itself.
     */
    private static MyGoPointService getService() {
        if (myGoPointService == null) {
            synchronized (MyGoPointApiAdapter.class) {
                if (myGoPointService == null) {
                    myGoPointService = MyGoLiveClient.getClient().create(MyGoPointService.class);
                }
            }
        }
        return myGoPointService;
    }

    public static Call<CreateUserIdResponse> createUserId(CreateUserId createUserId) {

        // Token first, then the request body; transferPoint and transfertoken use the same order.
        return getService().createUserId(getToken(), createUserId);
    }

    public static Call<MGPointsResponse> getPoints() {
        // Takes no input from the caller; the account is chosen by UserPrefs.getUuid(), read when
        // this Call is built.
        return getService().getPoints(UserPrefs.getUuid(), getToken());
    }

    public static Call<TransferPointResponse> transferPoint(TransferPointRequest transferPointRequest) {
        return getService().transferPoint(getToken(), transferPointRequest);
    }

    public static Call<TransferTokenResponse> transfertoken(TransferTokenRequest transferTokenRequest) {
        return getService().transfertoken(getToken(),transferTokenRequest);
    }

    // 获取transaction related
    public static Call<TransactionListResponse> getTransaction() {
        // Like getPoints, it sends the stored uuid and then the token.
        return getService().getTransaction(UserPrefs.getUuid(), getToken());
    }
}

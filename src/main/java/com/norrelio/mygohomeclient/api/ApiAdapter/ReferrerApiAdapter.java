/*
 * Wraps referrer calls, adding a referrer and listing referrers, as Retrofit Calls on a
 * ReferrerApiService proxy created on first use; each call puts the token first.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.ReferrerApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.response.AddReferrerResponse;
import com.norrelio.mygohomeclient.api.pojo.response.ReferrerListResponse;

import retrofit2.Call;

public class ReferrerApiAdapter extends BaseApiAdapter{

    private static ReferrerApiService referrerApiService;

    private static ReferrerApiService getService() {
        if (referrerApiService == null) {
            // Double-checked lazy creation, locked on UserApiAdapter.class.
            synchronized (UserApiAdapter.class) {
                if (referrerApiService == null) {
                    referrerApiService = MyGoLiveClient.getClient().create(ReferrerApiService.class);
                }
            }
        }
        return referrerApiService;
    }

    public static Call<AddReferrerResponse> addReferrer(String referrerUuid){
        // Always sends the literal "RELATION" as the second argument, between the token and
        // referrerUuid.
        return getService().addReferrer(getToken(), "RELATION",referrerUuid);
    }

    public static Call<ReferrerListResponse> getReferrerList(String uuid){
        // Sends the token first and then the caller's uuid, unchanged.
        return getService().getReferrerList(getToken(),uuid);
    }
}

/*
 * Builds a single position lookup Call through a PositionApiService proxy that is created on first
 * use.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.PositionApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.response.PositionResponse;

import retrofit2.Call;

public class PositionApiAdapter extends BaseApiAdapter {
    private static PositionApiService positionApiService;

    private static PositionApiService getService() {
        if (positionApiService == null) {
            // Double-checked lazy creation, locked on UserApiAdapter.class like most adapters
            // here.
            synchronized (UserApiAdapter.class) {
                if (positionApiService == null) {
                    positionApiService = MyGoLiveClient.getClient().create(PositionApiService.class);
                }
            }
        }
        return positionApiService;
    }

    public static Call<PositionResponse> getPositionFromIp(){
        // Passes a fixed absolute URL as the only argument and, unlike the other adapters,
        // attaches no session token.
        return getService().getPositionFromIp("http://www.ip-api.com/json");
    }
}

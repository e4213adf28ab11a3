/*
 * Wraps one call that fetches a hot-property list, forwarding latitude, longitude and size with
 * the session token through a PropertyApiService proxy built on first use.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.PropertyApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.response.SimplePropertyListResponse;

import retrofit2.Call;

public class PropertyApiAdapter extends BaseApiAdapter{
    private static PropertyApiService propertyApiService;

    private static PropertyApiService getService() {
        if (propertyApiService == null) {
            // Double-checked lazy creation; the lock is on UserApiAdapter.class, not on this
            // class.
            synchronized (UserApiAdapter.class) {
                if (propertyApiService == null) {
                    propertyApiService = MyGoLiveClient.getClient().create(PropertyApiService.class);
                }
            }
        }
        return propertyApiService;
    }

    public static Call<SimplePropertyListResponse> getPropertyHot(double latitude,double longitude,int size){
        // Coordinates and size are forwarded exactly as given, with no range or sign checks.
        return getService().getPropertyHot(latitude,longitude,size,getToken());
    }
}

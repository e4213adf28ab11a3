/*
 * Builds Retrofit calls for app start-up registration and for deleting all photos of a house. Both
 * attach the login token map from BaseApiAdapter. The service proxy is created on first use and
 * then reused from a static field. Calls are only built here, so the caller must execute or
 * enqueue them.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;
import com.norrelio.mygohomeclient.api.ApiService.AppApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.InitResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class AppApiAdapter extends BaseApiAdapter {

    private static AppApiService appApiService;

    /**
     * Double-checked lazy creation, locked on UserApiAdapter.class, the same monitor every adapter
     * shown here uses, so two adapters initialising at once wait for each other.
     */
    private static AppApiService getService() {
        if (appApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (appApiService == null) {
                    appApiService = MyGoLiveClient.getClient().create(AppApiService.class);
                }
            }
        }
        return appApiService;
    }

    public static Call<InitResponse> appInit() {
        // Sends the app name from string resources, two fixed literals and the stored push token;
        // the push token falls back to an empty string when none was saved.
        return getService().appInit(BaseApplication.getInstance().getString(R.string.app_name),
                "0.9.7",
                "android",
                UserPrefs.prefs.getString("FIRE_BASE_TOKEN", ""),
                getToken()
        );
    }

    public static Call<BaseResponse> delAllPhoto(String houseUuid) {
        return getService().delAllPhoto(
                UserPrefs.getUuid(),
                houseUuid,
                getToken()
        );
    }
}

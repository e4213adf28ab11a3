/*
 * Builds calls to look up an IM id and to create one for the stored user. Both go through a lazily
 * created service and carry the login token map, and both are returned unexecuted.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.ImApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.model.CreateImIdResponse;
import com.norrelio.mygohomeclient.api.pojo.model.InfoImIdResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class ImApiAdapter extends BaseApiAdapter {

    private static ImApiService imApiService;

    /**
     * Double-checked lazy creation locked on UserApiAdapter.class, the monitor shared by all
     * adapters.
     */
    private static ImApiService getService() {
        if (imApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (imApiService == null) {
                    imApiService = MyGoLiveClient.getClient().create(ImApiService.class);
                }
            }
        }
        return imApiService;
    }

    /**
     * imId is forwarded unchanged and is not checked for null or empty here.
     */
    public static Call<InfoImIdResponse> infoImId( String imId) {
        return getService().infoImId(
                imId,
                getToken()
        );
    }

    /**
     * The uuid is read from UserPrefs when the call is built, so it targets whichever user is
     * stored at that moment.
     */
    public static Call<CreateImIdResponse> createImId() {
        return getService().createImId(
                getToken(),
                UserPrefs.getUuid()
        );
    }
}

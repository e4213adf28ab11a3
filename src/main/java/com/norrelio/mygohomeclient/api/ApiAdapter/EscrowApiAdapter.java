/*
 * Builds the escrow letter call: the caller's request object goes to the lazily created escrow
 * service with the login token map. The call is returned unexecuted.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.EscrowApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.request.EscrowLetterRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import retrofit2.Call;

public class EscrowApiAdapter extends BaseApiAdapter {
    private static EscrowApiService escrowApiService;

    /**
     * Double-checked lazy creation locked on UserApiAdapter.class, shared with the other adapters.
     */
    private static EscrowApiService getService() {
        if (escrowApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (escrowApiService == null) {
                    escrowApiService = MyGoLiveClient.getClient().create(EscrowApiService.class);
                }
            }
        }
        return escrowApiService;
    }

    public static Call<BaseResponse> letter(EscrowLetterRequest escrowLetterRequest) {
        return getService().letter(escrowLetterRequest, getToken());
    }
}

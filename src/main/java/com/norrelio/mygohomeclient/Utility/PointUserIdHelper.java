package com.norrelio.mygohomeclient.Utility;

import android.app.Activity;

import com.norrelio.mygohomeclient.api.ApiAdapter.MyGoPointApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserId;
import com.norrelio.mygohomeclient.api.pojo.mygopoint.CreateUserIdResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

/**
 * Helper class for MyGo Point user ID generation.
 */
public final class PointUserIdHelper {

    /**
     * Callback interface for point user ID operations.
     */
    public interface UserIdCallback {
        void onUserIdCreated(CreateUserIdResponse response);
    }

    /**
     * Requests a MyGo Point user ID using the stored UUID.
     *
     * @param activity The activity context
     * @param callback Callback to handle the user ID response
     */
    public static void createPointUserId(Activity activity, UserIdCallback callback) {
        String uuid = UserPrefs.getUuid();
        // The UUID stored in preferences is the only input to the request.
        MyGoPointApiAdapter.createUserId(new CreateUserId(uuid)).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The cast assumes this call always yields a CreateUserIdResponse.
                CreateUserIdResponse userIdResponse = (CreateUserIdResponse) response;
                // The response is kept in BaseActivity before the callback runs, so the callback
                // can read it there.
                BaseActivity.setCreateUserIdResponse(userIdResponse);
                if (callback != null) {
                    callback.onUserIdCreated(userIdResponse);
                }
            }

            @Override
            protected void onFail(Call call, double responseCode, String messageResponse) {
                // super.onFail is not called here, so base failure handling is skipped. Callers
                // receive null on failure.
                if (callback != null) {
                    callback.onUserIdCreated(null);
                }
            }
        });
    }
}

/*
 * Wraps the profile and role calls made through UserApiAdapter and copies their results into
 * shared state. fetchUserProfile and fetchUserProfileSilently both store the response with
 * BaseActivity.setUserProfile and write the user id, IM credentials, referrer code and first photo
 * URL into UserPrefs. When an IM id is present, they also log in to IM and start a background
 * thread that builds a QR bitmap for the referrer code. fetchUserProfile reports to a callback
 * through MyGoLiveClientApiCallback and passes null on failure, while fetchUserProfileSilently
 * uses a plain Retrofit Callback and reports nothing. fetchOtherUserProfile only forwards the
 * response, and createOwnerRoles may replace the login token. Every call is enqueued, so results
 * exist only once the callbacks run, not when these methods return.
 */
package com.norrelio.mygohomeclient.Utility;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.CreateRolesResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helper class for user profile related API calls and operations.
 */
public final class UserProfileHelper {

    /**
     * Callback interface for user profile operations.
     */
    public interface UserProfileCallback {
        /**
         * Receives the loaded profile, or null when fetchUserProfile or fetchOtherUserProfile
         * fails.
         */
        void onProfileLoaded(UserProfileResponse response);
    }

    /**
     * Callback interface for role creation.
     */
    public interface RolesCallback {
        /**
         * Called only after a successful response. A failed request never reaches it, so a caller
         * waiting on it gets no signal then.
         */
        void onRolesCreated();
    }

    /**
     * Fetches user profile from backend and updates local preferences.
     *
     * @param activity The activity context for API callback
     * @param callback Optional callback for post-profile-load actions
     */
    public static void fetchUserProfile(Activity activity, UserProfileCallback callback) {
        // enqueue returns at once. onSuccess or onFail runs later, and MyGoLiveClientApiCallback
        // decides which of the two is invoked.
        UserApiAdapter.getUserFrofile().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The cast relies on the base callback handing over the body of the getUserFrofile
                // call.
                UserProfileResponse profileResponse = (UserProfileResponse) response;

                // Keep the loaded profile
                BaseActivity.setUserProfile(profileResponse);

                // Save user ID to preferences
                if ((UserPrefs.getUserId() == 0 || UserPrefs.getUserId() == -1)
                        && profileResponse.getResults().getUser().getUser_id() != null) {
                    // The id is written only when the stored one is 0 or -1. Any other stored id
                    // is kept, so a later profile load cannot overwrite it.
                    UserPrefs.setUserId(profileResponse.getResults().getUser().getUser_id());
                }

                // Save IM account data
                if (profileResponse.getResults().getUser().getImid() != null
                        && profileResponse.getResults().getUser().getImid().length() > 0) {
                    // This branch is reached only with a non-empty IM id. The password is stored
                    // as returned, with no check of its own.
                    UserPrefs.setImUserId(profileResponse.getResults().getUser().getImid());
                    UserPrefs.setImUserToken(profileResponse.getResults().getUser().getImPasswd());
                    // The IM login uses the values from the response rather than reading them back
                    // from UserPrefs.
                    ImAccountManager.loginIm(profileResponse.getResults().getUser().getImid(),
                            profileResponse.getResults().getUser().getImPasswd());

                    // Generate QR code if referrer code exists
                    if (profileResponse.getResults().getQrcode() != null) {
                        // The code must be saved before the thread starts, because the thread
                        // reads it back from UserPrefs rather than from the response.
                        UserPrefs.setReferrerCode(profileResponse.getResults().getQrcode());
                        // QR generation runs off the callback thread and nothing waits for it. The
                        // callback at the end can therefore fire before the bitmap exists.
                        Thread qrGeneratingThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // No separator is added between the parts: for server S and code C
                                // the URL is S + "api/qrcode/" + C, so S must already end with a
                                // slash.
                                String qrCodeUrl = MyGoLiveClient.getServer() + "api/qrcode/" + UserPrefs.getReferrerCode();
                                QrCodeUtil.createQrCodeBitmap(activity.getApplicationContext(), qrCodeUrl);
                                // A non-null load of "referrerCode.png" from internal storage
                                // means a bitmap under that name is present after
                                // createQrCodeBitmap.
                                if (QrCodeUtil.loadBitmapFromInternal(activity.getApplicationContext(), "referrerCode.png") != null) {
                                    Logger.logWarn();
                                }
                            }
                        });
                        qrGeneratingThread.start();
                    }
                }

                // Save profile image URL
                if (profileResponse.getResults().getImageUrl().size() > 0
                        && !TextUtils.isEmpty(profileResponse.getResults().getImageUrl().get(0))) {
                    // Only the first URL is used. The size check guards get(0), so an empty list
                    // goes to the else branch.
                    UserPrefs.setMyPhoto(profileResponse.getResults().getImageUrl().get(0));
                } else {
                    // Writing an empty string clears any photo left from an earlier profile
                    // instead of keeping it.
                    UserPrefs.setMyPhoto("");
                }

                // Invoke callback after all data is saved
                if (callback != null) {
                    // Runs after every pref above is written, though possibly before the QR thread
                    // finishes.
                    callback.onProfileLoaded(profileResponse);
                }
            }

            @Override
            protected void onFail(Call call, double responseCode, String messageResponse) {
                // The base failure handling runs first, then the caller sees null.
                super.onFail(call, responseCode, messageResponse);
                if (callback != null) {
                    callback.onProfileLoaded(null);
                }
            }
        });
    }

    /**
     * Fetches user profile without callback for side effects only.
     * Use when no post-load action is needed.
     *
     * @param context Context for the QR code task
     */
    public static void fetchUserProfileSilently(Context context) {
        // Uses a plain Retrofit Callback with no activity, so neither a non-2xx response nor a
        // network failure changes prefs or reaches any caller.
        UserApiAdapter.getUserFrofile().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.isSuccessful()) {
                    // Follows the same steps as fetchUserProfile, with the same id rule of 0 or -1
                    // and the same photo handling, but makes no callback.
                    BaseActivity.setUserProfile(response.body());

                    // Save user ID
                    if ((UserPrefs.getUserId() == 0 || UserPrefs.getUserId() == -1)
                            && response.body().getResults().getUser().getUser_id() != null) {
                        UserPrefs.setUserId(response.body().getResults().getUser().getUser_id());
                    }

                    // Save IM data
                    if (response.body().getResults().getUser().getImid() != null
                            && response.body().getResults().getUser().getImid().length() > 0) {
                        UserPrefs.setImUserId(response.body().getResults().getUser().getImid());
                        UserPrefs.setImUserToken(response.body().getResults().getUser().getImPasswd());

                        // Unlike fetchUserProfile, the QR thread is started here before the IM
                        // login rather than after it.
                        if (response.body().getResults().getQrcode() != null) {
                            UserPrefs.setReferrerCode(response.body().getResults().getQrcode());
                            Thread qrGeneratingThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String qrCodeUrl = MyGoLiveClient.getServer() + "api/qrcode/" + UserPrefs.getReferrerCode();
                                    // The thread keeps only the application context taken from the
                                    // given context for QR creation and loading.
                                    QrCodeUtil.createQrCodeBitmap(context.getApplicationContext(), qrCodeUrl);
                                    if (QrCodeUtil.loadBitmapFromInternal(context.getApplicationContext(), "referrerCode.png") != null) {
                                        Logger.logWarn();
                                    }
                                }
                            });
                            qrGeneratingThread.start();
                        }

                        // The IM login runs only when the IM id check above passed, the same
                        // condition as in fetchUserProfile.
                        ImAccountManager.loginIm(response.body().getResults().getUser().getImid(),
                                response.body().getResults().getUser().getImPasswd());
                    }

                    // Save profile image
                    if (response.body().getResults().getImageUrl().size() > 0
                            && !TextUtils.isEmpty(response.body().getResults().getImageUrl().get(0))) {
                        UserPrefs.setMyPhoto(response.body().getResults().getImageUrl().get(0));
                    } else {
                        UserPrefs.setMyPhoto("");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                // Failures are ignored
            }
        });
    }

    /**
     * Fetches another user's profile by their user ID.
     *
     * @param activity The activity context
     * @param userId   The user ID to fetch profile for
     * @param callback Callback to handle the profile response
     */
    public static void fetchOtherUserProfile(Activity activity, String userId, UserProfileCallback callback) {
        // Nothing is written to UserPrefs or BaseActivity, so another user's data never replaces
        // the signed-in profile.
        UserApiAdapter.getOtherUserProfile(userId).enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                UserProfileResponse profileResponse = (UserProfileResponse) response;
                if (callback != null) {
                    callback.onProfileLoaded(profileResponse);
                }
            }

            @Override
            protected void onFail(Call call, double responseCode, String messageResponse) {
                // As in fetchUserProfile, the base failure handling runs before the callback
                // receives null.
                super.onFail(call, responseCode, messageResponse);
                if (callback != null) {
                    callback.onProfileLoaded(null);
                }
            }
        });
    }

    /**
     * Creates owner roles and updates the login token.
     *
     * @param callback Callback to handle after roles are created
     */
    public static void createOwnerRoles(RolesCallback callback) {
        // No activity is involved, so this call has no activity-bound error handling.
        UserApiAdapter.createRolesOwner().enqueue(new Callback<CreateRolesResponse>() {
            @Override
            public void onResponse(Call<CreateRolesResponse> call, Response<CreateRolesResponse> response) {
                if (response.isSuccessful()) {
                    // A null or empty token keeps the previous login token, yet the callback below
                    // still runs.
                    if (!TextUtils.isEmpty(response.body().getResults().getToken())) {
                        UserPrefs.setLoginToken(response.body().getResults().getToken());
                    }
                    // The callback is invoked without a null check, so callers must pass a
                    // non-null RolesCallback.
                    callback.onRolesCreated();
                }
            }

            // On a network failure neither the token nor the callback is touched.
            @Override
            public void onFailure(Call<CreateRolesResponse> call, Throwable t) {
                // Failures are ignored
            }
        });
    }
}

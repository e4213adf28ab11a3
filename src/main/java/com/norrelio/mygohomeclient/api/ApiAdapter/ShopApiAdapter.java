/*
 * Static facade that turns shop and property queries into Retrofit calls against ShopApiService,
 * attaching the token from the base adapter's getToken() to every request. The service proxy is
 * built lazily on first use from MyGoLiveClient's shared client and then reused by all methods.
 * Each method only builds and returns an unexecuted Call; the caller decides whether to run it
 * synchronously or enqueue it, and handles the response.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.ShopApiService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.request.ShopAdvanceRequest;
import com.norrelio.mygohomeclient.api.pojo.response.HouseDataResponse;
import com.norrelio.mygohomeclient.api.pojo.response.MyHouseListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.RecommendResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimplePropertyListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.SimpleSearchResponse;
import com.norrelio.mygohomeclient.data.UserPrefs;

import retrofit2.Call;

public class ShopApiAdapter extends BaseApiAdapter {

    /**
     * Null until the first getService call; after that it is reused for the life of the process
     * and written nowhere else.
     */
    private static ShopApiService shopApiService;

    /**
     * Double-checked creation: the unlocked null test skips locking once the proxy exists, and the
     * second test inside the lock stops two racing threads from each building one. The lock is
     * UserApiAdapter's class monitor, so first-time creation here and in UserApiAdapter take
     * turns.
     */
    private static ShopApiService getService() {
        if (shopApiService == null) {
            synchronized (UserApiAdapter.class) {
                if (shopApiService == null) {
                    shopApiService = MyGoLiveClient.getClient().create(ShopApiService.class);
                }
            }
        }
        return shopApiService;
    }

    //RecommendResponse
    public static Call<RecommendResponse> getHotLandlord() {
        return getService().getHotLandlord(getToken());
    }

    public static Call<RecommendResponse> getPopProperty() {
        return getService().getPopProperty(getToken());
    }

    public static Call<HouseDataResponse> shop_Part2(String houseUuid) {
        return getService().shop_Part2(houseUuid, getToken());
    }

    /**
     * This overload sends a leading 0 and no price bounds. The overload below sends 1 and appends
     * minPrice and maxPrice, so callers pick the variant by whether they pass prices.
     */
    public static Call<SimpleSearchResponse> getPropertyByLocation(
            double latitude1,
            double longitude1,
            double latitude2,
            double longitude2,
            int layer,
            String sortBy,
            String sortType,
            int propertyType,
            int page,
            int pageSize) {

        return getService().getPropertyByLocation(
                0,
                latitude1,
                longitude1,
                latitude2,
                longitude2,
                layer,
                sortBy,
                sortType,
                propertyType,
                page,
                pageSize,
                getToken());
    }

    public static Call<SimpleSearchResponse> getPropertyByLocation(
            double latitude1,
            double longitude1,
            double latitude2,
            double longitude2,
            int layer,
            String sortBy,
            String sortType,
            int propertyType,
            int page,
            int pageSize,
            int minPrice,
            int maxPrice) {

        return getService().getPropertyByLocation(
                1,
                latitude1,
                longitude1,
                latitude2,
                longitude2,
                layer,
                sortBy,
                sortType,
                propertyType,
                page,
                pageSize,
                minPrice,
                maxPrice,
                getToken());
    }

    public static Call<SimplePropertyListResponse> getPropertyAdvance(
            ShopAdvanceRequest request) {
        return getService().getPropertyAdvance(
                request,
                getToken());
    }

    public static Call<MyHouseListResponse> myShopList(){
        // Takes the user uuid from UserPrefs rather than from a parameter, so the list belongs to
        // whichever uuid is stored at call time.
        return getService().myShopList(UserPrefs.getUuid(), getToken());
    }
}

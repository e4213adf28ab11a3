/*
 * Wraps endpoints for controller plans, which hold houses, and for house memos. The plan calls
 * create, list, rename, change the status of and delete plans, and add, list, move or remove a
 * plan's houses; the memo calls add, page and update memos. Every method gets the lazily created
 * service and forwards its ids unchanged with a fresh login token map. No value is checked or
 * converted on the way.
 */
package com.norrelio.mygohomeclient.api.ApiAdapter;

import com.norrelio.mygohomeclient.api.ApiService.FavoriteService;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.api.pojo.controller.AddControllerPlanResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.ControllerPlanHouseListResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.HouseMemoRequest;
import com.norrelio.mygohomeclient.api.pojo.controller.HouseMemoResponse;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryControllerPlanListResponse;

import retrofit2.Call;

public class FavoriteApiAdapter extends BaseApiAdapter {

    private static FavoriteService favoriteService;

    /**
     * Double-checked lazy creation locked on UserApiAdapter.class, the monitor all adapters share.
     */
    private static FavoriteService getService() {
        if (favoriteService == null) {
            synchronized (UserApiAdapter.class) {
                if (favoriteService == null) {
                    favoriteService = MyGoLiveClient.getClient().create(FavoriteService.class);
                }
            }
        }
        return favoriteService;
    }

    /**
     * The token map is passed first here; the argument order follows the service's parameter list,
     * which puts the token last for getControllerPlanHouseList and getHouseMome.
     */
    public static Call<AddControllerPlanResponse> getControllerPlanList(int userId, int houseId) {
        return getService().getControllerPlanList(getToken(), userId, houseId);
    }

    /**
     * userId, planId and houseId are passed in that order, attaching the house to the chosen plan
     * for that user.
     */
    public static Call<AddControllerPlanResponse> addControllerPlanList(int userId, int planId, int houseId) {
        return getService().addControllerPlan(getToken(), userId, planId, houseId);
    }

    /**
     * Creates a plan from the name as given; an empty or duplicate name is not rejected here.
     */
    public static Call<AddControllerPlanResponse> createControllerPlanList(int userId, String planName) {
        return getService().createControllerPlan(getToken(), userId, planName);
    }

    /**
     * Takes no arguments: the only data sent is the token map.
     */
    public static Call<QueryControllerPlanListResponse> queryControllerPlanList() {
        return getService().queryControllerPlanList(getToken());
    }

    /**
     * planStatus goes out as a raw int; no allowed range is enforced here.
     */
    public static Call<AddControllerPlanResponse> changeControllerPlanStatus(int planId, int planStatus) {
        return getService().changeControllerPlanStatus(getToken(), planId, planStatus);
    }

    public static Call<AddControllerPlanResponse> delControllerPlan(int planId) {
        return getService().delControllerPlan(getToken(), planId);
    }

    public static Call<AddControllerPlanResponse> changeControllerPlanName(int planId, String planName) {
        return getService().changeControllerPlanName(getToken(), planId, planName);
    }

    public static Call<AddControllerPlanResponse> delControllerPlanHouse(int planId, int houseId) {
        return getService().delControllerPlanHouse(getToken(), planId, houseId);
    }

    public static Call<ControllerPlanHouseListResponse> getControllerPlanHouseList(int planId) {
        return getService().getControllerPlanHouseList(planId, getToken());
    }

    /**
     * Moves houseId from planId to dstPlanId in one call; equal source and target ids are not
     * rejected here.
     */
    public static Call<AddControllerPlanResponse> moveControllerPlanHouse(int planId, int dstPlanId, int houseId) {
        return getService().moveControllerPlanHouse(getToken(), planId, dstPlanId, houseId);
    }

    /**
     * The memo request object is sent as the caller built it, after the token map.
     */
    public static Call<HouseMemoResponse> addHouseMome(HouseMemoRequest addHouseMemoRequest) {
        return getService().addHouseMome(
                getToken(),
                addHouseMemoRequest
        );
    }

    /**
     * Paging values and the house uuid are forwarded as given, with the token map last, as the
     * service declares.
     */
    public static Call<HouseMemoResponse> getHouseMome(int pageNumber, int length, String houseUuid) {
        return getService().getHouseMome(
                pageNumber,
                length,
                houseUuid,
                getToken()
        );
    }

    public static Call<HouseMemoResponse> upDateHouseMome(HouseMemoRequest houseMemoRequest) {
        return getService().upDateHouseMome(
                getToken(),
                houseMemoRequest
        );
    }
}

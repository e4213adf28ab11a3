/*
 * Maps house type codes 1 to 14 to localized labels, read once from string resources during class
 * initialization. OrderedHouseTypeNames and HouseTypeSubsetNames read this map, so touching either
 * of them first forces this class to initialize before their own static blocks run.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class HouseTypeNames {
    /**
     * A HashMap, so iterating it gives no defined order; OrderedHouseTypeNames holds the same
     * fourteen entries in a LinkedHashMap.
     */
    public static final Map<Integer, String> houseTypeLabels = new HashMap<>();
    static {
        houseTypeLabels.put(1, BaseApplication.getInstance().getString(R.string.filter_type_apartment));
        houseTypeLabels.put(2, BaseApplication.getInstance().getString(R.string.filter_type_townhouse));
        houseTypeLabels.put(3, BaseApplication.getInstance().getString(R.string.filter_type_special));
        houseTypeLabels.put(4, BaseApplication.getInstance().getString(R.string.filter_type_guesthouse));
        houseTypeLabels.put(5, BaseApplication.getInstance().getString(R.string.filter_type_hotel));
        houseTypeLabels.put(6, BaseApplication.getInstance().getString(R.string.filter_type_apartment_hotel));
        houseTypeLabels.put(7, BaseApplication.getInstance().getString(R.string.filter_type_hostel));
        houseTypeLabels.put(8, BaseApplication.getInstance().getString(R.string.filter_type_motel));
        houseTypeLabels.put(9, BaseApplication.getInstance().getString(R.string.filter_type_resort));
        houseTypeLabels.put(10, BaseApplication.getInstance().getString(R.string.luxury_house));
        // 12 is put before 11. In this HashMap that has no effect, but OrderedHouseTypeNames
        // repeats the same order, and there it decides iteration.
        houseTypeLabels.put(12, BaseApplication.getInstance().getString(R.string.cottage_home));
        houseTypeLabels.put(11, BaseApplication.getInstance().getString(R.string.elevator_apartment));
        houseTypeLabels.put(13, BaseApplication.getInstance().getString(R.string.suite));
        houseTypeLabels.put(14, BaseApplication.getInstance().getString(R.string.other));
    }
}

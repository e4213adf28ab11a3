/*
 * Maps room type codes 1, 2 and 3 to localized labels taken from string resources once, when the
 * class is first initialized; other codes have no entry.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class RoomTypeNames {
    public static final Map<Integer, String> roomTypeLabels = new HashMap<>();
    static {
        roomTypeLabels.put(1, BaseApplication.getInstance().getString(R.string.room_type_man));
        roomTypeLabels.put(2, BaseApplication.getInstance().getString(R.string.room_type_woman));
        roomTypeLabels.put(3, BaseApplication.getInstance().getString(R.string.room_type_both));
    }
}

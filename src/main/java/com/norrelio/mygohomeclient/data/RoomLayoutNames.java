/*
 * Maps room layout codes 1 to 4 to localized labels read once during class initialization.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

// Preserve order
public final class RoomLayoutNames {
    /**
     * A LinkedHashMap, so iterating it returns the layouts in the order of the put calls, 1 to 4.
     */
    public static final Map<Integer, String> roomLayoutLabels = new LinkedHashMap<>();
    static {
        roomLayoutLabels.put(1, BaseApplication.getInstance().getString(R.string.whole_floor) );
        roomLayoutLabels.put(2, BaseApplication.getInstance().getString(R.string.text_sublet_suite));
        roomLayoutLabels.put(3, BaseApplication.getInstance().getString(R.string.independent_suite));
        roomLayoutLabels.put(4, BaseApplication.getInstance().getString(R.string.elegant_room));
    }
}

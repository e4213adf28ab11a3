/*
 * Maps lot type ids 1 to 7 to their localized labels, each read once from lot_type_1 through
 * lot_type_7 when the class is first used.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class LotTypes {
    public final static Map<Integer, String> lotTypeNames;

    static {
        // Ids line up with the resource suffix, so get(4) returns the lot_type_4 text, while 0 or
        // 8 returns null.
        lotTypeNames = new HashMap<>();
        lotTypeNames.put(1, BaseApplication.getInstance().getString(R.string.lot_type_1));
        lotTypeNames.put(2, BaseApplication.getInstance().getString(R.string.lot_type_2));
        lotTypeNames.put(3, BaseApplication.getInstance().getString(R.string.lot_type_3));
        lotTypeNames.put(4, BaseApplication.getInstance().getString(R.string.lot_type_4));
        lotTypeNames.put(5, BaseApplication.getInstance().getString(R.string.lot_type_5));
        lotTypeNames.put(6, BaseApplication.getInstance().getString(R.string.lot_type_6));
        lotTypeNames.put(7, BaseApplication.getInstance().getString(R.string.lot_type_7));
    }
}

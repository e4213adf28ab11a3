/*
 * Defines four area unit codes as int constants and maps each one to its localized name, read from
 * string resources during class initialization.
 */
package com.norrelio.mygohomeclient.data.shop;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class AreaUnitType {
    public static final int SquareMeter = 1;
    public static final int Ping = 2;
    public static final int SquareFeet = 3;
    public static final int Posts = 4;

    /**
     * Keyed by the constants above, so a lookup with any value other than 1 to 4 returns null.
     */
    public static final Map<Integer, String> list;
    static {
        list = new HashMap<>();
        list.put(SquareMeter, BaseApplication.getInstance().getString(R.string.square_meter));
        list.put(Ping, BaseApplication.getInstance().getString(R.string.ping));
        list.put(SquareFeet, BaseApplication.getInstance().getString(R.string.square_feet));
        list.put(Posts, BaseApplication.getInstance().getString(R.string.posts));
    }
}

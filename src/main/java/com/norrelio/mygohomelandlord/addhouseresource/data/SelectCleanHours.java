/*
 * Maps clean-hour codes 0–10 to localized labels and returns them as a string array. The labels
 * are read once, when the class is first initialized. Code n stands for 3 + 0.5·n hours, so 4
 * means 5 hours and 10 means 8 hours.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class SelectCleanHours {
    public static final int _3_hours = 0;       //3小時
    public static final int _3_5_hours = 1;     //3.5小時
    public static final int _4_hours = 2;       //4小時
    public static final int _4_5_hours = 3;     //4.5小時
    public static final int _5_hours = 4;       //5小時
    public static final int _5_5_hours = 5;     //5.5小時
    public static final int _6_hours = 6;       //6小時
    public static final int _6_5_hours = 7;     //6.5小時
    public static final int _7_hours = 8;       //7小時
    public static final int _7_5_hours = 9;     //7.5小時
    public static final int _8_hours = 10;       //8小時

    /**
     * A public, mutable static map: any entry a caller changes is seen by every later read,
     * including getSelectCleanHoursArray.
     */
    public static final Map<Integer, String> list = new HashMap<>();

    /**
     * 清潔時數列表
     */
    static {
        // Labels are read once, at class load, through BaseApplication.getInstance().
        list.put(_3_hours, BaseApplication.getInstance().getString(R.string.text_3_hours));
        list.put(_3_5_hours, BaseApplication.getInstance().getString(R.string.text_3_5_hours));
        list.put(_4_hours, BaseApplication.getInstance().getString(R.string.text_4_hours));
        list.put(_4_5_hours, BaseApplication.getInstance().getString(R.string.text_4_5_hours));
        list.put(_5_hours, BaseApplication.getInstance().getString(R.string.text_5_hours));
        list.put(_5_5_hours, BaseApplication.getInstance().getString(R.string.text_5_5_hours));
        list.put(_6_hours, BaseApplication.getInstance().getString(R.string.text_6_hours));
        list.put(_6_5_hours, BaseApplication.getInstance().getString(R.string.text_6_5_hours));
        list.put(_7_hours, BaseApplication.getInstance().getString(R.string.text_7_hours));
        list.put(_7_5_hours, BaseApplication.getInstance().getString(R.string.text_7_5_hours));
        list.put(_8_hours, BaseApplication.getInstance().getString(R.string.text_8_hours));
    }

    /**
     * 取得清潔時數列表
     */
    public static String[] getSelectCleanHoursArray() {
        // Follows HashMap iteration order, which is not guaranteed to be key order, so an array
        // position need not equal the code. Use list.get(code) where the exact code matters.
        return list.values().toArray(new String[list.size()]);
    }
}

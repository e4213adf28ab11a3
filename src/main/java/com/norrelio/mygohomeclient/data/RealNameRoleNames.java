/*
 * Maps real-name role codes 3 through 12 to localized labels read from string resources once at
 * class initialization. The codes are consecutive but the resource suffixes are not: codes 3–6 use
 * suffixes 19–22, a gap of 16, while codes 7–12 use 25–30, a gap of 18.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class RealNameRoleNames {
    /**
     * Codes below 3 and above 12 have no entry, so get returns null for them.
     */
    public static final Map<Integer, String> realNameRoleLabels = new HashMap<>();
    static {
        realNameRoleLabels.put(3, BaseApplication.getInstance().getString(R.string.real_name_choose_role_19));
        realNameRoleLabels.put(4, BaseApplication.getInstance().getString(R.string.real_name_choose_role_20));
        realNameRoleLabels.put(5, BaseApplication.getInstance().getString(R.string.real_name_choose_role_21));
        realNameRoleLabels.put(6, BaseApplication.getInstance().getString(R.string.real_name_choose_role_22));

        realNameRoleLabels.put(7, BaseApplication.getInstance().getString(R.string.real_name_choose_role_25));
        realNameRoleLabels.put(8, BaseApplication.getInstance().getString(R.string.real_name_choose_role_26));

        realNameRoleLabels.put(9, BaseApplication.getInstance().getString(R.string.real_name_choose_role_27));
        realNameRoleLabels.put(10, BaseApplication.getInstance().getString(R.string.real_name_choose_role_28));

        realNameRoleLabels.put(11, BaseApplication.getInstance().getString(R.string.real_name_choose_role_29));
        realNameRoleLabels.put(12, BaseApplication.getInstance().getString(R.string.real_name_choose_role_30));
    }
}

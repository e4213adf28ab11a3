/*
 * Maps contract status codes 5, 6, 7, 11 and 12 to localized labels, read from string resources
 * once when the class is first initialized.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class ContractStatusNames {
    /**
     * Any status code outside those five keys has no entry, so get returns null and callers need
     * their own fallback.
     */
    public static final Map<Integer, String> contractStatusLabels = new HashMap<>();
    static {
        contractStatusLabels.put(5, BaseApplication.getInstance().getString(R.string.real_name_choose_role_36));
        contractStatusLabels.put(6, BaseApplication.getInstance().getString(R.string.real_name_choose_role_34));
        contractStatusLabels.put(7, BaseApplication.getInstance().getString(R.string.real_name_choose_role_35));
        contractStatusLabels.put(11, BaseApplication.getInstance().getString(R.string.expired));
        contractStatusLabels.put(12, BaseApplication.getInstance().getString(R.string.termination));
    }
}

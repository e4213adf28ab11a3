/*
 * Maps rent type codes 1 to 3 to labels. Codes 2 and 3 join the long-rent string directly to a
 * second resource string with no separator, so any spacing must come from the resources
 * themselves.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class RentTypeNames {
    public static final Map<Integer, String> rentTypeLabels = new HashMap<>();
    static {
        rentTypeLabels.put(1, BaseApplication.getInstance().getString(R.string.short_rent));
        rentTypeLabels.put(2, BaseApplication.getInstance().getString(R.string.long_rent) + BaseApplication.getInstance().getString(R.string.booking_long_s42));
        rentTypeLabels.put(3, BaseApplication.getInstance().getString(R.string.long_rent) + BaseApplication.getInstance().getString(R.string.down_payment));
    }
}

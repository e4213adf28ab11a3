/*
 * Maps numeric charge type codes to localized display labels, built once in a static block from
 * string resources fetched through BaseApplication.getInstance(). Callers look a label up by code,
 * and a code with no entry gives null from get. The codes sit in separate ranges with gaps (1–6,
 * 98–108, 110, 150, 999), so only those exact values have labels.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class ChargeTypeNames {
    /**
     * Filled during class initialization, so the labels are resolved once, in whatever locale the
     * resources use at that moment, and are not re-read later.
     */
    public static final Map<Integer, String> chargeTypeLabels = new HashMap<>();
    static {
        chargeTypeLabels.put(1, BaseApplication.getInstance().getString(R.string.service_cost));
        chargeTypeLabels.put(2, BaseApplication.getInstance().getString(R.string.clean_cost));
        chargeTypeLabels.put(3, BaseApplication.getInstance().getString(R.string.extra_bed_cost));
        chargeTypeLabels.put(4, BaseApplication.getInstance().getString(R.string.text_flexible_pricing));

        chargeTypeLabels.put(5, BaseApplication.getInstance().getString(R.string.specific_nightly_price3));
        chargeTypeLabels.put(6, BaseApplication.getInstance().getString(R.string.specific_nightly_price2));

        chargeTypeLabels.put(98, BaseApplication.getInstance().getString(R.string.check_in_cost));
        chargeTypeLabels.put(99, BaseApplication.getInstance().getString(R.string.tax));
        chargeTypeLabels.put(100, BaseApplication.getInstance().getString(R.string.down_payment));
        chargeTypeLabels.put(101, BaseApplication.getInstance().getString(R.string.deposit));
        chargeTypeLabels.put(102, BaseApplication.getInstance().getString(R.string.management_fee));
        chargeTypeLabels.put(103, BaseApplication.getInstance().getString(R.string.clearance_charge));
        chargeTypeLabels.put(104, BaseApplication.getInstance().getString(R.string.tv_fee));
        chargeTypeLabels.put(105, BaseApplication.getInstance().getString(R.string.internet_fee));
        chargeTypeLabels.put(106, BaseApplication.getInstance().getString(R.string.water_fee));
        chargeTypeLabels.put(107, BaseApplication.getInstance().getString(R.string.electricity_fee));
        chargeTypeLabels.put(108, BaseApplication.getInstance().getString(R.string.gas_fee));
        chargeTypeLabels.put(110, BaseApplication.getInstance().getString(R.string.secondary_fee));

        // Insertion order has no effect here because HashMap does not keep it, so putting 150
        // after 999 changes nothing.
        chargeTypeLabels.put(999, BaseApplication.getInstance().getString(R.string.text_title_price_other));

        chargeTypeLabels.put(150, BaseApplication.getInstance().getString(R.string.long_rent_price_detail_s3));
    }
}

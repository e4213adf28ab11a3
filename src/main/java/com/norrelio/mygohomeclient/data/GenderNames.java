/*
 * Holds two code-to-label tables filled once at class initialization: one for a person's gender
 * (codes 1, 2, 3) and one for a filter choice (codes 0, 1, 2) that reuses the same male and female
 * resources.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class GenderNames {
    public static final Map<Integer, String> genderLabels = new HashMap<>();
    public static final Map<Integer, String> genderFilterLabels;
    static {
        genderLabels.put(1, BaseApplication.getInstance().getString(R.string.male));
        genderLabels.put(2, BaseApplication.getInstance().getString(R.string.female));
        genderLabels.put(3, BaseApplication.getInstance().getString(R.string.not_selected));

        genderFilterLabels = new HashMap<>();
        genderFilterLabels.put(0, BaseApplication.getInstance().getString(R.string.no_limit));
        genderFilterLabels.put(1, BaseApplication.getInstance().getString(R.string.male));
        genderFilterLabels.put(2, BaseApplication.getInstance().getString(R.string.female));
    }

    /**
     * Returns the three filter labels in the HashMap's iteration order. Because the array passed
     * to toArray has exactly the map's size, toArray fills that same array and returns it.
     */
    public static String[] getGenderFilterNames() {
        Collection<String> values = genderFilterLabels.values();
        String[] result = new String[genderFilterLabels.size()];
        return values.toArray(result);
    }
}

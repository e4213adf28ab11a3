/*
 * Builds a map of only house type codes 1 to 9, taking each label from
 * HouseTypeNames.houseTypeLabels so the strings match the full table; codes 10 to 14 are left out.
 */
package com.norrelio.mygohomeclient.data;

import java.util.HashMap;
import java.util.Map;

public final class HouseTypeSubsetNames {
    /**
     * Reading HouseTypeNames here triggers its static initialization first, so every get finds its
     * key and no entry is null.
     */
    public static final Map<Integer, String> houseTypeSubsetLabels = new HashMap<>();
    static {
        houseTypeSubsetLabels.put(1, HouseTypeNames.houseTypeLabels.get(1));
        houseTypeSubsetLabels.put(2, HouseTypeNames.houseTypeLabels.get(2));
        houseTypeSubsetLabels.put(3, HouseTypeNames.houseTypeLabels.get(3));
        houseTypeSubsetLabels.put(4, HouseTypeNames.houseTypeLabels.get(4));
        houseTypeSubsetLabels.put(5, HouseTypeNames.houseTypeLabels.get(5));
        houseTypeSubsetLabels.put(6, HouseTypeNames.houseTypeLabels.get(6));
        houseTypeSubsetLabels.put(7, HouseTypeNames.houseTypeLabels.get(7));
        houseTypeSubsetLabels.put(8, HouseTypeNames.houseTypeLabels.get(8));
        houseTypeSubsetLabels.put(9, HouseTypeNames.houseTypeLabels.get(9));
    }
}

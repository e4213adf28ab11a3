/*
 * Copies all fourteen house type labels from HouseTypeNames.houseTypeLabels into a LinkedHashMap,
 * so iterating the map yields them in a fixed order instead of HashMap order.
 */
package com.norrelio.mygohomeclient.data;

import java.util.LinkedHashMap;
import java.util.Map;

// Preserve order
public final class OrderedHouseTypeNames {
    /**
     * Iteration follows insertion order, which here is 1 through 10, then 12, 11, 13, 14.
     * Reordering the put calls below changes the order callers see.
     */
    public static final Map<Integer, String> orderedHouseTypeLabels = new LinkedHashMap<>();
    static {
        orderedHouseTypeLabels.put(1, HouseTypeNames.houseTypeLabels.get(1));
        orderedHouseTypeLabels.put(2, HouseTypeNames.houseTypeLabels.get(2));
        orderedHouseTypeLabels.put(3, HouseTypeNames.houseTypeLabels.get(3));
        orderedHouseTypeLabels.put(4, HouseTypeNames.houseTypeLabels.get(4));
        orderedHouseTypeLabels.put(5, HouseTypeNames.houseTypeLabels.get(5));
        orderedHouseTypeLabels.put(6, HouseTypeNames.houseTypeLabels.get(6));
        orderedHouseTypeLabels.put(7, HouseTypeNames.houseTypeLabels.get(7));
        orderedHouseTypeLabels.put(8, HouseTypeNames.houseTypeLabels.get(8));
        orderedHouseTypeLabels.put(9, HouseTypeNames.houseTypeLabels.get(9));
        orderedHouseTypeLabels.put(10, HouseTypeNames.houseTypeLabels.get(10));
        orderedHouseTypeLabels.put(12, HouseTypeNames.houseTypeLabels.get(12));
        orderedHouseTypeLabels.put(11, HouseTypeNames.houseTypeLabels.get(11));
        orderedHouseTypeLabels.put(13, HouseTypeNames.houseTypeLabels.get(13));
        orderedHouseTypeLabels.put(14, HouseTypeNames.houseTypeLabels.get(14));
    }
}

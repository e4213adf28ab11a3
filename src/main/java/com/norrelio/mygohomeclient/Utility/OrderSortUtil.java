/*
 * Orders OrderPriceDetailView.PriceItem objects by a fixed rank looked up from each item's type,
 * lowest rank first.
 */
package com.norrelio.mygohomeclient.Utility;

import com.norrelio.mygohomeclient.view.OrderPriceDetailView;

import java.util.Comparator;

public final class OrderSortUtil {
    /**
     * Raw Comparator: an argument that is not a PriceItem throws ClassCastException at the cast.
     */
    public static final class PriceDetailComparator implements Comparator {
        @Override
        public final int compare(Object a, Object b) {
            OrderPriceDetailView.PriceItem item1 = (OrderPriceDetailView.PriceItem) a;
            OrderPriceDetailView.PriceItem item2 = (OrderPriceDetailView.PriceItem) b;

            // Ranks are small positive ints, so the subtraction cannot overflow; types 1 and 4
            // give 9 - 3 = 6, which puts type 4 first.
            return sortRank(item1.type) - sortRank(item2.type);
        }
    }

    static int sortRank(int type) {
        switch (type) {
            case 100:
                return 1;
            case 98:
                return 2;
            case 101:
                return 4;
            case 1:
                return 9;
            case 3:
                return 8;
            case 2:
                return 7;
            case 4:
                return 3;
            case 5:
                return 11;
            case 6:
                return 10;
            case 110:
                return 5;
            case 999:
                return 6;
            case 99:
                return 12;
            default:
                // All unlisted types share rank 99 and sort after every listed type; among
                // themselves a stable sort such as List.sort keeps their input order.
                return 99;
        }
    }
}

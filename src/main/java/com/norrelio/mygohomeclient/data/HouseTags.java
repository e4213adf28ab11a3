/*
 * Maps house tag ids 1 to 5 to localized labels, filled once from string resources when the class
 * is first used; any other id gives null.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class HouseTags {
    public final static Map<Integer, String> tagNames;

    static {
        // A mutable HashMap behind a final reference, so entries can still be changed by callers.
        tagNames = new HashMap<>();
        tagNames.put(1, BaseApplication.getInstance().getString(R.string.for_baby));
        tagNames.put(2, BaseApplication.getInstance().getString(R.string.for_child));
        tagNames.put(3, BaseApplication.getInstance().getString(R.string.for_pet));
        tagNames.put(4, BaseApplication.getInstance().getString(R.string.smoking));
        tagNames.put(5, BaseApplication.getInstance().getString(R.string.party));
    }
}

/*
 * Holds two lookup tables for notices, one from type id to label and one from category id to
 * label, both filled from string resources the first time the class is used.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class NoticeTypes {

    /**
     * Ids 1 to 3; any other id returns null.
     */
    public final static Map<Integer, String> noticeTypeNames;

    /**
     * Ids 1 to 5, in an id space separate from noticeTypeNames, so id 2 is the activity label
     * there but the personal label here.
     */
    public final static Map<Integer, String> noticeCategoryNames;

    static {
        noticeTypeNames = new HashMap<>();
        noticeTypeNames.put(1, BaseApplication.getInstance().getString(R.string.text_announcement));
        noticeTypeNames.put(2, BaseApplication.getInstance().getString(R.string.text_activity));
        noticeTypeNames.put(3, BaseApplication.getInstance().getString(R.string.text_story));

        noticeCategoryNames = new HashMap<>();
        noticeCategoryNames.put(1, BaseApplication.getInstance().getString(R.string.text_important));
        noticeCategoryNames.put(2, BaseApplication.getInstance().getString(R.string.personal));
        noticeCategoryNames.put(3, BaseApplication.getInstance().getString(R.string.favorite));
        noticeCategoryNames.put(4, BaseApplication.getInstance().getString(R.string.text_unread));
        noticeCategoryNames.put(5, BaseApplication.getInstance().getString(R.string.text_have_read));
    }
}

/*
 * Hooks a holder implements to react when a drag or swipe starts and ends.
 */
package com.norrelio.mygohomelandlord.addhouseresource.callback;

public interface TouchViewHolder {
    void onItemSelected();

    void onItemClear();
}

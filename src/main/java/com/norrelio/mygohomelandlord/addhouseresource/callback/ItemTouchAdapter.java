/*
 * Adapter hooks for moving an item between positions or removing it.
 */
package com.norrelio.mygohomelandlord.addhouseresource.callback;

public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

/*
 * Callback for reporting a change of a boolean on/off state.
 */
package com.norrelio.mygohomelandlord.listener;

public interface StateChangeListener {
    void onStateChanged(boolean on);
}

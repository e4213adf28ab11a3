package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (an outside service, not rebuilt); only the members this
 * app calls. Hits go nowhere.
 */
public class Tracker {

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> hit) {
    }
}

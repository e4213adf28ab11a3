package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult (Firebase is served only for AndroidX); only the
 * members this app calls.
 */
public interface InstanceIdResult {
    String getToken();
}

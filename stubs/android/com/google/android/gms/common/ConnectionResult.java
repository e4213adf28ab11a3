package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (not served at a support-library
 * version); only the members this app calls: a failed connection's error code.
 */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

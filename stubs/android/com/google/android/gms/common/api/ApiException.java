package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException (not served at a support-library version); only
 * the members this app calls.
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API descriptor (not served at a support-library version):
 * names an API a client adds.
 */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

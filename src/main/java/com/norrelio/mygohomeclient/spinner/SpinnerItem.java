/*
 * Plain mutable holder pairing a display label with its numeric code.
 */
package com.norrelio.mygohomeclient.spinner;

public final class SpinnerItem {
    public String label;
    public int code;
}

/* Stand-in for MPAndroidChart (not served); only the members this app calls. */
package com.github.mikephil.charting.data;

/** One slice's value. */
public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

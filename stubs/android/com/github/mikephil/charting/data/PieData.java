/* Stand-in for MPAndroidChart (not served); only the members this app calls. */
package com.github.mikephil.charting.data;

/** The data of a pie chart: one data set. */
public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 10f;
    private int valueTextColor;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Kept here only and never passed on, where the library's setter applies the size to every
     * data set it holds.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}

/* Stand-in for MPAndroidChart (not served); only the members this app calls. */
package com.github.mikephil.charting.highlight;

/** A highlighted value of a chart. */
public class Highlight {
}

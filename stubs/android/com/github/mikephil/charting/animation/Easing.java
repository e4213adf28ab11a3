/* Stand-in for MPAndroidChart (not served); only the members this app calls. */
package com.github.mikephil.charting.animation;

public final class Easing {
    public enum EasingOption { Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad }
}

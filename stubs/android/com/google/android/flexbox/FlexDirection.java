/* Stand-in for Google Flexbox (served for AndroidX only); only the members this app calls. */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}

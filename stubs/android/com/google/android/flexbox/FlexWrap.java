/* Stand-in for Google Flexbox (served for AndroidX only); only the members this app calls. */
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}

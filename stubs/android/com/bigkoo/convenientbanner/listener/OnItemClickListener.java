/* Stand-in for the ConvenientBanner library (not served); only the members this app calls. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

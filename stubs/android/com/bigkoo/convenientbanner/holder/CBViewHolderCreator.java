/* Stand-in for the ConvenientBanner library (not served); only the members this app calls. */
package com.bigkoo.convenientbanner.holder;

/** Makes a new page holder. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}

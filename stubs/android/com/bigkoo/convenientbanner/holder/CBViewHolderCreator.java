package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for bigkoo ConvenientBanner's holder factory (not served at all); only the members
 * this app calls.
 */
public interface CBViewHolderCreator<H> {
    H createHolder();
}

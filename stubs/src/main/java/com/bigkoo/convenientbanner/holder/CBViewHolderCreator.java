/*
 * Stand-in for CBViewHolderCreator of ConvenientBanner (com.bigkoo.convenientbanner; the app uses a
 * changed copy that no registry serves). Own code written from the app's callers: makes one Holder
 * per banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}

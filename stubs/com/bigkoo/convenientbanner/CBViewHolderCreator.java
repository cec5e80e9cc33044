// Replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served): makes the holder of
// one page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}

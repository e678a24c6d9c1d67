package com.obnefen.r4r.upgradePlans;

/**
 * "Pro Packages" tab: packages of type 1, bought without an attached advert.
 */
public class TabFragment_ProPackages extends TabFragment_PaymentPackages {

    @Override
    protected int getPackageType() {
        return 1;
    }
}

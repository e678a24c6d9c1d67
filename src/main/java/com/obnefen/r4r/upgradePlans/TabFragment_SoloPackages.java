package com.obnefen.r4r.upgradePlans;

/**
 * "Solo Packages" tab: packages of type 2, which upgrade one attached advert once.
 */
public class TabFragment_SoloPackages extends TabFragment_PaymentPackages {

    @Override
    protected int getPackageType() {
        return 2;
    }
}

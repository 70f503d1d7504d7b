/*
 * Actions a promo banner reports: the main button, the right button and close.
 */
package com.draviria.joyride.launchpad;

public interface LPPromoBannerListener {
    void buttonAction();
    void rightButtonAction();
    void closeBannerAction();
}

/*
 * Callback pair for showing and hiding a loading indicator.
 */
package com.draviria.joyride.wallet.helper;

public interface ProgressBarListener {
    void showLoader();
    void hideLoader();
}

/*
 * Callback that turns a purchase popup's action item on or off.
 */
package com.draviria.joyride.purchase;

public interface IEnablePurchasePopupActionItem {
    void enableActionItem(boolean z);
}

/*
 * Argument-less callback with no result, stored on popup action items.
 */
package com.draviria.joyride.views.dialog.jrpopup;

public interface JRAction {
    void apply();
}

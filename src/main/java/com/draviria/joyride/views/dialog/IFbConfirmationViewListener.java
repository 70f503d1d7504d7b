/*
 * Single-method callback that hands one int result to its implementer.
 */
package com.draviria.joyride.views.dialog;

public interface IFbConfirmationViewListener {
    void onCompletionCallback(int i);
}

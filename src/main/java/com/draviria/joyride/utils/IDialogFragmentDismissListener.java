/*
 * No-argument callback for when a dialog fragment is dismissed.
 */
package com.draviria.joyride.utils;

public interface IDialogFragmentDismissListener {
    void onDialogDismiss();
}

package app.melbera2;

import android.app.Dialog;

/**
 * Holds the dialog that its dismiss callbacks close.
 */
public class DialogHolder {
    public Dialog dialog;
}

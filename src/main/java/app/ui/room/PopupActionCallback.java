/*
 * A zero-argument callback that the popup fragment stores as its cancel and back-button listener.
 * It runs an optional Runnable, then dismisses whatever dialog its PopupDialogHelper holds at that
 * moment.
 */
package app.ui.room;

import app.popup.actions.PopupDialogFragment;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class PopupActionCallback extends Lambda implements Function0 {
    /**
     * Only 0 and 1 are accepted, and both take the same path. Any other value makes invoke throw a
     * NullPointerException.
     */
    public final int index;
    /**
     * This must be a PopupDialogHelper, and action must be a Runnable or null, or the casts in
     * invoke fail.
     */
    public final Object helper;
    public final Object action;

    public PopupActionCallback(int index, Object helper, Object action) {
        super(0);
        this.index = index;
        this.helper = helper;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Runnable runnable = (Runnable) this.action;
            if (runnable != null) {
                runnable.run();
            }
            PopupDialogFragment popupDialogFragment = ((PopupDialogHelper) this.helper).dialog;
            if (popupDialogFragment != null) {
                popupDialogFragment.dismissIfShowing();
            }
            return Unit.INSTANCE;
        }
        Runnable runnable = (Runnable) this.action;
        if (runnable != null) {
            runnable.run();
        }
        PopupDialogFragment popupDialogFragment = ((PopupDialogHelper) this.helper).dialog;
        if (popupDialogFragment != null) {
            popupDialogFragment.dismissIfShowing();
        }
        return Unit.INSTANCE;
    }
}

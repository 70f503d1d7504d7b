/*
 * Shared no-argument function that UpdateDialogPresenter installs as each dialog's dismiss
 * listener; its invoke returns Unit.
 */
package app.update.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissCallback extends Lambda<Unit> implements Function0<Unit> {

    public static final DismissCallback instance = new DismissCallback();

    public DismissCallback() {
        super(0);
    }

    @Override
    public Unit invoke() {
        // Only references the logger; it is not invoked here
        PopupDismissedLogger logger = PopupDismissedLogger.instance;
        return Unit.INSTANCE;
    }
}

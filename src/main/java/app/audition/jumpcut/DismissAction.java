/*
 * Kotlin no-argument function that runs the given callback if it is non-null and returns Unit;
 * unlike CancelRulesAction, it tracks no analytics.
 */
package app.audition.jumpcut;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissAction extends Lambda<Unit> implements Function0<Unit> {
    public final Runnable callback;

    public DismissAction(Runnable onCancelClicked) {
        super(0);
        this.callback = onCancelClicked;
    }

    @Override
    public Unit invoke() {
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
        return Unit.INSTANCE;
    }
}

/*
 * No-argument Kotlin function that runs the controller's dismiss runnable, if one was given, and
 * returns Unit. A null runnable makes it do nothing.
 */
package app.createshow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PopupDismissAction extends Lambda<Unit> implements Function0<Unit> {
    public final CreateShowFlowController owner;

    public PopupDismissAction(CreateShowFlowController createShowFlowController) {
        // Arity 0 matches Function0.
        super(0);
        this.owner = createShowFlowController;
    }

    @Override
    public Unit invoke() {
        Runnable dismissRunnable = this.owner.dismissRunnable;
        if (dismissRunnable != null) {
            dismissRunnable.run();
        }
        return Unit.INSTANCE;
    }
}

/*
 * No-argument Kotlin function object that, when invoked, sets the owning CreateShowManager's
 * shouldRefresh flag to true.
 */
package app.createshow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetFlagFunction extends Lambda<Unit> implements Function0<Unit> {
    public final CreateShowManager owner;

    public SetFlagFunction(CreateShowManager createShowManager) {
        // The arity 0 passed to Lambda matches Function0.
        super(0);
        this.owner = createShowManager;
    }

    public Unit invoke() {
        this.owner.shouldRefresh = true;
        return Unit.INSTANCE;
    }
}

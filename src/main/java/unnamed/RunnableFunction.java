/*
 * Runs a stored Runnable when it is invoked as a Kotlin Function0, returning Unit to Kotlin
 * callers.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RunnableFunction extends Lambda implements Function0 {
    public final int id;
    public final Object target;

    public RunnableFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 take the same path. The target is cast on each call, so a target that is not
        // a Runnable fails only when the function is invoked, and a null target means nothing
        // runs.
        switch (this.id) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            case 1:
                Runnable runnable2 = (Runnable) this.target;
                if (runnable2 != null) {
                    runnable2.run();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}

/*
 * A no-op Kotlin Function0, used through its INSTANCE singleton, that always returns Unit and
 * changes no state.
 */
package app.broadcaster.tier;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NoOpHandler extends Lambda implements Function0 {
    public static final NoOpHandler INSTANCE = new NoOpHandler();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpHandler() {
        super(0);
    }

}

/*
 * A shared, stateless Function0 whose invoke has no effect and returns Unit, for callers that need
 * a callback.
 */
package app.broadcaster.tier;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function0 {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpCallback() {
        super(0);
    }
}

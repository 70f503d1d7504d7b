/*
 * A Function0 singleton that ignores each call and returns Unit, so it can fill a required
 * listener slot.
 */
package app.broadcaster.tier;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NoOpListener extends Lambda implements Function0 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpListener() {
        super(0);
    }
}

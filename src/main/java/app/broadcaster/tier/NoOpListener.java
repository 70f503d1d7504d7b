package app.broadcaster.tier;

import kotlin.jvm.functions.Function0;
import y0.Unit;
import y0.n.b.Lambda;

/**
 * A listener that does nothing. The shared INSTANCE avoids a new allocation per use.
 */
public final class NoOpListener extends Lambda implements Function0 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public Object invoke() {
        return Unit.a;
    }

    public NoOpListener() {
        super(0);
    }
}

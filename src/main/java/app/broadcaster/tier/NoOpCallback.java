package app.broadcaster.tier;

import kotlin.jvm.functions.Function0;
import y0.Unit;
import y0.n.b.Lambda;

/**
 * A callback that does nothing. The shared INSTANCE avoids a new allocation per use.
 */
public final class NoOpCallback extends Lambda implements Function0 {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public Object invoke() {
        return Unit.a;
    }

    public NoOpCallback() {
        super(0);
    }
}

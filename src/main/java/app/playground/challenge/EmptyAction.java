package app.playground.challenge;

import kotlin.jvm.functions.Function0;

import y0.Unit;
import y0.n.b.Lambda;

/**
 * A shared no-op action that returns Unit.
 */
public final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}

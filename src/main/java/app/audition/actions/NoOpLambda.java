/*
 * A zero-argument Kotlin function that does nothing and returns Unit.
 */
package app.audition.actions;

import kotlin.jvm.functions.Function0;

public final class NoOpLambda extends kotlin.jvm.internal.Lambda implements Function0 {


    public Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public NoOpLambda() {
        super(0);
    }

    /**
     * One shared instance, created once when the class loads.
     */
    public static final NoOpLambda INSTANCE;

    static {
        NoOpLambda instance = new NoOpLambda();
        INSTANCE = instance;
    }
}

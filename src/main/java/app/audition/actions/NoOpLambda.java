package app.audition.actions;

import kotlin.jvm.functions.Function0;

public final class NoOpLambda extends y0.n.b.i implements Function0 {


    public Object invoke() {
        return y0.h.a;
    }

    public NoOpLambda() {
        super(0);
    }

    /**
     * One shared instance; invoke has no effect.
     */
    public static final NoOpLambda INSTANCE;

    static {
        NoOpLambda instance = new NoOpLambda();
        INSTANCE = instance;
    }
}

/*
 * A shared zero-argument Kotlin function that does nothing and returns Unit.
 */
package app.profile.popup.actions;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class EmptyFunctionAction extends Lambda implements Function0 {
    /**
     * It holds no state, so this single instance can be reused everywhere.
     */
    public static final EmptyFunctionAction instance;

    static {
        instance = new EmptyFunctionAction();
    }

    public EmptyFunctionAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}

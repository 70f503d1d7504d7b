/*
 * A one-argument Kotlin function that unboxes its argument as an int and returns Unit, with no
 * other effect; one shared instance serves every caller.
 */
package app.launchpad.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntNoOpFunction extends Lambda implements Function1 {

    public static final IntNoOpFunction instance = new IntNoOpFunction();

    @Override
    public Object invoke(Object value) {
        ((Number)value).intValue();
        return Unit.INSTANCE;
    }

    public IntNoOpFunction() {
        super(1);
    }
}

/*
 * Kotlin one-argument function that turns a Number into the decimal string of its long value, so
 * 3.9 gives "3". INSTANCE is a shared copy.
 */
package app.contest;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LongToStringFunction extends Lambda implements Function1 {
    public static final LongToStringFunction INSTANCE = new LongToStringFunction();

    public LongToStringFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return String.valueOf(((Number)o).longValue());
    }
}

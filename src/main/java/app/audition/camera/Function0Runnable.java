/*
 * Adapts a Kotlin Function0 to Runnable, invoking it on each run and throwing if the call returns
 * null.
 */
package app.audition.camera;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Function0Runnable implements Runnable {
    public final Function0 callback;

    public Function0Runnable(Function0 function0) {
        this.callback = function0;
    }

    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(), "invoke(...)");
    }
}

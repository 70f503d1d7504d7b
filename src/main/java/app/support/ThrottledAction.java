package app.support;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Runs the listener only when more than intervalMillis have passed since its last run.
public final class ThrottledAction {
    public final long intervalMillis;

    /**
     * Starts at 0, so the first call runs whenever the clock is past intervalMillis.
     */
    public long lastRunTime;

    public ThrottledAction(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public final void runIfElapsed(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        long current = System.currentTimeMillis();
        // Strictly greater: with interval 500 and a last run at 1000, a call at 1500 is skipped
        // and one at 1501 runs.
        if (current - this.lastRunTime > this.intervalMillis) {
            this.lastRunTime = current;
            listener.invoke();
        }

    }
}

/*
 * Zero-argument Kotlin function that runs a stored cancel callback. One class serves two
 * listeners, and the serial number passed in picks the branch.
 */
package app.playground.popup;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class PlaygroundExitPopupCallbacks extends Lambda implements Function0 {

    public final int $serial$number;
    /**
     * Stored as Object and cast to Runnable on each call; a non-Runnable value throws
     * ClassCastException there.
     */
    public final Object $cancelRunnable;

    @Override
    public final Object invoke() {
        // Cases 0 and 1 do the same thing: run the callback if it is non-null and return Unit.
        switch (this.$serial$number) {
            case 0 : {
                Runnable runnable = (Runnable) this.$cancelRunnable;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            }
            case 1 : {
                Runnable runnable = (Runnable) this.$cancelRunnable;
                if (runnable != null) {
                    runnable.run();
                }
                return Unit.INSTANCE;
            }
            default : {
                // Any other number throws a NullPointerException. The shown callers pass only 0
                // and 1.
                throw null;
            }
        }
    }

    public PlaygroundExitPopupCallbacks(int serial$number, Object cancelRunnable) {
        // Arity 0 matches Function0.
        super(0);
        this.$serial$number = serial$number;
        this.$cancelRunnable = cancelRunnable;
    }
}

/*
 * Kotlin one-argument function that stores a millisecond value as whole seconds in the fragment's
 * matchStartTime; division truncates, so 90500 becomes 90.
 */
package app.battle.result;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class TimerSecondsCallback extends Lambda implements Function1 {
    public final MatchMakingFragment fragment;

    @Override
    public Object invoke(Object millis) {
        // Milliseconds to seconds
        this.fragment.matchStartTime = ((Number) millis).longValue() / 1000;
        return Unit.INSTANCE;
    }

    public TimerSecondsCallback(MatchMakingFragment matchMakingFragment) {
        super(1);
        this.fragment = matchMakingFragment;
    }
}

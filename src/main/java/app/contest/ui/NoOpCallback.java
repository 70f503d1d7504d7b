/*
 * Shared zero-argument callback whose invoke does nothing and returns Unit, for callers that need
 * a Function0 without an action.
 */
package app.contest.ui;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function0 {
    public static final NoOpCallback instance = new NoOpCallback();

    public NoOpCallback() {
        super(0);
    }

    public Object invoke() {
        return Unit.INSTANCE;
    }
}

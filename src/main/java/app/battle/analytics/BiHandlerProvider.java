/*
 * Kotlin no-argument function that returns a new LiveGroupBiHandler on each call;
 * LiveGroupChatHelper uses it to create its lazy analytics handler.
 */
package app.battle.analytics;

import app.analytics.live.LiveGroupBiHandler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BiHandlerProvider extends Lambda implements Function0 {
    public static final BiHandlerProvider INSTANCE = new BiHandlerProvider();

    @Override
    public Object invoke() {
        return new LiveGroupBiHandler();
    }

    public BiHandlerProvider() {
        super(0);
    }
}

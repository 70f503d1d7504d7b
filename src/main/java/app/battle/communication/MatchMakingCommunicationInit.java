package app.battle.communication;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import y0.n.b.i;

/**
 * Shared stateless initializer for the matchmaking handler's lazy communication handler delegate.
 */
public final class MatchMakingCommunicationInit extends i implements Function0 {
    public static final MatchMakingCommunicationInit INSTANCE = new MatchMakingCommunicationInit();

    public MatchMakingCommunicationInit() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Utils.communicationHandlerOf("AppManager.getInstance()");
    }
}

/*
 * Supplies, as a no-argument function singleton, whatever Utils.getRouter returns for its key
 * string; BattleSessionHelper builds its lazy communication handler from it.
 */
package app.battle.communication;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class BattleSessionCommunicationInit extends Lambda implements Function0 {
    public static final BattleSessionCommunicationInit INSTANCE = new BattleSessionCommunicationInit();

    public BattleSessionCommunicationInit() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Utils.getRouter("AppManager.getInstance()");
    }
}

/*
 * Wraps the host's abandon popup as a no-argument function for callers expecting Function0; always
 * returns Unit.
 */
package app.battle.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HostActionFunction extends Lambda<Unit> implements Function0<Unit> {
    public final BattleGameFragment host;

    public HostActionFunction(BattleGameFragment host) {
        super(0);
        this.host = host;
    }

    @Override
    public Unit invoke() {
        host.showAbandonPopup();
        return Unit.INSTANCE;
    }
}

package app.battle.analytics;

import com.draviria.joyride.battle.model.GameSessionPlayer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Names a matched player by user id in the battle view event's player list.
 */
public final class MatchedPlayerTransform extends Lambda<CharSequence> implements Function1<GameSessionPlayer, CharSequence> {
    public static final MatchedPlayerTransform INSTANCE = new MatchedPlayerTransform();

    public MatchedPlayerTransform() {
        super(1);
    }

    @Override
    public CharSequence invoke(GameSessionPlayer player) {
        return player.getUserIdString();
    }
}

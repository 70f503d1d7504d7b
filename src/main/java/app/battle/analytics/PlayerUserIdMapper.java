/*
 * Stateless singleton Kotlin function that turns a GameSessionPlayer into its user id string;
 * INSTANCE can be shared because it holds no fields, and a null player is rejected before the
 * getter runs.
 */
package app.battle.analytics;

import com.draviria.joyride.battle.model.GameSessionPlayer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayerUserIdMapper extends Lambda<String> implements Function1<GameSessionPlayer, String> {
    public static final PlayerUserIdMapper INSTANCE = new PlayerUserIdMapper();

    public PlayerUserIdMapper() {
        super(1);
    }

    public final String invoke(GameSessionPlayer gameSessionPlayer) {
        Intrinsics.checkParameterIsNotNull(gameSessionPlayer, "it");
        return gameSessionPlayer.getUserIdString();
    }
}

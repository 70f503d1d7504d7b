package app.game.current;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.model.BattleEvent;

/**
 * The battle that the battle flow is playing now.
 */
public final class CurrentGame {
    public static final CurrentGame INSTANCE = new CurrentGame();

    /** -1 while no battle is being played. */
    public final long getBattleId() {
        BattleEvent battleEvent = AppManager.getInstance().getLogger().getSession().battleEvent;
        return battleEvent != null ? battleEvent.getBattleId() : -1L;
    }
}

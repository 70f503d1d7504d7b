/*
 * Two battle kinds, each carrying the event name string that getEventName returns.
 */
package app.battle.analytics;

public enum BattleGameType {
    BATTLE("pvp_battle"),
    PRIVATE_GAME("private_match");
    
    public final String eventName;

    private BattleGameType(String eventName) {
        this.eventName = eventName;
    }

    public final String getEventName() {
        return this.eventName;
    }
}

package app.battle.analytics;

public enum GameMode2 {
    /**
     * eventName is the string sent out; renaming a constant does not change it.
     */
    BATTLE("pvp_battle"),
    PRIVATE_GAME("private_match");
    
    public final String eventName;

    private GameMode2(String eventName) {
        this.eventName = eventName;
    }

    public final String getEventName() {
        return this.eventName;
    }
}

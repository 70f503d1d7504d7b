package app.battle.analytics;

/**
 * The tag and mode strings are not final and can be reassigned at runtime.
 */
public class BattleConstants {
    public static String DISTINCT_MODE = "DISTINCT";
    public static final String[] MESSAGE_KEYS = new String[]{"message", "timestamp"};
    /**
     * 10000 ms is 10 seconds.
     */
    public static final Long MATCH_TIMEOUT_MS = Long.valueOf(10000);
    public static String MATCH_MAKING_ADAPTER_TAG = "MATCH_MAKING_ADAPTER";
    public static String PRIVATE_MATCH_ADAPTER_TAG = "PRIVATE_MATCH_MAKING_ADAPTER";
    public static String GAME_SESSION_ADAPTER_TAG = "GAME_SESSION_ADAPTER";
    // The chips a poker player starts with; the value is not stated anywhere in the app, so this one is chosen.
    public static final long POKER_SEED_CAPITAL = 10000L;
}

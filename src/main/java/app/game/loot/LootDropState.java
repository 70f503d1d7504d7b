/*
 * Enumerates loot drop states, each tied to a string code, and maps a code back to its constant by
 * linear search over the values, falling back to NONE.
 */
package app.game.loot;

public enum LootDropState {
    NONE("none"),
    ACTIVATE_USER("active_user"),
    ACTIVATE_CHALLENGER("active_challenger"),
    DROP_CHALLENGER_ENABLED("drop_challenger_enabled"),
    DROP_CHALLENGER_DISABLED("drop_challenger_disabled");

    public String lootDropState;
    LootDropState(String lootDropState) {
        this.lootDropState = lootDropState;
    }

    /**
     * Get appropriate Type for the given keyStr.
     */
    public static LootDropState getTypeFromString(String keyStr) {
        // Starting at NONE means an unmatched code yields NONE; a null keyStr throws on equals.
        LootDropState dropState = LootDropState.NONE;
        for (LootDropState key : LootDropState.values()) {
            // The match is exact and case-sensitive: "active_user" gives ACTIVATE_USER,
            // "ACTIVE_USER" gives NONE.
            if (keyStr.equals(key.getLootDropState())) {
                dropState = key;
                break;
            }
        }
        return dropState;
    }

    public String getLootDropState() {
        return lootDropState;
    }
}

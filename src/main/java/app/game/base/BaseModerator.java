package app.game.base;

import java.util.Map;

/**
 * Base class holding the moderator's user id.
 */

public abstract class BaseModerator {
    public String moderatorUserId;

    public BaseModerator(String moderatorUserId) {
        this.moderatorUserId = moderatorUserId;
    }

    public String getModeratorUserId() {
        return moderatorUserId;
    }

    public void setModeratorUserId(String moderatorUserId) {
        this.moderatorUserId = moderatorUserId;
    }
    /**
     * The lookup key is the field's name, "moderatorUserId".
     */
    public BaseModerator(Map config) {
        this.moderatorUserId = (String) config.get("moderatorUserId");
    }
}

package k.a.a.f.launchpad.model;

import com.draviria.joyride.models.user.UserGroup;

import app.launchpad2.FeedCardType;

/**
 * Identifies one launchpad card; toKey below turns it into a string key.
 */
public class LaunchpadItemKey {

    public UserGroup user;
    public FeedCardType itemType;
    public String itemId;
    public String title;

    public LaunchpadItemKey(UserGroup user, String itemId, FeedCardType itemType, String title) {
        this.user = user;
        this.itemType = itemType;
        this.itemId = itemId;
        this.title = title;
    }

    // Items backed by a user group are keyed by the group, all others by their id
    public String toKey() {
        if (user == null) {
            // Here itemType must be non-null, and a null itemId becomes the text "null" after the
            // slash.
            return itemType.name() + "/" + itemId;
        } else {
            return itemType.name() + "/" + user.getLPIdentifier();
        }
    }
}

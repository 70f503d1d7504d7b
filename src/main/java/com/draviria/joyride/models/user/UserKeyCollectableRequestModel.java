/*
 * Holds a key change for one request: the key difference, the per-collectable differences, a
 * source tag and a show id kept as text. The full constructor fills every field, and the
 * no-argument one leaves them at 0 and null.
 */
package com.draviria.joyride.models.user;

import java.util.List;

public class UserKeyCollectableRequestModel {
    public int keyDiff;
    public String showId;
    public String source;
    public List<UserCollectableDiffModel> userCollectableDiffModels;

    public UserKeyCollectableRequestModel(int keyDiff, List<UserCollectableDiffModel> userCollectableDiffModels, String source, long showId) {
        this.keyDiff = keyDiff;
        this.userCollectableDiffModels = userCollectableDiffModels;
        this.source = source;
        // The long is stored as its decimal text, so 42 becomes "42".
        this.showId = "" + showId;
    }

    public UserKeyCollectableRequestModel() {
    }

    public int getKeyDiff() {
        return this.keyDiff;
    }

    public List<UserCollectableDiffModel> getUserCollectableDiffModels() {
        return this.userCollectableDiffModels;
    }
}

/*
 * Holds a user id, collectable id, reference id and diff, all set by the constructor; only the
 * collectable id and diff have getters, and the rest are read as public fields.
 */
package com.draviria.joyride.models.user;

public class UserCollectableDiffModel {

    public long userId;

    public int collectableId;

    public String referenceId;


    public int diff;

    public UserCollectableDiffModel(long userId, int collectableId, String referenceId, int diff) {
        this.userId = userId;
        this.collectableId = collectableId;
        this.diff = diff;
        this.referenceId = referenceId;
    }


    public int getCollectableId() {
        return collectableId;
    }

    public int getDiff() {
        return diff;
    }
}

/*
 * Adds the resulting key count and collectables to the request's fields, which it inherits
 * unchanged.
 */
package com.draviria.joyride.models.user;

import java.util.List;

public class UserKeyCollectableResponseModel extends UserKeyCollectableRequestModel {
    public int keyCount;
    public List<UserCollectable> userCollectables;

    public int getKeyCount() {
        return this.keyCount;
    }

    public List<UserCollectable> getUserCollectables() {
        return this.userCollectables;
    }
}

/*
 * Plain mutable holder pairing a collectable id with a count; the public fields and the accessors
 * read and write the same values.
 */
package com.draviria.joyride.models.user;

public class UserCollectable {

    public int count;

    public int collectableId;


    public int getCollectableId() {
        return collectableId;
    }

    public int getCount() {
        return count;
    }

    public void setCollectableId(int collectableId) {
        this.collectableId = collectableId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Lists the users matched together, along with a timestamp. players starts as an empty list rather
 * than null. getPlayers hands out that same list, so adding to the returned list changes this
 * object.
 */
package com.draviria.joyride.battle.model;

import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.ArrayList;

public final class PvpMatchedUserInfo {
    public ArrayList<ExtendedUserModel> players = new ArrayList<>();
    public long timeStamp;

    public final ArrayList<ExtendedUserModel> getPlayers() {
        return this.players;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final void setPlayers(ArrayList<ExtendedUserModel> players) {
        this.players = players;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

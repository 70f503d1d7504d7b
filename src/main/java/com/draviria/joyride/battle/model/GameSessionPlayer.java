/*
 * Tracks one player in a game session: the user model, that user's id as a string, the player's
 * state, score, completion percentage and abandon time. The constructor derives the id string from
 * the user model and puts the player in MATCHED. After that, fields change only through setters or
 * direct writes, and nothing keeps them consistent with each other.
 */
package com.draviria.joyride.battle.model;

import com.draviria.joyride.models.user.ExtendedUserModel;

public final class GameSessionPlayer {
    public long abandonedTime;
    public double percentageComplete;
    public State playerState;
    public long score;
    public String userIdString;
    public ExtendedUserModel userModel;

    public GameSessionPlayer(ExtendedUserModel userModel) {
        this.userModel = userModel;
        // Needs a non-null userModel. The string is computed once here, so a later setUserModel
        // does not refresh userIdString.
        this.userIdString = String.valueOf(this.userModel.getUserId());
        this.playerState = State.MATCHED;
    }

    public final long getAbandonedTime() {
        return this.abandonedTime;
    }

    public final double getPercentageComplete() {
        return this.percentageComplete;
    }

    public final State getPlayerState() {
        return this.playerState;
    }

    public final long getScore() {
        return this.score;
    }

    public final String getUserIdString() {
        return this.userIdString;
    }

    public final ExtendedUserModel getUserModel() {
        return this.userModel;
    }

    public final void setAbandonedTime(long abandonedTime) {
        this.abandonedTime = abandonedTime;
    }

    public final void setPercentageComplete(double percentageComplete) {
        this.percentageComplete = percentageComplete;
    }

    public final void setPlayerState(State playerState) {
        this.playerState = playerState;
    }

    public final void setScore(long score) {
        this.score = score;
    }

    public final void setUserIdString(String userIdString) {
        this.userIdString = userIdString;
    }

    public final void setUserModel(ExtendedUserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * The numeric values are not unique: PLAYING and ENDED share 1, and DISCONNECTED and ABANDONED
     * share 3, so getValue alone cannot tell those pairs apart.
     */
    public enum State {
        MATCHED(0),
        PLAYING(1),
        DISCONNECTED(3),
        ABANDONED(3),
        ENDED(1);
        
        public final int value;

        private State(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }
}

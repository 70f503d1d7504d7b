/*
 * Snapshot of one user's progress in a player-versus-player game: the current score and whether
 * they have disconnected or ended. A new instance starts at score 0 with both flags false.
 */
package com.draviria.joyride.battle.model;

public final class PvpUserCurrentState {
    public long currentScore;
    public boolean hasDisconnected;
    public boolean hasEnded;

    public final long getCurrentScore() {
        return this.currentScore;
    }

    public final boolean getHasDisconnected() {
        return this.hasDisconnected;
    }

    public final boolean getHasEnded() {
        return this.hasEnded;
    }

    public final void setCurrentScore(long currentScore) {
        this.currentScore = currentScore;
    }

    public final void setHasDisconnected(boolean hasDisconnected) {
        this.hasDisconnected = hasDisconnected;
    }

    public final void setHasEnded(boolean hasEnded) {
        this.hasEnded = hasEnded;
    }
}

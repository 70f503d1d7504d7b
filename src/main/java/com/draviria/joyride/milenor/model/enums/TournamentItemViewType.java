/*
 * Three tournament item view types, each carrying an int value.
 */
package com.draviria.joyride.milenor.model.enums;

public enum TournamentItemViewType {
    FUTURE_TOURNAMENT(0),
    LIVE_TOURNAMENT(1),
    POST_TOURNAMENT(2);
    
    /**
     * Each value equals the constant's declaration position, 0 to 2.
     */
    public final int value;

    private TournamentItemViewType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}

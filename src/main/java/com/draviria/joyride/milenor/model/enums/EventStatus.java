/*
 * Enumerates event states, each carrying a fixed int code held in value.
 */
package com.draviria.joyride.milenor.model.enums;

public enum EventStatus {
    notExist(1),
    notStartedInVisible(5),
    notStartedVisible(10),
    startedButNoData(13),
    started(15),
    concluded(20),
    concludedWithRewards(22),
    endedToBeHidden(25);
    
    /**
     * Codes rise in declaration order from 1 to 25 with gaps between them.
     */
    public final int value;

    private EventStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}

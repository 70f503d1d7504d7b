/*
 * Holds the contestEvents list that ContestRepository parses from JSON; if the list is null, the
 * update fails.
 */
package com.draviria.joyride.diff.local.models;

import com.draviria.joyride.contest.model.ContestEvent;

import java.util.List;

public final class ContestData {
    public List<ContestEvent> contestEvents;

    public final List<ContestEvent> getContestEvents() {
        return this.contestEvents;
    }
}

/*
 * Holds the battleEvents list that BattleRepository fills by parsing JSON and reads through the
 * getter.
 */
package com.draviria.joyride.diff.local.models;

import com.draviria.joyride.battle.model.BattleEvent;

import java.util.List;

public final class BattleData {
    public List<BattleEvent> battleEvents;

    public final List<BattleEvent> getBattleEvents() {
        return this.battleEvents;
    }
}

/*
 * Keeps the current battle events in memory and mirrors the JSON they came from in PreferenceStore
 * under the key BattleRepositoryTAG. update parses fresh JSON, replaces the list and persists the
 * raw string. updateFromLocalStorage reparses that stored string, but only while nothing has been
 * loaded yet. getBattleData hands out the live list, so callers see later replacements and clears.
 */
package com.draviria.joyride.diff.local.repository;

import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.diff.local.models.BattleData;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class BattleRepository {
    public final String BattleRepositoryTAG = "BattleRepositoryTAG";
    public final List<BattleEvent> dataList = new ArrayList();
    /**
     * Set by the first successful load from either source; clearData leaves it true, so a cleared
     * list is not refilled from storage.
     */
    public boolean isInitialized;

    private final void addAllData(List<BattleEvent> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.BattleRepositoryTAG, json, false);
    }

    public final void clearData() {
        this.dataList.clear();
    }

    public final List<BattleEvent> getBattleData() {
        return this.dataList;
    }

    public final boolean update(String json) {
        BattleData battleData = JoyrideUtils.parseJsonToClass(json, BattleData.class);
        if (battleData == null) {
            return false;
        }
        List<BattleEvent> battleEvents = battleData.getBattleEvents();
        if (battleEvents == null) {
            return false;
        }
        Utils.logListSize(battleEvents, Utils.newBuilderString("DM::BattleRepository update size::"), Log.INFO, "DataManager");
        addAllData(battleEvents);
        // Stored only after a successful parse, so rejected JSON never overwrites the last good
        // copy; an empty list is accepted and stored.
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        List<BattleEvent> battleEvents;
        if (!this.isInitialized) {
            BattleData battleData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.BattleRepositoryTAG, null), BattleData.class);
            if (!(battleData == null || (battleEvents = battleData.getBattleEvents()) == null)) {
                Utils.logListSize(battleEvents, Utils.newBuilderString("DM::BattleRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
                addAllData(battleEvents);
            }
        }
    }
}

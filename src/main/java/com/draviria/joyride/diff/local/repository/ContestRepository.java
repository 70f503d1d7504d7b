/*
 * Caches contest events in memory and keeps the JSON they came from in PreferenceStore under
 * ContestRepositoryTAG. update parses new JSON, swaps the list contents and persists the string.
 * updateFromLocalStorage restores from that string only before any successful load. getContestData
 * returns the live CopyOnWriteArrayList, so a reader iterating it works on a snapshot, though
 * between clear and addAll a reader can briefly find it empty.
 */
package com.draviria.joyride.diff.local.repository;

import com.draviria.joyride.contest.model.ContestEvent;
import com.draviria.joyride.diff.local.models.ContestData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class ContestRepository {
    public final String ContestRepositoryTAG = "ContestRepositoryTAG";
    public final CopyOnWriteArrayList<ContestEvent> dataList = new CopyOnWriteArrayList<>();
    /**
     * Becomes true on the first successful load and is never reset here, so after clearData,
     * updateFromLocalStorage does nothing.
     */
    public boolean isInitialized;

    private final void addAllData(List<ContestEvent> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.ContestRepositoryTAG, json, false);
    }

    public final void clearData() {
        this.dataList.clear();
    }

    public final List<ContestEvent> getContestData() {
        return this.dataList;
    }

    public final boolean update(String json) {
        ContestData contestData = JoyrideUtils.parseJsonToClass(json, ContestData.class);
        if (contestData == null) {
            return false;
        }
        List<ContestEvent> contestEvents = contestData.getContestEvents();
        if (contestEvents == null) {
            return false;
        }
        Utils.logListSize(contestEvents, Utils.newBuilderString("DM::ContestRepository update size::"), Log.INFO, "DataManager");
        addAllData(contestEvents);
        // Persisted only after parsing succeeds and the list is present; otherwise both memory and
        // storage keep their previous contents.
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        List<ContestEvent> contestEvents;
        if (!this.isInitialized) {
            ContestData contestData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.ContestRepositoryTAG, null), ContestData.class);
            // If nothing parses or the list is missing, isInitialized stays false and a later call
            // tries again.
            if (!(contestData == null || (contestEvents = contestData.getContestEvents()) == null)) {
                Utils.logListSize(contestEvents, Utils.newBuilderString("DM::ContestRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
                addAllData(contestEvents);
            }
        }
    }
}

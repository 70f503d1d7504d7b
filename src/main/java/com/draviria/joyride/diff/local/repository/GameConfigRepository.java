/*
 * Holds the per-platform game configuration list in memory, backed by the JSON last accepted and
 * stored in PreferenceStore under GameConfigRepositoryTAG. update validates and parses new JSON,
 * replaces the list, then saves the exact string, which lets updateFromLocalStorage rebuild the
 * same list later. That restore runs only while isInitialized is false. The getter returns the
 * internal list itself rather than a copy.
 */
package com.draviria.joyride.diff.local.repository;

import com.draviria.joyride.diff.local.models.GameConfigData;
import com.draviria.joyride.diff.local.models.PlatformGameData;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class GameConfigRepository {
    public final String GameConfigRepositoryTAG = "GameConfigRepositoryTAG";
    public final List<PlatformGameData> dataList = new ArrayList();
    /**
     * Flipped to true by addAllData on any successful load; clearData does not reset it.
     */
    public boolean isInitialized;

    private final void addAllData(List<PlatformGameData> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.GameConfigRepositoryTAG, json, false);
    }

    public final void clearData() {
        this.dataList.clear();
    }

    public final List<PlatformGameData> getGameData() {
        return this.dataList;
    }

    /**
     * Returns false without touching state when parsing yields null or gameDataList is absent; an
     * empty list still succeeds.
     */
    public final boolean update(String json) {
        GameConfigData gameConfigData = JoyrideUtils.parseJsonToClass(json, GameConfigData.class);
        if (gameConfigData == null) {
            return false;
        }
        List<PlatformGameData> gameDataList = gameConfigData.getGameDataList();
        if (gameDataList == null) {
            return false;
        }
        Utils.logListSize(gameDataList, Utils.newBuilderString("DM::GameConfigRepository update size::"), Log.INFO, "DataManager");
        addAllData(gameDataList);
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        List<PlatformGameData> gameDataList;
        if (!this.isInitialized) {
            // Reads the raw JSON saved by storeData under GameConfigRepositoryTAG; when nothing is
            // stored, the default passed is null.
            GameConfigData gameConfigData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.GameConfigRepositoryTAG, null), GameConfigData.class);
            if (!(gameConfigData == null || (gameDataList = gameConfigData.getGameDataList()) == null)) {
                Utils.logListSize(gameDataList, Utils.newBuilderString("DM::GameConfigRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
                addAllData(gameDataList);
            }
        }
    }
}

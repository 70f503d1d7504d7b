/*
 * Caches the list of game shows in memory and persists the JSON they were parsed from in
 * PreferenceStore under GameShowsRepositoryTAG. update parses, replaces the list and stores the
 * string, in that order. updateFromLocalStorage reloads from the stored string only until the
 * first successful load has set isInitialized. getGameShowsData exposes the internal list
 * directly, so callers observe every later replace or clear.
 */
package com.draviria.joyride.diff.local.repository;

import com.draviria.joyride.diff.local.models.GameShowsData;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class GameShowsRepository {
    public final String GameShowsRepositoryTAG = "GameShowsRepositoryTAG";
    public final List<GameShowInfo> dataList = new ArrayList();
    public boolean isInitialized;


    /**
     * Accepts any GameShowInfo subtype list and copies its elements into dataList, replacing
     * whatever was there.
     */
    private final void addAllData(List<? extends GameShowInfo> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.GameShowsRepositoryTAG, json, false);
    }

    public final void clearData() {
        this.dataList.clear();
    }

    public final List<GameShowInfo> getGameShowsData() {
        return this.dataList;
    }

    public final boolean update(String json) {
        // A null parse result or a missing list returns false and leaves memory and storage
        // unchanged; an empty list is accepted.
        GameShowsData gameShowsData = JoyrideUtils.parseJsonToClass(json, GameShowsData.class);
        if (gameShowsData == null) {
            return false;
        }
        List<GameShowInfo> gamesShowsDataList = gameShowsData.getGamesShowsDataList();
        if (gamesShowsDataList == null) {
            return false;
        }
        Utils.logListSize(gamesShowsDataList, Utils.newBuilderString("DM::GameShowsRepository update size::"), Log.INFO, "DataManager");
        addAllData(gamesShowsDataList);
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        List<GameShowInfo> gamesShowsDataList;
        // Skipped once any load has succeeded, including after clearData, which does not reset the
        // flag.
        if (!this.isInitialized) {
            GameShowsData gameShowsData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.GameShowsRepositoryTAG, null), GameShowsData.class);
            if (!(gameShowsData == null || (gamesShowsDataList = gameShowsData.getGamesShowsDataList()) == null)) {
                Utils.logListSize(gamesShowsDataList, Utils.newBuilderString("DM::GameShowsRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
                addAllData(gamesShowsDataList);
            }
        }
    }
}

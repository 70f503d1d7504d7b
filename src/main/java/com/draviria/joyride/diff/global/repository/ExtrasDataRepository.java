/*
 * Keeps an in-memory host ID list filled from server JSON and mirrored to PreferenceStore under
 * the ExtrasDataRepositoryTAG key. update parses fresh JSON, replaces the list and persists the
 * raw string. updateFromLocalStorage reloads the stored string only while nothing has been loaded
 * yet. Both paths go through addAllData and share the isInitialized flag.
 */
package com.draviria.joyride.diff.global.repository;

import com.draviria.joyride.diff.global.models.ExtrasData;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class ExtrasDataRepository {
    public final String ExtrasDataRepositoryTAG = "ExtrasDataRepositoryTAG";
    public final List<Long> dataList = new ArrayList();
    public boolean isInitialized;

    /**
     * Replaces the contents, not the list object, so a list obtained from getHostIds stays
     * current; setting isInitialized stops later local reloads from overwriting server data.
     */
    private final void addAllData(List<Long> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.ExtrasDataRepositoryTAG, json, false);
    }

    public final List<Long> getHostIds() {
        return this.dataList;
    }

    /**
     * Returns false and leaves the list and storage untouched when parsing fails or hostIds is
     * null; an empty list still succeeds and empties the data.
     */
    public final boolean update(String json) {
        List hostIds;
        ExtrasData extrasData = JoyrideUtils.parseJsonToClass(json, ExtrasData.class);
        if (extrasData == null || (hostIds = extrasData.getHostIds()) == null) {
            return false;
        }
        Utils.logListSize(hostIds, Utils.newBuilderString("DM::ExtrasDataRepository update size::"), Log.INFO, "DataManager");
        addAllData(hostIds);
        // Persisted only after a successful parse, so the stored JSON is always one that update
        // accepted.
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        ExtrasData extrasData;
        List hostIds;
        // Does nothing once initialized; if the stored value gives no parse result or no hostIds,
        // the current list is kept.
        if (!this.isInitialized && (extrasData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.ExtrasDataRepositoryTAG, (String) null), ExtrasData.class)) != null && (hostIds = extrasData.getHostIds()) != null) {
            Utils.logListSize(hostIds, Utils.newBuilderString("DM::ExtrasDataRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
            addAllData(hostIds);
        }
    }
}

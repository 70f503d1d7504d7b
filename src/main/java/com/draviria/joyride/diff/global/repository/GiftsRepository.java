/*
 * Keeps the gift list in memory and in PreferenceStore under GiftsRepositoryTAG. update takes
 * server JSON, replaces the list and stores the JSON string. updateFromLocalStorage restores the
 * list from that string but only while isInitialized is false. addAllData sets isInitialized, so
 * once any data is loaded, local reloads become no-ops.
 */
package com.draviria.joyride.diff.global.repository;

import com.draviria.joyride.diff.global.models.GiftsData;
import com.draviria.joyride.models.gameshow.chat.Gift;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class GiftsRepository {
    public final String GiftsRepositoryTAG = "GiftsRepositoryTAG";
    public final List<Gift> dataList = new ArrayList();
    public boolean isInitialized;

    /**
     * Mutates the existing list rather than reassigning it, so references returned by getGiftsData
     * keep working after an update.
     */
    private final void addAllData(List<? extends Gift> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.GiftsRepositoryTAG, json, false);
    }

    public final List<Gift> getGiftsData() {
        return this.dataList;
    }

    /**
     * Returns false without touching memory or storage when the JSON cannot be parsed or
     * giftsDataList is null; an empty array parses to an empty list and succeeds.
     */
    public final boolean update(String json) {
        List giftsDataList;
        GiftsData giftsData = JoyrideUtils.parseJsonToClass(json, GiftsData.class);
        if (giftsData == null || (giftsDataList = giftsData.getGiftsDataList()) == null) {
            return false;
        }
        Utils.logListSize(giftsDataList, Utils.newBuilderString("DM::GiftsRepository update size::"), Log.INFO, "DataManager");
        addAllData(giftsDataList);
        // Stored only after the in-memory list has accepted the data, so a rejected payload never
        // replaces the saved one.
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        GiftsData giftsData;
        List giftsDataList;
        // Needs a prior successful update to have stored JSON; otherwise nothing usable is found
        // and the list stays as it is.
        if (!this.isInitialized && (giftsData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.GiftsRepositoryTAG, (String) null), GiftsData.class)) != null && (giftsDataList = giftsData.getGiftsDataList()) != null) {
            Utils.logListSize(giftsDataList, Utils.newBuilderString("DM::GiftsRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
            addAllData(giftsDataList);
        }
    }
}

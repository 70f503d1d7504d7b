/*
 * Caches country groups from server JSON in one shared list and persists the raw JSON under
 * GeoGroupRepositoryTAG. A successful update replaces the list and saves the JSON.
 * updateFromLocalStorage fills the list from the saved JSON only before any data has been loaded.
 * The isInitialized flag set in addAllData links the two paths, so server data is never
 * overwritten by a later local reload.
 */
package com.draviria.joyride.diff.global.repository;

import com.draviria.joyride.diff.global.models.GeoGroupData;
import com.draviria.joyride.models.CountryGroup;

import java.util.ArrayList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import android.util.Log;

public final class GeoGroupRepository {
    public final String GeoGroupRepositoryTAG = "GeoGroupRepositoryTAG";
    public final List<CountryGroup> dataList = new ArrayList();
    public boolean isInitialized;

    /**
     * Clears and refills the same list instance, so callers holding getGeoGroupList's result see
     * the new groups.
     */
    private final void addAllData(List<? extends CountryGroup> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        this.isInitialized = true;
    }

    private final void storeData(String json) {
        PreferenceStore.putStringAndSync(this.GeoGroupRepositoryTAG, json, false);
    }

    public final List<CountryGroup> getGeoGroupList() {
        return this.dataList;
    }

    /**
     * Fails with false, changing nothing, when the JSON does not parse or has no countryGroups
     * list; on success the raw string replaces the stored copy.
     */
    public final boolean update(String json) {
        List countryGroups;
        GeoGroupData geoGroupData = JoyrideUtils.parseJsonToClass(json, GeoGroupData.class);
        if (geoGroupData == null || (countryGroups = geoGroupData.getCountryGroups()) == null) {
            return false;
        }
        // The size is logged before the list is replaced, so the log shows the incoming count.
        Utils.logListSize(countryGroups, Utils.newBuilderString("DM::GeoGroupRepository update size::"), Log.INFO, "DataManager");
        addAllData(countryGroups);
        storeData(json);
        return true;
    }

    public final void updateFromLocalStorage() {
        GeoGroupData geoGroupData;
        List countryGroups;
        // The guard skips this when data is already loaded, either from the server or from an
        // earlier local reload.
        if (!this.isInitialized && (geoGroupData = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(this.GeoGroupRepositoryTAG, (String) null), GeoGroupData.class)) != null && (countryGroups = geoGroupData.getCountryGroups()) != null) {
            Utils.logListSize(countryGroups, Utils.newBuilderString("DM::GeoGroupRepository updateFromLocalStorage size::"), Log.INFO, "DataManager");
            addAllData(countryGroups);
        }
    }
}

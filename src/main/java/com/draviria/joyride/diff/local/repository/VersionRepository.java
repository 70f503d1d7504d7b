/*
 * Tracks, per LocalDataStep, the data version, app version and category query parameters last
 * stored on the device, alongside what the server last reported. The constructor loads the local
 * side from PreferenceStore using keys formed from a prefix, an underscore and the step name.
 * updateLocalVersion writes that side back to both storage and memory. The server maps exist only
 * in memory. Getters never return null: a missing entry yields DEFAULT_VERSION,
 * DEFAULT_APP_VERSION or a shared default parameter object.
 */
package com.draviria.joyride.diff.local.repository;

import com.draviria.joyride.diff.local.enums.LocalDataStep;

import java.util.LinkedHashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.support.PreferenceStore;
import app.util.Utils;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;

public final class VersionRepository {
    /**
     * Never assigned, so it stays 0; both the local and server version getters return it for a
     * missing step.
     */
    public long DEFAULT_VERSION;
    public final String DEFAULT_APP_VERSION = "0.0.0";
    /**
     * Shared read-only empty map returned when a step has no stored or reported query parameters.
     */
    public final Map<String, String> DEFAULT_PARAM_VERSION = kotlin.collections.MapsKt.emptyMap();
    /**
     * One JsonObject instance returned for every step without filter parameters, so all such
     * callers share it.
     */
    public final JsonObject DEFAULT_PARAM_CATEGORY_VERSION = new JsonObject();
    public final String CURRENT_VERSION;
    /**
     * Filled for every step by the constructor; clearLocalMap removes entries, after which the
     * getter falls back to DEFAULT_VERSION.
     */
    public final Map<LocalDataStep, Long> localDataVersionMap;
    public final Map<LocalDataStep, String> localAppVersionMap;
    /**
     * Unlike the other local maps, gets an entry only for steps whose stored value parses to a
     * Map.
     */
    public final Map<LocalDataStep, Map<String, String>> localCategoryQueryParamsMap;
    public final Map<LocalDataStep, Long> serverDataVersionMap;
    public final Map<LocalDataStep, Map<String, String>> serverCategoryQueryParamsMap;
    public final Map<LocalDataStep, JsonObject> serverCategoryFilterParamsMap;

    // Storage key of the form "<prefix>_<STEP>"
    private final String getKey(String prefix, LocalDataStep localDataStep) {
        Object[] objArr = {prefix, localDataStep.name()};
        return Utils.formatChecked(objArr, objArr.length, "%s_%s", "java.lang.String.format(format, *args)");
    }

    public final void clearAllLocalData() {
        for (LocalDataStep localDataStep : LocalDataStep.values()) {
            clearLocalMap(localDataStep);
        }
    }

    /**
     * Forgets the step in memory only; the stored preferences remain, so a new VersionRepository
     * reloads them.
     */
    public final void clearLocalMap(LocalDataStep localDataStep) {
        this.localDataVersionMap.remove(localDataStep);
        this.localAppVersionMap.remove(localDataStep);
        this.localCategoryQueryParamsMap.remove(localDataStep);
    }

    public final void clearServerCategoryFilterParamMap() {
        this.serverCategoryFilterParamsMap.clear();
    }

    public final void clearServerCategoryQueryParamMap() {
        this.serverCategoryQueryParamsMap.clear();
    }

    public final void clearServerDataMap() {
        this.serverDataVersionMap.clear();
    }

    public final String getLocalAppVersion(LocalDataStep localDataStep) {
        String appVersion = this.localAppVersionMap.get(localDataStep);
        return appVersion != null ? appVersion : this.DEFAULT_APP_VERSION;
    }

    public final Map<String, String> getLocalCategoryQueryParamMap(LocalDataStep localDataStep) {
        Map<String, String> map = this.localCategoryQueryParamsMap.get(localDataStep);
        return map != null ? map : this.DEFAULT_PARAM_VERSION;
    }

    public final long getLocalDataVersion(LocalDataStep localDataStep) {
        Long l = this.localDataVersionMap.get(localDataStep);
        return l != null ? l.longValue() : this.DEFAULT_VERSION;
    }

    /**
     * Reflects only what updateServerDataVersion recorded in this instance; nothing is loaded from
     * storage.
     */
    public final long getServerDataVersion(LocalDataStep localDataStep) {
        Long l = this.serverDataVersionMap.get(localDataStep);
        return l != null ? l.longValue() : this.DEFAULT_VERSION;
    }

    public final JsonObject getServercategoryFilterParamsMap(LocalDataStep localDataStep) {
        JsonObject filterParams = this.serverCategoryFilterParamsMap.get(localDataStep);
        return filterParams != null ? filterParams : this.DEFAULT_PARAM_CATEGORY_VERSION;
    }

    public final Map<String, String> getServercategoryQueryParamsMap(LocalDataStep localDataStep) {
        Map<String, String> map = this.serverCategoryQueryParamsMap.get(localDataStep);
        return map != null ? map : this.DEFAULT_PARAM_VERSION;
    }

    /**
     * Persists the step's data version and CURRENT_VERSION as its app version, then copies
     * whatever server query parameters are current at this moment as the local ones. Call
     * updateServercategoryQueryParamsMap for the step first, or the empty default is saved
     * instead.
     */
    public final void updateLocalVersion(LocalDataStep localDataStep, long version) {
        PreferenceStore.putLong(getKey("LOCAL_KEY_DATA_VERSION", localDataStep), version);
        this.localDataVersionMap.put(localDataStep, Long.valueOf(version));
        PreferenceStore.putStringWithExpiry(getKey("LOCAL_KEY_APP_VERSION", localDataStep), this.CURRENT_VERSION, -1L);
        this.localAppVersionMap.put(localDataStep, this.CURRENT_VERSION);
        // The same map object goes into storage and into the local map, so the in-memory local
        // entry shares it with the server map.
        PreferenceStore.putObject(getKey("LOCAL_KEY_PARAM_VERSION", localDataStep), getServercategoryQueryParamsMap(localDataStep));
        this.localCategoryQueryParamsMap.put(localDataStep, getServercategoryQueryParamsMap(localDataStep));
    }

    public final void updateServerDataVersion(LocalDataStep localDataStep, long version) {
        this.serverDataVersionMap.put(localDataStep, Long.valueOf(version));
    }

    public final void updateServercategoryFilterParamsMap(LocalDataStep localDataStep, JsonObject filterParams) {
        this.serverCategoryFilterParamsMap.put(localDataStep, filterParams);
    }

    public final void updateServercategoryQueryParamsMap(LocalDataStep localDataStep, Map<String, String> map) {
        this.serverCategoryQueryParamsMap.put(localDataStep, map);
    }

    public VersionRepository() {
        this.CURRENT_VERSION = "4.1.6";
        this.localDataVersionMap = new LinkedHashMap();
        this.localAppVersionMap = new LinkedHashMap();
        this.localCategoryQueryParamsMap = new LinkedHashMap();
        this.serverDataVersionMap = new LinkedHashMap();
        this.serverCategoryQueryParamsMap = new LinkedHashMap();
        this.serverCategoryFilterParamsMap = new LinkedHashMap();
        LocalDataStep[] values = LocalDataStep.values();
        for (LocalDataStep localDataStep : values) {
            // Missing keys fall back to the defaults passed here, so every step gets both a data
            // version and an app version entry.
            this.localDataVersionMap.put(localDataStep, Long.valueOf(PreferenceStore.getLong(getKey("LOCAL_KEY_DATA_VERSION", localDataStep), this.DEFAULT_VERSION)));
            Map<LocalDataStep, String> appVersions = this.localAppVersionMap;
            String appVersion = PreferenceStore.getString(getKey("LOCAL_KEY_APP_VERSION", localDataStep), this.DEFAULT_APP_VERSION);
            appVersions.put(localDataStep, appVersion);
            // Reparses what updateLocalVersion stored under LOCAL_KEY_PARAM_VERSION; any result
            // that is not a Map, including null, is discarded.
            Object parseJsonToClass = JoyrideUtils.parseJsonToClass(PreferenceStore.getString(getKey("LOCAL_KEY_PARAM_VERSION", localDataStep), (String) null), Map.class);
            if (!(parseJsonToClass instanceof Map)) {
                parseJsonToClass = null;
            }
            Map storedParams = (Map) parseJsonToClass;
            if (storedParams != null) {
                this.localCategoryQueryParamsMap.put(localDataStep, storedParams);
            }
        }
    }
}

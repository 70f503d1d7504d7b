/*
 * Tracks three things per GlobalDataStep: the locally saved data version, the app version it was
 * saved under, and the query params used. It also holds the latest versions reported by the
 * server. The constructor loads the local maps from PreferenceStore keys that start with
 * GLOBAL_KEY_VERSION_, GLOBAL_KEY_APP_VERSION_ or GLOBAL_KEY_PARAM_VERSION_ and end with the
 * constant name. Callers record server versions with updateServerVersions. They then ask
 * shouldCheckForUpdate and shouldCheckForVersion whether a step needs fetching, and call
 * updateLocalVersions after storing the data. serverVersionMap lives only in memory.
 */
package com.draviria.joyride.diff.global.repository;

import com.draviria.joyride.diff.global.enums.GlobalDataStep;

import java.util.LinkedHashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import localization.LocaleManager;
import app.support.PreferenceStore;
import app.update.popup.AppUpdateManager;
import app.util.Utils;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class VersionRepository {
    /**
     * Stamped into appVersionMap on every local save; for APP_PARAMS the stamped value is later
     * handed to AppUpdateManager.isAboveVersion.
     */
    public final String CURRENT_VERSION = "4.1.6";
    /**
     * Returned for steps with no stored params; being empty, it never equals the one-entry server
     * params, so TRANSLATIONS without saved params always needs an update.
     */
    public final Map<String, String> DEFAULT_PARAM_VERSION = MapsKt.emptyMap();
    /**
     * Fallback app version used both when loading from storage and in getLocalAppVersion.
     */
    public final String DEFAULT_VERSION;
    public final Map<GlobalDataStep, String> appVersionMap;
    public final Map<GlobalDataStep, Map<String, String>> categoryQueryParamsMap;
    public final Map<GlobalDataStep, Long> dataVersionMap = new LinkedHashMap();
    /**
     * Filled only by updateServerVersions and never persisted; a step with no entry reads as 0.
     */
    public final Map<GlobalDataStep, Long> serverVersionMap;

    public VersionRepository() {
        this.DEFAULT_VERSION = "0.0.0";
        this.appVersionMap = new LinkedHashMap();
        this.categoryQueryParamsMap = new LinkedHashMap();
        this.serverVersionMap = new LinkedHashMap();
        for (GlobalDataStep globalDataStep : GlobalDataStep.values()) {
            Map<GlobalDataStep, Long> dataVersions = this.dataVersionMap;
            StringBuilder versionKey = Utils.newBuilderString("GLOBAL_KEY_VERSION_");
            versionKey.append(globalDataStep.name());
            // A missing key loads as 0, which shouldCheckForVersion treats as never fetched.
            dataVersions.put(globalDataStep, Long.valueOf(PreferenceStore.getLong(versionKey.toString(), 0L)));
            Map<GlobalDataStep, String> appVersions = this.appVersionMap;
            StringBuilder appVersionKey = Utils.newBuilderString("GLOBAL_KEY_APP_VERSION_");
            appVersionKey.append(globalDataStep.name());
            String appVersion = PreferenceStore.getString(appVersionKey.toString(), this.DEFAULT_VERSION);
            appVersions.put(globalDataStep, appVersion);
            Object parseJsonToClass = JoyrideUtils.parseJsonToClass(PreferenceStore.getString("GLOBAL_KEY_PARAM_VERSION_" + globalDataStep.name(), (String) null), Map.class);
            // Any result that is not a Map, such as a failed or empty parse, is dropped, so the
            // step falls back to DEFAULT_PARAM_VERSION.
            if (!(parseJsonToClass instanceof Map)) {
                parseJsonToClass = null;
            }
            Map storedParams = (Map) parseJsonToClass;
            if (storedParams != null) {
                this.categoryQueryParamsMap.put(globalDataStep, storedParams);
            }
        }
    }

    /**
     * True only when both maps have the same size and every server key maps to an equal non-null
     * local value; for example, stored {locale=en} gives false once the current language is fr.
     */
    private final boolean checkIfCategoryParamsAreEqual(GlobalDataStep globalDataStep) {
        Map<String, String> localCategoryQueryParamMap = getLocalCategoryQueryParamMap(globalDataStep);
        Map<String, String> servercategoryQueryParamsMap = getServercategoryQueryParamsMap(globalDataStep);
        if (localCategoryQueryParamMap.size() != servercategoryQueryParamsMap.size()) {
            return false;
        }
        for (Map.Entry<String, String> next : servercategoryQueryParamsMap.entrySet()) {
            String localValue = localCategoryQueryParamMap.get(next.getKey());
            if (localValue == null || !localValue.equals(next.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Afterwards every getServerVersion reads 0, so shouldCheckForVersion stays true only for
     * steps with no local version.
     */
    public final void clearServerVersions() {
        this.serverVersionMap.clear();
    }

    public final String getLocalAppVersion(GlobalDataStep globalDataStep) {
        String appVersion = this.appVersionMap.get(globalDataStep);
        return appVersion == null ? this.DEFAULT_VERSION : appVersion;
    }

    public final Map<String, String> getLocalCategoryQueryParamMap(GlobalDataStep globalDataStep) {
        Map<String, String> params = this.categoryQueryParamsMap.get(globalDataStep);
        return params == null ? this.DEFAULT_PARAM_VERSION : params;
    }

    public final long getLocalVersion(GlobalDataStep globalDataStep) {
        Long l = this.dataVersionMap.get(globalDataStep);
        return l != null ? l.longValue() : 0L;
    }

    public final long getServerVersion(GlobalDataStep globalDataStep) {
        Long l = this.serverVersionMap.get(globalDataStep);
        return l != null ? l.longValue() : 0L;
    }

    /**
     * Always one locale entry built fresh from LocaleManager's current language, whatever the
     * step; updateLocalVersions saves this same shape for every step.
     */
    public final Map<String, String> getServercategoryQueryParamsMap(GlobalDataStep globalDataStep) {
        LocaleManager localeManager = LocaleManager.instance;
        return MapsKt.mapOf(new Pair<>("locale", localeManager.getCurrentLanguage()));
    }

    /**
     * APP_PARAMS returns true when isAboveVersion accepts the stored app version, TRANSLATIONS
     * when the saved params differ from the current locale, and every other step returns false.
     */
    public final boolean shouldCheckForUpdate(GlobalDataStep globalDataStep) {
        boolean shouldUpdate = false;
        // Dropping the stored data version forces the category to be fetched again
        switch (globalDataStep) {
            case APP_PARAMS:
                if (AppUpdateManager.getInstance().isAboveVersion(getLocalAppVersion(globalDataStep))) {
                    this.dataVersionMap.remove(globalDataStep);
                    shouldUpdate = true;
                }
                break;
            case TRANSLATIONS:
                if (!checkIfCategoryParamsAreEqual(globalDataStep)) {
                    this.dataVersionMap.remove(globalDataStep);
                    return true;
                }
                break;
            default:
                break;
        }
        return shouldUpdate;
    }

    /**
     * True when nothing is stored or the server is newer: local 5 with server 7 gives true, while
     * local 5 with server 5 or no server entry gives false. A removal by shouldCheckForUpdate
     * makes local read 0, forcing true.
     */
    public final boolean shouldCheckForVersion(GlobalDataStep globalDataStep) {
        long localVersion = getLocalVersion(globalDataStep);
        return localVersion == 0 || getServerVersion(globalDataStep) > localVersion;
    }

    /**
     * Persists and caches the given version, stamps CURRENT_VERSION and saves the current params.
     * shouldCheckForUpdate then stays false until the app version or locale changes.
     */
    public final void updateLocalVersions(GlobalDataStep globalDataStep, long version) {
        StringBuilder newBuilderString = Utils.newBuilderString("GLOBAL_KEY_VERSION_");
        newBuilderString.append(globalDataStep.name());
        PreferenceStore.putLong(newBuilderString.toString(), version);
        this.dataVersionMap.put(globalDataStep, Long.valueOf(version));
        PreferenceStore.putStringWithExpiry("GLOBAL_KEY_APP_VERSION_" + globalDataStep.name(), this.CURRENT_VERSION, -1L);
        this.appVersionMap.put(globalDataStep, this.CURRENT_VERSION);
        PreferenceStore.putObject("GLOBAL_KEY_PARAM_VERSION_" + globalDataStep.name(), getServercategoryQueryParamsMap(globalDataStep));
        this.categoryQueryParamsMap.put(globalDataStep, getServercategoryQueryParamsMap(globalDataStep));
    }

    /**
     * Memory only; call before shouldCheckForVersion so the newer server version is taken into
     * account.
     */
    public final void updateServerVersions(GlobalDataStep globalDataStep, long version) {
        this.serverVersionMap.put(globalDataStep, Long.valueOf(version));
    }
}

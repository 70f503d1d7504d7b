/*
 * Keeps the app's current language code and the translations stored for it. The static block picks
 * the code once, at class load, from the saved preference or else the system locale.
 * reloadTranslations and updateTranslations read the TranslationsData stored under that code in
 * PreferenceStore; updateTranslations also merges new data into it and saves it back. Both publish
 * the resulting map through the static fields of TranslationCache. setSelectedLanguage only writes
 * the preference, and the supported-language list comes from LanguageRepository.
 */
package localization;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.draviria.joyride.diff.global.models.TranslationsData;
import com.draviria.joyride.localization.model.LanguageInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.battle.analytics.JsonUtils;
import app.support.Logger;
import app.support.PreferenceStore;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleManager {
    public static final LanguageRepository languageRepository = new LanguageRepository();
    public static final LocaleManager instance = new LocaleManager();
    /**
     * Set only by the static block and not reassigned anywhere in this class; it also serves as
     * the PreferenceStore key for the stored translations.
     */
    public static String currentLanguage;

    // Uses the saved language, or the system locale's language when none was saved.
    static {
        // language is first the preference key, then the chosen language code.
        String language = "SELECTED_LANGUAGE";
        String savedLanguage = PreferenceStore.getString(language, (String) null);
        if (savedLanguage == null) {
            // API 24 and up expose a list of locales, and the first entry is taken; older releases
            // read the single configuration locale. Either way only the language part is kept, so
            // a system locale of en_US yields en.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Resources system = Resources.getSystem();
                Intrinsics.checkExpressionValueIsNotNull((Object) system, "Resources.getSystem()");
                Configuration configuration = system.getConfiguration();
                Intrinsics.checkExpressionValueIsNotNull((Object) configuration, "Resources.getSystem().configuration");
                Locale locale = configuration.getLocales().get(0);
                Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Resources.getSystem().configuration.locales.get(0)");
                language = locale.getLanguage();
                Intrinsics.checkExpressionValueIsNotNull((Object) language, "Resources.getSystem().co\u2026n.locales.get(0).language");
            } else {
                Resources system = Resources.getSystem();
                Intrinsics.checkExpressionValueIsNotNull((Object) system, "Resources.getSystem()");
                Locale locale = system.getConfiguration().locale;
                Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Resources.getSystem().configuration.locale");
                language = locale.getLanguage();
                Intrinsics.checkExpressionValueIsNotNull((Object) language, "Resources.getSystem().co\u2026iguration.locale.language");
            }
        } else {
            language = savedLanguage;
        }
        currentLanguage = language;
    }

    public final TranslationsData loadTranslations(String key) {
        Object stored = PreferenceStore.getObject(key, new TranslationsData(), TranslationsData.class);
        Intrinsics.checkExpressionValueIsNotNull(stored, "UserDefaultsUtil.getObje\u2026slationsData::class.java)");
        return (TranslationsData) stored;
    }

    public final void saveTranslations(String key, TranslationsData data) {
        PreferenceStore.putObject(key, data);
    }

    public final String getCurrentLanguage() {
        return currentLanguage;
    }

    public final List<LanguageInfo> getLanguages() {
        return languageRepository.getSupportedLanguages();
    }

    public final void reloadTranslations() {
        // Runs at most once per load of the cache: after this method or updateTranslations sets
        // TranslationCache.loaded, later calls do nothing.
        if (!TranslationCache.loaded) {
            Object stored = PreferenceStore.getObject(currentLanguage, new TranslationsData(), TranslationsData.class);
            Intrinsics.checkExpressionValueIsNotNull(stored, "UserDefaultsUtil.getObje\u2026slationsData::class.java)");
            TranslationsData data = (TranslationsData) stored;
            Logger.log(4, "DataManager",
                    Utils.newBuilderString("DM::LocaleManager updateFromLocalStorage size::")
                    .append(data.getTransaltionsData().size()).append(" locale::").append(data.getLocale()).toString());
            Map<Object, String> translations = data.getTransaltionsData();
            // A null map throws before the cache is touched, so loaded stays false.
            if (translations == null) {
                Intrinsics.checkParameterIsNotNull(null, "loadedLanguageTranslations");
                throw null;
            }
            TranslationCache.translations = translations;
            TranslationCache.loaded = true;
        }
    }

    public final void setSelectedLanguage(String languageCode) {
        // Only persists the code under SELECTED_LANGUAGE; currentLanguage, which the static block
        // reads once, is not changed here.
        if (languageCode == null) {
            Intrinsics.checkParameterIsNotNull(null, "languageCode");
            throw null;
        }
        PreferenceStore.putStringWithExpiry("SELECTED_LANGUAGE", languageCode, -1L);
    }

    public final void trackLanguageSelection() {
        // Adds the current language under click_details_one to the map built by
        // Utils.newHashMapFour, then hands the map to Utils.postHashAction with the default
        // EventBus.
        HashMap map = Utils.newHashMapFour("viewName", "onboarding", "buttonName", "language_selection_dummy_event");
        map.put("click_details_one", currentLanguage);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public final boolean updateTranslations(String rawData) {
        if (rawData == null) {
            Intrinsics.checkParameterIsNotNull(null, "rawData");
            throw null;
        }
        // When parsing yields null, the method returns false without touching storage or the
        // cache.
        TranslationsData data = JsonUtils.parseJsonToClass(rawData, TranslationsData.class);
        if (data != null) {
            Logger.log(4, "DataManager",
                    Utils.newBuilderString("DM::LocaleManager update size::").append(data.getTransaltionsData().size())
                    .append(" locale::").append(data.getLocale()).toString());
            // Incoming entries are merged into what is stored for currentLanguage, not for the
            // locale carried in the parsed data. Each incoming value must be non-null, because its
            // length is read. Example: stored {a=A, b=B} plus incoming {b=, c=C} gives {a=A, c=C}.
            TranslationsData stored = instance.loadTranslations(currentLanguage);
            Iterator<Map.Entry<Object, String>> iterator = data.getTransaltionsData().entrySet().iterator();
            // Empty values remove the key from the stored translations.
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                if (((CharSequence) entry.getValue()).length() != 0) {
                    ((Map) stored.getTransaltionsData()).put(entry.getKey(), entry.getValue());
                } else {
                    stored.getTransaltionsData().remove(entry.getKey());
                }
            }
            // The merged result is saved before the cache is replaced. Setting loaded makes a
            // later reloadTranslations skip re-reading it.
            instance.saveTranslations(currentLanguage, stored);
            Map<Object, String> translations = stored.getTransaltionsData();
            if (translations == null) {
                Intrinsics.checkParameterIsNotNull(null, "loadedLanguageTranslations");
                throw null;
            }
            TranslationCache.translations = translations;
            TranslationCache.loaded = true;
            return true;
        }
        return false;
    }
}

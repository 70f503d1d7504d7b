package app.language;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.draviria.joyride.models.CountryGroup;
import com.draviria.joyride.models.user.UserModel;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.quest.UserManager;
import localization.LocaleManager;

public class LanguageGroupResolver {

    public WeakReference<Context> contextRef;
    public List<CountryGroup> countryGroups;
    public final Object lock;

    public LanguageGroupResolver(Context context) {
        contextRef = new WeakReference<Context>(context);
        lock = new Object();
    }

    /**
     * The argument is matched against each group's comma-separated country code list,
     * case-insensitively, and the first group listing it wins. Returns "English_US" for empty
     * input, a null list or no match.
     */
    public String findGroupIdByCountry(String language) {
        if (TextUtils.isEmpty(language)) {
            return "English_US";
        }


        if (countryGroups != null) {
            for (CountryGroup currentCountryGroups : countryGroups) {
                String lang = currentCountryGroups.getCountryCodeList();
                if (!TextUtils.isEmpty(lang)) {
                    // Entries are compared untrimmed, so in "US, CA" the second entry is " CA".
                    List<String> asList = Arrays.asList(lang.split(","));
                    for (String currentLanguage : asList) {
                        if (currentLanguage.equalsIgnoreCase(language)) {
                            return currentCountryGroups.getGroupId();
                        }
                    }
                }
            }
        }

        return "English_US";
    }

    public final String getSavedLanguageGroup() {
        // Reads and writes of the saved group share one lock.
        synchronized (lock) {
            return PreferenceStore.getString("USER_CURRENT_LANGUAGE_GROUP", "");
        }
    }

    public void saveLanguageGroup(String languageGroup) {
        synchronized (lock) {
            PreferenceStore.putStringWithExpiry("USER_CURRENT_LANGUAGE_GROUP", languageGroup, -1L);
        }
    }

    public String getLanguageGroup() {
        // Highest priority for this language saved in Prefs
        // Other source is user module and local phones ppreferred lang
        String languageGroupId = getSavedLanguageGroup();
        // Language group already present in the Prefs
        if (!TextUtils.isEmpty(languageGroupId)) {
            return languageGroupId;
        }

        UserModel userModel = UserManager.getInstance().getUserModel();

        // Only a group derived from the user's own country is saved. The default and the
        // system-locale result are recomputed on every call, so a user model that loads later can
        // still decide the saved group.
        if (userModel != null) {
            String country = userModel.countryIsoCode;
            if (!TextUtils.isEmpty(country)) {
                languageGroupId = findGroupIdByCountry(country);
                saveLanguageGroup(languageGroupId);
                return languageGroupId;
            } else {
                // User has no country; use the default group
                languageGroupId = "English_US";
            }
        } else {
            // Fall back to the country of the system locale
            Locale defaultLocale =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                            Resources.getSystem().getConfiguration().getLocales().get(0) :
                            Resources.getSystem().getConfiguration().locale;
            String systemsPreferredLanguage = defaultLocale.getCountry();
            languageGroupId = findGroupIdByCountry(systemsPreferredLanguage);
        }

        return languageGroupId;
    }

    /** The language the app's texts are shown in (the chosen one, else the system's). */
    public String getAppLanguage() {
        return LocaleManager.instance.getCurrentLanguage();
    }

    /** The device's own language code, e.g. "en". */
    public String getLocaleCode() {
        return Locale.getDefault().getLanguage();
    }

    /** The device's country, upper case: the network's, else the locale's. */
    public String getCountryCode() {
        return DeviceInfo.getCountryCode(contextRef.get());
    }

    /** A country code in the form getCountryCode gives. */
    public String normalizeCountryCode(String countryCode) {
        return countryCode.toUpperCase();
    }

    /** "tablet" or "phone", from the screen configuration. */
    public String getDeviceType() {
        return AppUtils.isTablet() ? "tablet" : "phone";
    }
}

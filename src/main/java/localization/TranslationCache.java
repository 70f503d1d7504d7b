/*
 * Holds the active translation map in static fields that LocaleManager fills. It offers three
 * lookups that differ only in what they return on a miss: the key itself, a caller-given
 * alternate, or null.
 */
package localization;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationCache {
    public static final TranslationCache INSTANCE = new TranslationCache();
    public static boolean loaded;
    /**
     * Null until LocaleManager loads translations, and every lookup treats null as a miss. Keys
     * are matched with equals, so a lookup finds only an entry whose key equals the given
     * CharSequence.
     */
    public static Map<Object, String> translations;

    public static final CharSequence translate(CharSequence key) {
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        Map<Object, String> map = translations;
        if (map != null) {
            String translation = map.get(key);
            if (translation != null) {
                key = translation;
            }
        }
        return key;
    }

    public static final CharSequence translateOrDefault(CharSequence key, CharSequence alternate) {
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        if (alternate == null) {
            Intrinsics.checkParameterIsNotNull(null, "alternate");
            throw null;
        }
        Map<Object, String> map = translations;
        if (map != null) {
            CharSequence translation = map.get(key);
            if (translation != null) {
                return translation;
            }
        }
        return alternate;
    }

    /**
     * Unlike the other two lookups, this one returns null both when no map is loaded and when the
     * key is absent.
     */
    public static final String getTranslation(String key) {
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(null, "key");
            throw null;
        }
        Map<Object, String> map = translations;
        if (map != null) {
            return map.get(key);
        }
        return null;
    }
}

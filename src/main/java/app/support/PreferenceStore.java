/*
 * Encrypted key-value store over the application's SharedPreferences, with an in-memory cache in
 * front. Every key is first prefixed with the current server environment name. A write wraps the
 * value in a SharedPreferenceEncryptedObject and puts it in the cache at once, then serializes,
 * encrypts and stores it later on the background pool. A read checks the cache and otherwise
 * decrypts and parses the stored string. initEncryption must set cipher before anything is
 * persisted or read from disk. Some setters also copy changed values to the server's user
 * properties, and syncUserProperties pulls them back without sending them again.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.SharedPreferenceEncryptedObject;
import com.draviria.joyride.models.UserPropertyModel;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.auth.AuthenticationManagerImpl;
import app.battle.analytics.JoyrideUtils;
import app.cache.manager.ExpiryManager;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.crash.CrashHandler;
import k.a.a.crypto.AesCrypto;
import app.device.AppEnvironment;
import app.domain.ServerEnvironment;

import com.google.gson.internal.Primitives;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PreferenceStore {
    /**
     * Stores the value, then records an expiry in the background only when expiryInMS is positive,
     * so 0 or -1 stores with no expiry record; write errors are reported, not thrown.
     */
    public static void putStringWithExpiry(final String key, @Nullable String value, final long expiryInMS) {
        try {
            persistObject(key, value);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
        if (expiryInMS > 0) {
            ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.HIGH) {
                public void run() {
                    ExpiryManager.getInstance().insertOrUpdateExpiry(key, expiryInMS);
                }
            });
        }
    }

    public static void putStringSet(String key, @Nullable Set<String> value) {
        try {
            persistObject(key, value);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    /**
     * Clears cache and preferences under the same lock that persistObject's write takes: a write
     * checked before this call lands before the removal, and one checked after it is skipped.
     */
    public static void remove(String key) {
        try {
            synchronized (PreferenceStore.class) {
                // A null entry marks the key removed, so a pending background write of it is dropped.
                cache.put(prefixedKey(key), null);
                SharedPreferences.Editor editor = JoyrideApplication.preferences.edit();
                editor.remove(prefixedKey(key));
                editor.apply();
            }
        } catch (Exception ex) {
            CrashHandler.reportException(ex);
        }
    }

    /**
     * Returns the unwrapped stored object, or null when the key was never stored or was removed. A
     * cache hit returns at once; otherwise the preference string is decrypted, parsed from JSON
     * into the wrapper and cached for later reads.
     */
    public static Object getRawValue(String key) {

        String prefixedKey = prefixedKey(key);
        SharedPreferenceEncryptedObject encryptedObject = cache.get(prefixedKey);
        if (encryptedObject != null)
            return encryptedObject.sharedPreferenceObject;

        // A removed key maps to null in the cache, so it falls through to here, and remove has
        // already deleted it from the preferences.
        String store = JoyrideApplication.preferences.getString(prefixedKey, null);
        if (!TextUtils.isEmpty(store)) {
            try {
                String decryptedString = cipher.decrypt(store);
                Object gsonObject = GsonParser.getSharedInstance().gson.fromJson(decryptedString, (Type) SharedPreferenceEncryptedObject.class);
                encryptedObject = Primitives.wrap(SharedPreferenceEncryptedObject.class).cast(gsonObject);
                cache.put(prefixedKey, encryptedObject);
                return encryptedObject.sharedPreferenceObject;
            } catch (Exception e) {
                // Any failure to decrypt or parse, including cipher still being null, clears user
                // data, waits 200 ms and kills the app process instead of returning.
                AuthenticationManagerImpl.clearUserData();
                try {
                    Thread.sleep(200);
                }catch (Exception ex){

                } finally {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
        return null;
    }

    /**
     * Adds the environment name and a dash unless the key already starts with them, so calling it
     * twice changes nothing: with an environment named stage, level becomes stage-level and
     * stage-level stays as it is.
     */
    public static String prefixedKey(String key) {
        ServerEnvironment environment = AppEnvironment.instance.envType;
        String prefixedKey = key.startsWith(environment.getName() + "-") ? key :
                environment.getName() + "-" + key;
        return prefixedKey;
    }

    public static void putInt(String key, int value) {

        try {
            persistObject(key, value);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    public static void putLong(String key, long value) {


        try {
            persistObject(key, value);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    /**
     * Reads the previous int only when sync is true, and sends the new value to the server as a
     * string only if it differs, so storing 5 over 5 sends nothing.
     */
    public static void putIntAndSync(String key, int value, Boolean sync) {
        try {
            int previousValue = 0;
            if(sync)
              previousValue = getInt(key, 0);

            persistObject(key, value);

            if (sync && (previousValue != value))
                UserPropertiesRepository.companion.updateUserProperty(key, String.valueOf(value));

        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    public static void putBoolean(String key, boolean value) {

        try {
            persistObject(key, value);
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
    }

    /**
     * Stores the object as a JSON string, which getObject later parses back with the class it is
     * given.
     */
    public static void putObject(String key, Object object) {

        try {
            String objectString = GsonParser.getSharedInstance().gson.toJson(object);
            persistObject(key, objectString);
        } catch (Exception ex) {
            CrashHandler.reportException(ex);
        }
    }

    /**
     * Stores the value with no expiry, and pushes it to the server only when sync is true and it
     * differs from the old value, which counts as the empty string when missing.
     */
    public static void putStringAndSync(String key, String value, boolean sync) {
        String oldValue = "";
        if(sync){
            oldValue = PreferenceStore.getString(key, "");
        }
        PreferenceStore.putStringWithExpiry(key, value, -1);
        if (sync && !oldValue.equals(value))
            UserPropertiesRepository.companion.updateUserProperty(key, value);


    }


    /**
     * A missing, removed, empty or non-string stored value yields dfValue; otherwise the stored
     * JSON is parsed into the given class, and parse errors are not caught here.
     */
    public static <T> T getObject(String key, @Nullable T dfValue, Class<T> classOfTypeToBeCastedTo) {
        String serializedType = getString(key, null);
        T value = null;
        if (TextUtils.isEmpty(serializedType)) {
            value = dfValue;
        } else {
            value = GsonParser.getSharedInstance().gson.fromJson(serializedType, classOfTypeToBeCastedTo);
        }
        return value;
    }

    /**
     * Checks the persisted preferences only, not the cache, so a newly put key reads false until
     * its background write has run.
     */
    public static boolean hasKey(String key) {
        try {
            return JoyrideApplication.preferences.contains(prefixedKey(key));
        } catch (Exception e) {
            CrashHandler.reportException(e);
            return false;
        }
    }

    /**
     * Only a stored Boolean counts; any other type, a missing key or an error gives dfValue.
     */
    public static boolean getBoolean(String key, boolean dfValue) {
        try {
            Object rawValue = getRawValue(key);
            if (rawValue instanceof Boolean)
                return (Boolean) rawValue;

            return dfValue;
        } catch (Exception e) {
            CrashHandler.reportException(e);
            return dfValue;
        }
    }

    /**
     * Narrows any stored number to int and parses strings, so Double 7.9 gives 7 and Long
     * 4294967297 wraps to 1. A non-numeric string throws inside the try and returns dfValue after
     * the error is reported.
     */
    public static int getInt(String key, int dfValue) {
        try {
            Object rawValue = getRawValue(key);
            if (rawValue != null) {
                if (rawValue instanceof Integer)
                    return ((Integer) rawValue);
                if (rawValue instanceof Long)
                    return ((Long) rawValue).intValue();
                if (rawValue instanceof Double)
                    return ((Double) rawValue).intValue();
                if (rawValue instanceof Float)
                    return ((Float) rawValue).intValue();

                if (rawValue instanceof String)
                    return Integer.parseInt(((String) rawValue));
            }
            return dfValue;
        } catch (Exception e) {
            CrashHandler.reportException(e);
            return dfValue;
        }
    }

    /**
     * Like getInt but without string parsing, so a stored String returns dfValue.
     */
    public static long getLong(String key, long dfValue) {
        try {
            Object rawValue = getRawValue(key);
            if (rawValue != null) {
                if (rawValue instanceof Integer)
                    return ((Integer) rawValue).longValue();
                if (rawValue instanceof Long)
                    return ((Long) rawValue);
                if (rawValue instanceof Double)
                    return ((Double) rawValue).longValue();
                if (rawValue instanceof Float)
                    return ((Float) rawValue).longValue();
            }
            return dfValue;
        } catch (Exception e) {
            CrashHandler.reportException(e);
            return dfValue;
        }
    }

    /**
     * Returns a stored String as it is, including the JSON text written by putObject; other types
     * give dfValue.
     */
    public static String getString(String key, String dfValue) {

        try {
            Object rawValue = getRawValue(key);
            if (rawValue instanceof String)
                return (String) rawValue;

            return dfValue;
        } catch (Exception e) {
            CrashHandler.reportException(e);
            return dfValue;
        }
    }

    /**
     * Accepts any stored Collection and returns a new HashSet, so changing the result leaves the
     * cached value alone. A ClassCastException returns null rather than dfValue, and other errors
     * fall back to dfValue.
     */
    public static Set<String> getStringSet(String key, Set<String> dfValue) {
        Collection<String> set = null;
        try {
            Object rawValue = getRawValue(key);
            if (rawValue instanceof Collection) {
                set = new HashSet<String>();
                set.addAll((Collection<String>) rawValue);
            }
        } catch (ClassCastException cce){
            return null;
        } catch (Exception e) {
            CrashHandler.reportException(e);
        }
        if(set == null)
            return dfValue;
        else {
            Set<String> returnSet = new HashSet<String>();
            returnSet.addAll(set);
            return returnSet;
        }
    }

    /**
     * Fetches the user's properties from the server and stores each one locally; nothing is stored
     * when the fetch is skipped or fails.
     */
    public static void syncUserProperties() {
        UserPropertiesRepository.companion.fetchUserProperties(new Function1<List<? extends UserPropertyModel>, Unit>() {
            @Override
            public Unit invoke( List<? extends UserPropertyModel> properties) {

                return applyUserProperties( properties);
            }
        });
    }

    /**
     * Stores each property as a string with sync false, so applying server values never sends them
     * back. A null list does nothing, and null is returned as the Unit result the callback type
     * needs.
     */
    public static Unit applyUserProperties(List properties) {
        if (properties != null) {
            Iterator iterator = properties.iterator();
            while (iterator.hasNext()) {
                UserPropertyModel curProperty = (UserPropertyModel) iterator.next();
                String key = curProperty.getPropertyKey();
                String value = curProperty.getPropertyValue();
                PreferenceStore.putStringAndSync(key, value, false);
            }
        }
        return null;
    }

    /**
     * Single write path for every setter. The cache is updated at once so reads see the value
     * immediately, and the encrypted disk write happens later on the background pool at medium
     * priority.
     */
    public static void persistObject(String key, @Nullable Object value) {
        final SharedPreferenceEncryptedObject sharedPreferenceEncryptedObject = new SharedPreferenceEncryptedObject(value);
        final String prefixedKey = prefixedKey(key);
        cache.put(prefixedKey, sharedPreferenceEncryptedObject);
        ThreadManager.getInstance().backgroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            public void run() {
                // The whole wrapper, not only the value, is serialized, which is the form
                // getRawValue parses back into SharedPreferenceEncryptedObject.
                String sharedPrefValue = GsonParser.getSharedInstance().gson.toJson(sharedPreferenceEncryptedObject);
                try {
                    String encryptedValue = cipher.encrypt(sharedPrefValue);
                    synchronized (PreferenceStore.class) {
                        // A later put or remove has replaced this value; a cache emptied by clear() has not.
                        SharedPreferenceEncryptedObject current = cache.get(prefixedKey);
                        if (current != sharedPreferenceEncryptedObject && (current != null || cache.containsKey(prefixedKey)))
                            return;
                        SharedPreferences.Editor editor = JoyrideApplication.preferences.edit();
                        editor.putString(prefixedKey, encryptedValue);
                        editor.apply();
                    }
                } catch (Exception e) {
                    CrashHandler.reportException(e);
                }
            }
        });
    }

    /**
     * Keyed by prefixed key. A key mapped to null marks a removal that pending writes must not
     * undo, while an absent key lets them go ahead.
     */
    public static Map<String, SharedPreferenceEncryptedObject> cache = new HashMap<>();
    /**
     * Stays null until initEncryption runs; encrypting before then fails inside the background
     * task and is only reported.
     */
    public static AesCrypto cipher = null;

    /**
     * Builds the cipher. It first creates a key pair in the Android Keystore and uses the Base64
     * text of its certificate as key material. Only if that certificate cannot be read does it
     * fall back to a device identifier with every character shifted.
     */
    public static void initEncryption(Context appContext) {

        try {
            JoyrideUtils.createKeyPair(appContext, "com.draviria.joyride");
        } catch (Exception e) {
            Logger.logMessage("not able to create secured key");
            Logger.logException(e);
        }
        String sign = null;
        Certificate cert = null;

        try {
            try {
                // Loading the AndroidKeyStore takes a null parameter, and an alias with no entry
                // leaves cert null, which leads to the fallback below.
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                cert = keyStore.getCertificate("com.draviria.joyride");
            } catch (Exception ex) {
                String msg = ex.getMessage();
            }
        } catch (Exception e) {
            Logger.logMessage("not able to getSigningKey");
            Logger.logException(e);
        }
        if (cert != null) {
            try {
                // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside the
                // key material.
                sign = Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP);
            } catch (Exception e) {
            }
        }

        if (TextUtils.isEmpty(sign)) {
            String identifer = null;
            try {
                // Build.SERIAL is read by reflection, and any reflection failure falls back to
                // ANDROID_ID.
                Field serialField = (Build.class).getField("SERIAL");
                identifer = (String) serialField.get(null);
                if (TextUtils.isEmpty(identifer))
                    identifer = Settings.Secure.getString(appContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
                identifer = Settings.Secure.getString(appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            // An "unknown" serial stays the seed: values already stored are encrypted with its key.
            if (TextUtils.isEmpty(identifer))
                identifer = Settings.Secure.getString(appContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            // When neither the serial nor ANDROID_ID gives a value, a fixed seed is used instead.
            if (TextUtils.isEmpty(identifer))
                identifer = "DEFAULT_KEY_SEED_PLACEHOLDER";

            // Derive the key by shifting every character of the identifier
            StringBuilder str = new StringBuilder(identifer);
            // Each char is raised by 6, so abc becomes ghi.
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                c += 6;
                str.setCharAt(i, c);
            }
            sign = str.toString();
        }

        // All later encrypt and decrypt calls go through this cipher, built from whichever sign
        // was chosen above.
        cipher = new AesCrypto(sign);
    }
}

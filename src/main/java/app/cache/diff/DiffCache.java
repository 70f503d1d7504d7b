package app.cache.diff;

import app.alerts.FileUtils;
import app.support.AppUtils;
import app.support.PreferenceStore;

import com.draviria.joyride.GsonParser;

/**
 * The type Diff cache.
 */
public class DiffCache {
    /**
     * Update cache boolean.
     *
     * @param object   the object
     * @param cacheKey the cache key
     * @return the boolean
     */
    public boolean updateCache(Object object, String cacheKey) {
        // The JSON is trimmed once and that same string is both written and hashed, so the stored
        // md5 always matches the file contents byte for byte.
        String cacheJson = GsonParser.getSharedInstance().gson.toJson(object).trim();
        boolean success = FileUtils.writeFile(cacheJson, getCacheFile(cacheKey));
        String md5 = AppUtils.md5(cacheJson);
        //write md5 to preference store
        if (success) {
            PreferenceStore.putStringWithExpiry(getMd5Key(cacheKey), md5, -1L);
        }
        return success;
    }

    /**
     * Appends a fixed suffix to the cache key, e.g. "feed" becomes
     * "feedDIFF_DATA_CACHE_FILE_MD5_KEY".
     */
    public final String getMd5Key(String cacheKey) {
        return cacheKey + "DIFF_DATA_CACHE_FILE_MD5_KEY";
    }

    public final String getCacheFile(String cacheKey) {
        return FileUtils.getExternalFileUri("_prefix_" + cacheKey).getPath();
    }
}

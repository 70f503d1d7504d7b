/*
 * Stores serialized diff responses in per-prefix files on external storage and guards each with an
 * MD5 hash kept in preferences. saveCacheFromServerData writes the Gson JSON and records its hash
 * only after the write succeeds. getCachedData returns the file contents only when they hash to
 * the recorded value, and clearCache removes both the file and the hash. All three methods share
 * the instance lock, so through this singleton a read never interleaves with a save or clear.
 */
package com.draviria.joyride.diff;

import android.text.TextUtils;

import com.draviria.joyride.GsonParser;

import app.valnorix.ValnoRixCache;
import app.alerts.FileUtils;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

public class DiffDataCacheHandler {
    public static final String TAG = ValnoRixCache.class.getSimpleName();
    /**
     * Per-prefix paths are derived by replacing the default file name in this path, so that name
     * must appear here for the replace to change anything.
     */
    public String filePath = FileUtils.getExternalFileUri(getDefaultSubFilePath()).getPath();
    public static volatile DiffDataCacheHandler diffDataCacheHandler;

    private String getDefaultSubFilePath() {
        return "_prefix_diffDataCacheFilePath.txt";
    }

    private String getFilePathWithPrefix(String prefix){
        return filePath.replace(getDefaultSubFilePath(),getFileSubPathWithPrefix(prefix));
    }

    private String getFileSubPathWithPrefix(String prefix) {
        return Utils.concatPair(prefix, "diffDataCacheFilePath.txt");
    }

    public static DiffDataCacheHandler getInstance() {
        if (diffDataCacheHandler == null) {
            synchronized (DiffDataCacheHandler.class) {
                if (diffDataCacheHandler == null)
                    diffDataCacheHandler = new DiffDataCacheHandler();
            }
        }
        return diffDataCacheHandler;
    }

    /**
     * Clears the two prefixes DiffService writes: the user diff itself and the composite copy
     * saved after a successful user diff.
     */
    public void clearAllCache() {
        clearCache("userDiff");
        clearCache("compositePartyRoomsDiffGameShowsDiff");
    }

    public synchronized void clearCache(String prefix) {
        FileUtils.deleteFilePath(getFilePathWithPrefix(prefix));
        // Blanking the stored hash makes a later getCachedData return null even if a stale file is
        // still present.
        PreferenceStore.putStringWithExpiry(getCacheKey(prefix), "", -1);
    }

    public void clearCacheForKey(String key) {
        clearCache(key);
    }

    public synchronized String getCachedData(String prefix) {
        String respStr = FileUtils.readFile(getFilePathWithPrefix(prefix));
        // Empty content falls through to the final return of null.
        if (!TextUtils.isEmpty(respStr)) {
            // The saved hash was computed over trimmed JSON, so the content is trimmed the same
            // way before hashing or surrounding whitespace would cause a mismatch.
            respStr = respStr.trim();
            String respStringMd5 = AppUtils.md5(respStr);

            String previousMd5 = PreferenceStore.getString(getCacheKey(prefix), "");

            if (TextUtils.isEmpty(previousMd5)) {
                // no hash can be verified. so doing nothing here..
            } else {
                // A mismatch wipes the file and hash and returns null; only a matching hash
                // returns the content.
                if (!respStringMd5.equals(previousMd5))
                    clearCache(prefix);
                else
                    return respStr;
            }
        }

        return null;
    }

    private String getCacheKey(String prefix) {
        return Utils.concatPair(prefix, "DIFF_DATA_CACHE_FILE_MD5_KEY");
    }

    public synchronized boolean saveCacheFromServerData(Object serverResp, String prefix) {
        String responseStr = GsonParser.getSharedInstance().gson.toJson(serverResp).trim();
        boolean writeStatus;

        writeStatus = FileUtils.writeFile(responseStr, getFilePathWithPrefix(prefix));

        String responseStrMd5 = AppUtils.md5(responseStr);
        if (writeStatus) {
            // On a failed write the old hash stays, and getCachedData then returns the file only
            // if it still hashes to that value.
            PreferenceStore.putStringWithExpiry(getCacheKey(prefix), responseStrMd5, -1);
        }

        return writeStatus;
    }
}

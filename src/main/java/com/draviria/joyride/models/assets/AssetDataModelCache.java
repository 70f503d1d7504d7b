/*
 * Loads and memoizes the JSON metadata that goes with an asset, keyed by the asset's sha followed
 * by its file name. On a miss, getDataModelFor reads the metadata from the app's bundled assets or
 * from the download directory for a game type, parses it with Gson into a map and wraps it in an
 * AssetDataModel marked Valid or Invalid. Invalid results are stored like valid ones, so a failed
 * read is not retried for the same key. getUnCachedDataModelFor runs the same read without
 * touching the map.
 */
package com.draviria.joyride.models.assets;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonSyntaxException;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.support.Logger;
import app.alerts.FileUtils;
import app.download.AssetInfo;
import app.domain.GameType;
import app.device.AppEnvironment;
import com.google.gson.internal.Primitives;

public class AssetDataModelCache {


    /**
     * Volatile, so a thread that sees it non-null in getInstance's unlocked check also sees the
     * fully built object.
     */
    public static volatile AssetDataModelCache sAssetDataModelCache;

    public static AssetDataModel getDataModelFor(String assetFileName, String assetSha, boolean isLocal,
                                                 GameType gameType) {

        AssetDataModel assetDataModel;

        AssetDataModelCache cacheInstance = AssetDataModelCache.getInstance();
        synchronized (AssetDataModelCache.class) {
            // The key is the sha followed directly by the file name, e.g. "ab12" and "car.png"
            // give "ab12car.png"; the class lock guards the map because ArrayMap is not
            // thread-safe.
            assetDataModel = cacheInstance.assetDataModelCache.get(assetSha + assetFileName);
        }
        if(assetDataModel!=null) {
            return assetDataModel;
        }

        // The read runs outside the lock, so concurrent callers may read the same file twice. Only
        // the get and the put are synchronized.
        assetDataModel = isLocal ? cacheInstance.readAssetDataFromBundle(assetFileName, assetSha) :
                cacheInstance.readAssetDataFromDownloadDirectory(assetFileName, assetSha, gameType);

        synchronized (AssetDataModelCache.class) {
            cacheInstance.assetDataModelCache.put(assetSha + assetFileName, assetDataModel);
        }
        return assetDataModel;
    }

    /**
     * Yields Invalid with a null map when the text is null or empty or Gson reports a syntax
     * error; otherwise Valid with the parsed map.
     */
    private AssetDataModel getDataModelFromJsonString(String jsonString, String assetFileName, String assetSha) {

        AssetInfo.AssetValidity validity = AssetInfo.AssetValidity.Valid;

        Map<String, Object> json = null;

        if (TextUtils.isEmpty(jsonString)) {
            Logger.log(4, "AssetDataModelCache", "Error reading metadata file");
            validity = AssetInfo.AssetValidity.Invalid;
        } else {
            try {

                // With the raw HashMap type Gson uses its default value types, so numbers arrive
                // as Double and nested objects as maps; Primitives.wrap returns HashMap.class
                // unchanged, so this is only a typed cast.
                json = Primitives.wrap(HashMap.class).cast(
                        GsonParser.getSharedInstance().gson.fromJson(jsonString, (Type) HashMap.class));
            } catch (JsonSyntaxException err) {
                Logger.log(4, "AssetDataModelCache", "Error reading metadata file- Json to Dict");
                validity = AssetInfo.AssetValidity.Invalid;
            }
        }
        return new AssetDataModel(json, assetFileName, validity, assetSha);
    }

    /**
     * Guarded by the AssetDataModelCache class lock in getDataModelFor.
     */
    public Map<String, AssetDataModel> assetDataModelCache = new ArrayMap<>();

    /**
     * Reads the asset data without looking it up in or adding it to the cache.
     */
    public static AssetDataModel getUnCachedDataModelFor(String assetFileName,
                                                         String assetSha, boolean isLocal,
                                                         GameType gameType) {
        AssetDataModelCache cacheInstance = AssetDataModelCache.getInstance();

        return isLocal ? cacheInstance.readAssetDataFromBundle(assetFileName, assetSha) :
                cacheInstance.readAssetDataFromDownloadDirectory(assetFileName, assetSha, gameType);
    }

    public static AssetDataModelCache getInstance() {
        if (sAssetDataModelCache == null) {
            synchronized (AssetDataModelCache.class) {
                if (sAssetDataModelCache == null) {
                    sAssetDataModelCache = new AssetDataModelCache();
                }
            }
        }
        return sAssetDataModelCache;
    }


    private AssetDataModel readAssetDataFromBundle(String assetFileName, String assetSha) {
        String metaDataJsonString;
        AssetInfo.AssetValidity validity = AssetInfo.AssetValidity.Valid;

        String strippedFileName = JoyrideUtils.stripFileExtension(assetFileName);
        String metadataFileName;

        // A ".fmf" extension in any letter case gives a lowercase .fmf metadata name; any other
        // extension gives .txt after the stripped name.
        if (".fmf".equalsIgnoreCase(JoyrideUtils.getFileExtension(assetFileName))) {
            metadataFileName = strippedFileName + ".fmf";
        } else {
            metadataFileName = strippedFileName + ".txt";
        }

        // Read from the APK's assets through the application instance; try-with-resources closes
        // the reader and the stream even when reading fails.
        try (InputStream inputStream = JoyrideApplication.instance.getResources().getAssets().open(metadataFileName)) {
            // get the JSON content first.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

                String line = reader.readLine();
                StringBuilder builder = new StringBuilder();
                while (line != null) {
                    // Each line gets a newline back, so the text ends with one extra newline,
                    // which JSON parsing skips as whitespace.
                    builder.append(line).append("\n");
                    line = reader.readLine();
                }
                metaDataJsonString = builder.toString();
                return getDataModelFromJsonString(metaDataJsonString, assetFileName, assetSha);
            }

        } catch (IOException e) {
            // an unreadable asset falls through to an Invalid model without data
            Logger.log(4, "AssetDataModelCache", "Error reading metadata file");
            validity = AssetInfo.AssetValidity.Invalid;
        }
        // Reached only after an IOException, since the success path returns inside the try.
        return new AssetDataModel(null, assetFileName, validity, assetSha);
    }

    private AssetDataModel readAssetDataFromDownloadDirectory(String assetFileName,
                                                              String assetSha, GameType gameType) {
        String metaDataJsonString;

        String strippedFileName = JoyrideUtils.stripFileExtension(assetFileName);
        String metadataFileName;

        if (".fmf".equalsIgnoreCase(JoyrideUtils.getFileExtension(assetFileName))) {
            metadataFileName = strippedFileName + ".fmf";
        } else {
            metadataFileName = strippedFileName + ".txt";
        }


        // Metadata sits in a folder named by the sha, e.g. sha "ab12" and metadata name "car.txt"
        // give "ab12/car.txt", resolved for the game type and environment.
        Uri metadataFileUri = FileUtils.getFileUri(assetSha + "/" + metadataFileName, gameType, AppEnvironment.instance.envType);
        metaDataJsonString = FileUtils.readUriContent(metadataFileUri);
        // No exception is caught here; a null or empty read becomes Invalid in
        // getDataModelFromJsonString.
        return getDataModelFromJsonString(metaDataJsonString, assetFileName, assetSha);
    }


}

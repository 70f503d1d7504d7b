/*
 * Describes one asset: its id, storage path, how it is packed and which game type it comes from.
 * It also holds the enums for download state, validity and packing.
 */
package app.download;

import app.domain.GameType;

public class AssetInfo {

    public String assetId;
    public AssetPackingType packing;
    public GameType source;
    public String path;

    public AssetInfo(String assetId, String path, AssetPackingType assetPackingType, GameType gameType) {
        this.assetId = assetId;
        packing = assetPackingType;
        source = gameType;
        this.path = path;
    }

    /**
     * 0 maps to Downloadable and 1 to Packed; any other value, e.g. -1 or 7, gives NotRequired.
     */
    public static AssetPackingType packingFromValue(int value) {
        if (value == 0) {
            return AssetPackingType.Downloadable;
        }
        if (value != 1) {
            return AssetPackingType.NotRequired;
        }
        return AssetPackingType.Packed;
    }

    public String getVersion() {
        // The text after the last underscore is the version, e.g. "car_red_12" gives "12". An id
        // with no underscore gives "0".
        return assetId.contains("_") ? assetId.substring(assetId.lastIndexOf("_") + 1) : "0";
    }

    public enum AssetDownloadState {
        None,
        Downloading,
        Downloaded,
        Unzipping,
        Unzipped,
        DownloadFailed,
        Ready
    }

    public enum AssetValidity {
        Valid,
        UnsupportedAssetType,
        CouldNotReadAsset,
        FileNotFound,
        Invalid,
        AssetSKSFileNotFound
    }

    public enum AssetPackingType {
        NotRequired(-1),
        Downloadable(0),
        Packed(1);
        /**
         * Uses the same numbers that packingFromValue accepts for Downloadable and Packed.
         */
        public final int val;

        private AssetPackingType(int value) {
            val = value;
        }

        public int getValue() {
            return val;
        }
    }
}

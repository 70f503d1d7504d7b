/*
 * Base for every overlay asset. It holds the asset info, the data model and a reset-on-finish
 * flag. isFaceAsset and isSoundAsset default to false; AnimatedPropAsset reads them when an
 * animation finishes.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public abstract class AssetBase {

    public AssetInfo context;

    public AssetDataModel model;

    /**
     * Read and cleared by AnimatedPropAsset.onFinishAnimation, so a set flag triggers at most one
     * reset.
     */
    public boolean shouldResetOnFinish = false;

    public boolean isFaceAsset() {
        return false;
    }

    public boolean isSoundAsset() {
        return false;
    }

}

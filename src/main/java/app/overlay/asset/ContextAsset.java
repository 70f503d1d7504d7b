/*
 * Asset that stores the given asset info and data model and adds no behaviour to AssetBase.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class ContextAsset extends AssetBase {

    public ContextAsset(AssetInfo context, AssetDataModel model) {
        this.context = context;
        this.model = model;

    }

}

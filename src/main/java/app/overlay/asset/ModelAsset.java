/*
 * Asset that stores the given asset info and data model and adds nothing to AssetBase.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class ModelAsset extends AssetBase {

    public ModelAsset(AssetInfo context, AssetDataModel model) {
        this.context = context;
        this.model = model;

    }


}

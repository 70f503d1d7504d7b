/*
 * Asset that only stores the asset info and data model it is given and adds nothing to AssetBase.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class BasicAnimatedAsset extends AssetBase {

    public BasicAnimatedAsset(AssetInfo context,
                              AssetDataModel model) {
        this.context = context;
        this.model = model;
    }


}

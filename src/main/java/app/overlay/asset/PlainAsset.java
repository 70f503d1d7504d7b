/*
 * Asset that keeps only the asset info and data model passed to its constructor.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class PlainAsset extends AssetBase {

    public PlainAsset(AssetInfo context,
                      AssetDataModel model) {
        this.context = context;
        this.model = model;
    }
}

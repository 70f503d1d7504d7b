/*
 * ContextAsset subtype whose constructor passes both arguments to ContextAsset and adds no state.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class CountedContextAsset extends ContextAsset {

    public CountedContextAsset(AssetInfo context, AssetDataModel model) {
        super(context, model);
        Integer.valueOf(1);
    }

}

/*
 * CountedContextAsset subtype whose constructor passes both arguments up and adds nothing.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class WrappedCountedAsset extends CountedContextAsset {

    public WrappedCountedAsset(AssetInfo context, AssetDataModel model) {
        super(context, model);
    }

}

/*
 * Asset holding only the asset info and model. It reports itself as a face asset, which makes
 * AnimatedPropAsset.onFinishAnimation reset the pixel filter.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class LoopingAsset extends AssetBase {

    public LoopingAsset(AssetInfo context,
                        AssetDataModel model) {
        this.context = context;
        this.model = model;
        Integer.valueOf(1);

    }

    @Override
    public boolean isFaceAsset() {
        return true;
    }

}

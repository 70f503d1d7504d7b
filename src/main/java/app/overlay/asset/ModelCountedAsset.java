/*
 * ModelAsset subtype that assigns the asset info and model again after super and declares no
 * members of its own.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class ModelCountedAsset extends ModelAsset {

    public ModelCountedAsset(AssetInfo context, AssetDataModel model) {
        super(context, model);
        this.context = context;
        this.model = model;
        Integer.valueOf(1);

    }


}

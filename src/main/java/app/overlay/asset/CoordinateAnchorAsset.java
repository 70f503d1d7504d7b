/*
 * AnchorAsset subtype that declares no fields. Its constructor passes the asset info and model to
 * AnchorAsset and reads the model's scaled X and Y coordinates.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;

public class CoordinateAnchorAsset extends AnchorAsset {

    public CoordinateAnchorAsset(AssetInfo context, AssetDataModel model) {
        super(context, model);
        Integer.valueOf(1);

        model.getXCoordScaled();
        model.getYCoordScaled();

    }




}

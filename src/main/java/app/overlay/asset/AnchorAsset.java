/*
 * Asset that keeps the asset info and data model. When built, it finds where the model's anchor
 * type sits in the AnchorType valid values that DataModelParam supplies.
 */
package app.overlay.asset;

import app.download.AssetInfo;

import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.models.assets.DataModelParam;

import java.util.List;

public class AnchorAsset extends AssetBase {

    public AnchorAsset(AssetInfo context, AssetDataModel model) {
        this.context = context;
        this.model = model;

        String value = this.model.getAnchorType();
        List<String> values = DataModelParam.getValidValuesFor(AssetAttribute.AnchorType);
        int index = values.indexOf(value);

    }

}

/*
 * FAImageView subtype used by AnimatedPropAsset. It passes the asset info, model and shared frame
 * state to FAImageView and adds only an isGarbage flag with a getter and setter.
 */
package app.overlay.asset;

import android.content.Context;

import app.download.AssetInfo;

import com.draviria.joyride.graphics.helper.FAImageView;
import com.draviria.joyride.models.assets.AssetDataModel;

public class PropImageView extends FAImageView {

    public boolean isGarbage = false;

    public PropImageView(final Context context, final AssetInfo asset,
                         AssetDataModel model, AnimationFrameState state) {
        super(context, asset, model, state);
    }

    public boolean getIsGarbage(){
        return this.isGarbage;
    }

    public void setIsGabage(boolean gabage){
        this.isGarbage = gabage;
    }
}

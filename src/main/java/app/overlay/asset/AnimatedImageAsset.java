/*
 * Shows an animated image asset as a looping FAImageView. The view shares this asset's
 * AnimationFrameState and takes its frame interval from the model. The view is prepared and
 * attached in a task posted to the main-thread handler.
 */
package app.overlay.asset;

import android.view.ViewGroup;

import app.concurrent.ThreadManager;
import app.download.AssetInfo;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.graphics.helper.FAImageView;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.models.assets.DataModelParam;

public class AnimatedImageAsset extends ImageAsset {

    /**
     * The frame cursor handed to each FAImageView this asset creates, so every view it adds moves
     * through the same state.
     */
    public AnimationFrameState frameState;

    public AnimatedImageAsset(AssetInfo context, AssetDataModel model) {
        super(context, model);
        this.context = context;
        this.model = model;

        frameState = new AnimationFrameState();
    }

    @Override
    public void addImageView(ViewGroup rootView, int animationCount,
                             boolean shouldAlign, int xposition, long offset) {

        // Unlike ImageAsset, no URI or bitmap is resolved here; the view builds its frames from
        // the model and the frame state.
        FAImageView frameView = new FAImageView(JoyrideApplication.instance, context, model, frameState);
        frameView.setLoop(true);

        int frames = model.getAnimationCount();
        // A duration of 2 with 40 frames gives 1000 * 2 / 40 = 50 per frame. A duration of 0 or
        // less leaves the view's own interval in place.
        if (model.getAnimationDuration() > 0) {
            frameView.setInterval((int) (1000 * model.getAnimationDuration() / frames));
        }

        final ViewGroup.LayoutParams params =
                DataModelParam.getContentModeForFrameAnchorType(model.getAnchorType());
        //setting scaling option
        DataModelParam.setScaleTypeInImageView(model.getAnchorType(), frameView);

        final ViewGroup frontView = rootView;
        final FAImageView finalView = frameView;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // prepare() runs on the main thread inside the posted task, and the view is
                // attached only if it returns true.
                if (finalView.prepare()) {
                    frontView.addView(finalView, params);
                }
            }
        };
        ThreadManager.getInstance().mainExecutor.handler.post(runnable);
    }

}

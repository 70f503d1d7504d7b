/*
 * Plays a one-shot or repeating prop animation in a PropImageView and reacts when it finishes.
 * show prepares the view on the calling thread and posts a ViewAdder to attach it on the main
 * thread. When the view reports a natural finish, onFinishAnimation may reset audio, stats or
 * pixel-filter state, then posts an ImageReleaser to free the view. isShowing links the two paths,
 * so a view is released only after its animation has finished.
 */
package app.overlay.asset;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.concurrent.ThreadManager;
import app.download.AssetInfo;
import app.overlay.OverlayManager;
import app.pixel.PixelFilterManager;
import app.stream.stats.StreamStatsHelper;
import app.support.Logger;
import k.a.a.speech.AudioTriggerManager;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.graphics.helper.FAImageView;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.models.assets.DataModelParam;

public class AnimatedPropAsset extends AssetBase
    implements FAImageView.OnFinishAnimationListener {

    /**
     * The view from the latest successful show. ImageReleaser releases it and sets it back to
     * null.
     */
    public PropImageView imageView;

    public AnimationFrameState frameState;

    /**
     * Set by show and cleared on a natural finish. It is volatile so the main-thread releaser sees
     * writes made from other threads.
     */
    public volatile boolean isShowing;

    public AnimatedPropAsset(AssetInfo context,
                             AssetDataModel model) {
        this.context = context;
        this.model = model;
        this.frameState = new AnimationFrameState();
    }

    public void show(ViewGroup viewGroup) {

        PropImageView imageView = new PropImageView(JoyrideApplication.instance, context, model, frameState);
        imageView.setClickable(false);
        imageView.setOnFinishAnimationListener(this);
        imageView.setAdjustViewBounds(true);
        // The anchor-type scale setting is applied after CENTER_CROP, so any scale type it sets
        // replaces this one.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //setting scaling option
        DataModelParam.setScaleTypeInImageView(model.getAnchorType(), imageView);

        if (model.getAnimationDuration() > 0) {
            int frames = model.getAnimationCount();
            imageView.setInterval((int) (1000 * model.getAnimationDuration() / frames));
        }

        // The model's loop count decides how many times the animation repeats before the finish
        // callback fires.
        imageView.setAnimationRepeatCount(model.getLoopCount());

        FrameLayout.LayoutParams params =
                DataModelParam.getContentModeForAnchorType(model.getAnchorType());
        // If prepare fails, nothing is posted, imageView keeps its old value and isShowing stays
        // unchanged.
        if (imageView.prepare()) {
            ThreadManager.getInstance().mainExecutor.handler.post(
                    new ViewAdder(this, viewGroup, imageView, params));
            this.imageView = imageView;
            isShowing = true;
        }
    }

    @Override
    public void onFinishAnimation(boolean isCancelled) {
        // Only a natural finish while showing does anything. A cancelled animation, or a second
        // callback after isShowing was cleared, is ignored.
        if (!isCancelled && isShowing == true) {
            // The reset request is read and cleared together, so one request applies to one
            // finish.
            boolean shouldReset = this.shouldResetOnFinish;
            this.shouldResetOnFinish = false;
            if (shouldReset) {
                Logger.log(Log.INFO, "BaseAsset", "*****reseting ");
                // The spoken-word state is cleared only for assets that have an audio trigger.
                if (!TextUtils.isEmpty(model.getAudioTrigger())) {
                    AudioTriggerManager.getInstance().playingWord = "";
                }

                OverlayManager.random.nextInt(50);
                if (isSoundAsset()) {
                    StreamStatsHelper.getInstance().tracker.reset();
                }

                if (this.isFaceAsset()) {
                    PixelFilterManager.getInstance().reset();
                }
            }
            // isShowing must be false before the releaser runs, because ImageReleaser frees the
            // view only when the asset is not showing.
            isShowing = false;

            ThreadManager.getInstance().mainExecutor.handler.post(new ImageReleaser(this));
        }
    }


}

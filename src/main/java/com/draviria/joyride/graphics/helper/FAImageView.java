package com.draviria.joyride.graphics.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatImageView;

import com.draviria.joyride.graphics.assets.AnimatedAsset;
import com.draviria.joyride.models.assets.AssetDataModel;

import app.download.AssetInfo;

/**
 * Frame animation of a downloaded overlay asset: every interval the next frame image named by the
 * frame state is shown. It plays while attached to a window; a non-looping animation stops after
 * its repeat count of cycles and tells the finish listener.
 */
public class FAImageView extends AppCompatImageView {

    public interface OnFinishAnimationListener {
        void onFinishAnimation(boolean isCancelled);
    }

    private static final int DEFAULT_INTERVAL_MS = 50;

    public final AssetInfo assetInfo;
    public final AssetDataModel model;
    public final AnimatedAsset frameState;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = DEFAULT_INTERVAL_MS;
    private boolean loop;
    private int repeatCount = 1;
    private int framesShown;
    private boolean running;
    private boolean released;
    private OnFinishAnimationListener finishListener;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (showNextFrame() && isCycleLimitReached()) {
                finish(false);
                return;
            }
            handler.postDelayed(this, interval);
        }
    };

    public FAImageView(Context context, AssetInfo assetInfo, AssetDataModel model, AnimatedAsset frameState) {
        super(context);
        this.assetInfo = assetInfo;
        this.model = model;
        this.frameState = frameState;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setInterval(int intervalMs) {
        if (intervalMs > 0) {
            this.interval = intervalMs;
        }
    }

    /** Cycles to play before finishing; 0 or less plays one cycle. */
    public void setAnimationRepeatCount(int repeatCount) {
        this.repeatCount = Math.max(1, repeatCount);
    }

    public void setOnFinishAnimationListener(OnFinishAnimationListener listener) {
        this.finishListener = listener;
    }

    /**
     * Shows the first frame. False when that frame is not on the device yet, in which case the
     * view should not be added.
     */
    public boolean prepare() {
        released = false;
        framesShown = 0;
        return showNextFrame();
    }

    /** Stops the animation and drops the frame image; an unfinished animation counts as cancelled. */
    public void release() {
        released = true;
        if (running) {
            finish(true);
        }
        setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!released && !running) {
            running = true;
            handler.postDelayed(nextFrame, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }

    private boolean showNextFrame() {
        String frameName = frameState.getNextFrameImageName(model);
        Uri frame = frameState.getNextFrameImage(frameName, assetInfo);
        if (frame == null) {
            return false;
        }
        setImageURI(frame);
        framesShown++;
        return true;
    }

    private boolean isCycleLimitReached() {
        int frames = Math.max(1, model.getAnimationCount());
        return !loop && framesShown >= frames * repeatCount;
    }

    private void finish(boolean cancelled) {
        running = false;
        handler.removeCallbacks(nextFrame);
        if (finishListener != null) {
            finishListener.onFinishAnimation(cancelled);
        }
    }
}

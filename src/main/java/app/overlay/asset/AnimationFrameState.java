/*
 * Holds the playback cursor of one animated asset and turns it into frame file names of the form
 * `imageFileName_n.png`, where n counts from 1 to the model's animation count. There are three
 * ways to advance: each call (getNextFrameImageName), each call held for extra calls by
 * speedCounter (getNextFrameImageNameForDely), and elapsed time (the two WithCurrentTime methods).
 * When a cycle ends, a positive delay schedules a FrameResetTask or DelayResetTask that clears
 * delayActive on this object. getImageWithCurrentTime also resolves the frame's URI and caches the
 * result per frame name.
 */
package app.overlay.asset;

import android.net.Uri;
import android.util.Log;

import app.battle.analytics.JoyrideUtils;
import app.camera.AnimObject;
import app.concurrent.ThreadManager;
import app.download.AssetInfo;
import app.support.AppUtils;
import app.util.Utils;

import com.draviria.joyride.contacts.model.FileName;
import com.draviria.joyride.graphics.assets.AnimatedAsset;
import com.draviria.joyride.models.Region;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.ulsee.UlsFaceAR;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AnimationFrameState implements AnimatedAsset {

    /**
     * -1 means no timed cycle is running; the next timed call records its time here as the cycle
     * start.
     */
    public double startTime = -1;

    /**
     * Set on the first timed call and set back to -1 only when cycleCount wraps.
     */
    public double firstStartTime = startTime;

    /**
     * 1-based number of the next frame to show (call-counted methods) or of the current frame
     * (timed methods).
     */
    public Integer frameIndex = 1;

    public Integer previousFrame;

    /**
     * Counts completed cycles and returns to 0 once it passes 10000.
     */
    public int cycleCount = 0;

    /**
     * Number of extra calls for which getNextFrameImageNameForDely keeps returning the current
     * frame.
     */
    public int speedCounter = 0;

    public String currentImageName = null;

    /**
     * Holds the result for lastImageName, so a repeat request for the same frame returns it
     * without resolving the file again.
     */
    public AnimObject cachedImage;

    public String lastImageName;

    public boolean delayActive;

    public String getFrameImageName(AssetDataModel model, int index) {
        return model.getImageFileName() + "_" + index + ".png";
    }

    public Region currentRegion = null;

    @Override
    public String getNextFrameImageName(AssetDataModel model) {

        // The returned name is taken before the increment. With 3 frames, calls return _1, _2, _3,
        // and the third call wraps frameIndex from 4 back to 1, so the last frame is still shown.
        String imageName = getFrameImageName(model, frameIndex);
        int lastIndex = frameIndex;
        frameIndex++;

        if (frameIndex > model.getAnimationCount()) {
            Random random = AppUtils.random;

            double delay = model.getDelayValue();
            // Boolean.valueOf is true only for "true", ignoring case. A random delay of 3 becomes
            // 0, 1 or 2, and 0 schedules nothing.
            if (Boolean.valueOf(model.getRandomDelay()) && delay > 0) {
                delay = random.nextInt(model.getDelayValue());
            }

            // The delay is multiplied by 1,000,000 and scheduled in microseconds, so a delay of 2
            // gives 2,000,000 µs.
            if (delay > 0) {
                ThreadManager.getInstance().scheduler.schedule(
                        new FrameResetTask(this), (long) (1000000 * delay)
                , TimeUnit.MICROSECONDS);
            }

            frameIndex = 1;
            cycleCount++;
            if (cycleCount > 10000) {
                cycleCount = 0;
            }
        }

        previousFrame = lastIndex;
        currentImageName = imageName;
        return imageName;
    }

    @Override
    public String getNextFrameImageNameForDely(AssetDataModel model) {

        // With a speed variable of 2, each frame is returned on three calls: the call that
        // advances, then two calls that only count speedCounter down to 0.
        if (speedCounter == 0) {
            speedCounter = model.getSpeedVariable();
            String imageName = getFrameImageName(model, frameIndex);
            int lastIndex = frameIndex;
            frameIndex++;

            if (frameIndex > model.getAnimationCount()) {
                Random random = AppUtils.random;

                double delay = model.getDelayValue();
                if (Boolean.valueOf(model.getRandomDelay()) && delay > 0) {
                    delay = random.nextInt(model.getDelayValue());
                }

                if (delay > 0) {
                    ThreadManager.getInstance().scheduler.schedule(
                            new FrameResetTask(this), (long) (1000000 * delay)
                            , TimeUnit.MICROSECONDS);
                }

                frameIndex = 1;
                cycleCount++;
                if (cycleCount > 10000) {
                    cycleCount = 0;
                }
            }

            previousFrame = lastIndex;
            currentImageName = imageName;
            return imageName;
        }

        if (speedCounter > 0) {
            speedCounter--;
        }
        return currentImageName;
    }

    @Override
    public String getNextFrameImageNameWithCurrentTime(AssetDataModel model, long currentTime) {

        // Both start times are set lazily from the first call's time, so the first call always
        // shows frame 1.
        if (firstStartTime == -1) {
            firstStartTime = currentTime;
        }

        if (startTime == -1) {
            startTime = currentTime;
        }

        double animatonDuration;
        // A duration of 0 means 30 frames per unit. For example, 60 frames give 2, which becomes
        // 2000 after the ×1000 below.
        if (model.getAnimationDuration() == 0) {
            animatonDuration = (1.0/30.0) * model.getAnimationCount();
        } else {
            animatonDuration = model.getAnimationDuration();
        }

        double duration = 1000 * animatonDuration;
        double currentTimeF = (double) currentTime;

        int frameCount = model.getAnimationCount();
        int frame;
        double framesMsec = duration / frameCount;
        // With a duration of 2000 and 60 frames, each frame lasts 33.33. At an elapsed 500 this
        // gives floor(15.0) = 15, so frameIndex is 16.
        frame = (int) Math.floor((currentTimeF - startTime) / framesMsec);
        frameIndex = frame + 1;

        // a full cycle has elapsed: schedule the delay reset and restart timing
        if ((currentTimeF - startTime) >= duration) {

            Random random = AppUtils.random;

            int delay = model.getDelayValue();
            if (Boolean.valueOf(model.getRandomDelay()) && delay > 0) {
                delay = random.nextInt(delay);
            }

            if (delay > 0) {
                ThreadManager.getInstance().scheduler.schedule(
                        new DelayResetTask(this), 1000000L * delay
                        , TimeUnit.MICROSECONDS);
            }

            cycleCount++;
            if (cycleCount > 10000) {
                cycleCount = 0;
                firstStartTime = -1;
            }

            startTime = -1;

            frameIndex = previousFrame;
        }

        String imageName = model.getImageFileName() + "_" + frameIndex + ".png";

        previousFrame = frameIndex;
        currentImageName = imageName;
        return imageName;
    }

    @Override
    public AnimObject getImageWithCurrentTime(long currentTime, AssetDataModel model,
                                              AssetInfo context, FileName fileName) {

        // Frame timing matches getNextFrameImageNameWithCurrentTime; this method also resolves and
        // caches the frame's image.
        if (firstStartTime == -1) {
            firstStartTime = currentTime;
        }

        if (startTime == -1) {
            startTime = currentTime;
        }

        double animatonDuration;
        if (model.getAnimationDuration() == 0) {
            animatonDuration = (1.0/30.0) * model.getAnimationCount();
        } else {
            animatonDuration = model.getAnimationDuration();
        }

        double duration = 1000 * animatonDuration;
        double currentTimeF = (double) currentTime;

        int frameCount = model.getAnimationCount();
        int frame;
        double framesMsec = duration / frameCount;
        frame = (int) Math.floor((currentTimeF - startTime) / framesMsec);
        frameIndex = frame + 1;

        // a full cycle has elapsed: schedule the delay reset and restart timing
        if ((currentTimeF - startTime) >= duration) {

            Random random = AppUtils.random;

            int delay = model.getDelayValue();
            if (Boolean.valueOf(model.getRandomDelay()) && delay > 0) {
                delay = random.nextInt(delay);
            }

            if (delay > 0) {
                ThreadManager.getInstance().scheduler.schedule(
                        new DelayResetTask(this), 1000000L * delay
                        , TimeUnit.MICROSECONDS);
            }

            cycleCount++;
            if (cycleCount > 10000) {
                cycleCount = 0;
                firstStartTime = -1;
            }

            startTime = -1;

            frameIndex = previousFrame;
        }

        String imageName = model.getImageFileName() + "_" + frameIndex + ".png";
        previousFrame = frameIndex;
        currentImageName = imageName;

        // The caller's FileName receives the chosen name even when the cached image is returned.
        fileName.imageFileName = imageName;

        Utils.logConcat("Getting Image: ", imageName, Log.INFO, "PropAnimation");

        // The file is resolved only when the frame name changes, so repeated calls within one
        // frame reuse cachedImage.
        if (lastImageName != null && imageName.equals(lastImageName)) {
            return cachedImage;
        }
        Uri uri;
        // For a packed model the frame number is matched against the region indexes, the last
        // match wins, and the URI comes from that region's page image. With no region, the URI is
        // null, which is only logged and still passed on.
        if (model.isPacked()) {
            int index = previousFrame;
            for (Region region : model.getRegionArray()) {
                if (index == region.getIndex()) {
                    currentRegion = region;
                }
            }
            if (currentRegion == null) {
                uri = null;
            } else {
                uri = JoyrideUtils.getDownloadManager(context).resolveAssetUri(
                        currentRegion.getPage().getImageName(), context, "");
            }
        } else {
            uri = JoyrideUtils.getDownloadManager(context).resolveAssetUri(imageName, context, "");
        }

        if (uri == null) {
            Utils.logConcat("Image not found for imageName ", imageName, Log.INFO, "PropAnimation");
        }
        // cachedImage and lastImageName are updated together, so the early return above works on
        // the next call for this name.
        cachedImage = UlsFaceAR.a(uri);
        lastImageName = imageName;

        return cachedImage;

    }

    @Override
    public Uri getNextFrameImage(String imageName, AssetInfo context) {
        return JoyrideUtils.getDownloadManager(context).resolveAssetUri(imageName, context, "");
    }
}

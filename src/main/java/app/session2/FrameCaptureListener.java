/*
 * Carries one capture step's state from the camera callback to the next step. On success it loads
 * the saved picture, mirrors it horizontally, appends it to the shared frame list and schedules
 * NextFrameTask after the configured delay, which rebuilds the next captureFrames call from these
 * fields.
 */
package app.session2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.draviria.joyride.social.screenshot.ScreenshotCaptureHandler;
import com.ulsee.masktryon.OnTakePicListener;

import java.io.File;
import java.util.List;

/**
 * Listener used for processing actions based on whether the screenshot capture succeeded or not.
 */
public final class FrameCaptureListener implements OnTakePicListener {
    public final File file;
    public final List frames;
    public final int remainingFrames;
    public final float delaySeconds;
    public final int flashFrequency;
    public final int currentFlash;
    public final ScreenshotCaptureHandler.ScreenshotCaptureCompleteCallback callback;

    public FrameCaptureListener(File file, final List frames,
                         final int remainingFrames, final float delaySeconds,
                         final int flashFrequency, final int currentFlash,
                         final ScreenshotCaptureHandler.ScreenshotCaptureCompleteCallback callback) {
        this.file = file;
        this.frames = frames;
        this.remainingFrames = remainingFrames;
        this.delaySeconds = delaySeconds;
        this.flashFrequency = flashFrequency;
        this.currentFlash = currentFlash;
        this.callback = callback;
    }

    @Override
    public void onTakePicSuccess() {
        String message = "captureImage.onTakePicSuccess " + this.file.getPath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file cannot be decoded, and the getWidth call below
        // would then throw.
        Bitmap bitmap = BitmapFactory.decodeFile(this.file.getPath(), options);

        // Mirror the frame horizontally
        Matrix m = new Matrix();
        m.preScale(-1, 1);

        Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        this.frames.add(dst);
        // Converts seconds to milliseconds with truncation: 0.5 gives 500, and 0.0015 gives 1.
        final long delayMillis = (long) (this.delaySeconds * 1000L);
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one.
        new Handler().postDelayed(new NextFrameTask(this), delayMillis);
    }

    /**
     * No NextFrameTask is posted here, so a failed picture ends the chain without calling the
     * completion callback.
     */
    @Override
    public void onTakePicFail() {

    }
}

package app.stream.stats;

import android.view.View;

import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.opentok.OpenTokManager;

import com.opentok.android.BaseVideoRenderer;

/**
 * Simple video renderer that monitors frame rate and reports it
 */
public class FrameRateRenderer extends BaseVideoRenderer {

    public int frameCounter;
    public int lastReportedFps;
    public int fps;
    public long lastFrameTime = 0;

    @Override
    public void onFrame(Frame frame) {
        // The frame is released first; only its arrival time is used.
        frame.recycle();
        long currentFrameTime = System.currentTimeMillis();

        // Calculate moving average of frame rate.
        if (lastFrameTime > 0) {
            long interval = currentFrameTime - lastFrameTime;
            // Two frames in the same millisecond are skipped, which avoids dividing by zero.
            if (interval > 0) {
                // Averages the instant rate with the previous value using integer truncation.
                // Example: previous 30 and a 25 ms gap give (40+30)/2 = 35.
                fps = (int) (1000.0f / interval + fps);
                fps /= 2;
            }
        }
        lastFrameTime = currentFrameTime;
        // Every 60 frames, report the frame rate if it changed by more than 1 fps
        // and a publisher session exists.
        if (frameCounter >= 60) {
            if (fps > 0 && Math.abs(lastReportedFps - fps) > 1) {
                if (OpenTokManager.getInstance().getOpenTokSession().mSession != null) {
                    ThreadManager.getInstance().getWorkerPool().execute(new FpsReportTask(this, Priority.HIGH, fps));
                    // Updated only when a report is queued, so a skipped report is tried again at
                    // the next check.
                    lastReportedFps = fps;
                }
            }
            frameCounter = 0;
        }
        frameCounter++;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public View getView() {
        // There is no view; this renderer only measures.
        return null;
    }

    @Override
    public void onVideoPropertiesChanged(boolean b) {

    }

    @Override
    public void setStyle(String key, String value) {

    }
}

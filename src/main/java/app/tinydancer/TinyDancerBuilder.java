package app.tinydancer;

import android.content.Context;
import android.view.Choreographer;

import com.draviria.joyride.tinydancer.ui.IFPSCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts rendered frames with the Choreographer and, once per interval, reports the frame rate
 * and the frames dropped against a 60 fps display to each callback. start must run on a thread
 * with a Looper (the main thread).
 */
public class TinyDancerBuilder implements Choreographer.FrameCallback {
    public static final long FRAME_NANOS = 16_666_667L;

    public final List<IFPSCallback> callbacks = new CopyOnWriteArrayList<>();
    public long intervalMs = 1000L;
    public long windowStartNanos;
    public int frames;
    public boolean running;

    public TinyDancerBuilder addFpsCallback(IFPSCallback callback) {
        callbacks.add(callback);
        return this;
    }

    public TinyDancerBuilder setInterval(long intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }

    public void start(Context context) {
        if (running) {
            return;
        }
        running = true;
        windowStartNanos = 0;
        frames = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stop() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        } else {
            frames++;
            long elapsed = frameTimeNanos - windowStartNanos;
            if (elapsed >= intervalMs * 1_000_000L) {
                long fps = frames * 1_000_000_000L / elapsed;
                int dropped = (int) Math.max(0, elapsed / FRAME_NANOS - frames);
                for (IFPSCallback callback : callbacks) {
                    callback.logFps(fps, dropped);
                }
                windowStartNanos = frameTimeNanos;
                frames = 0;
            }
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}

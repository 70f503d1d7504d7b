// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageFilter.
// Parameters are kept by location; draw runs the queued work but produces no GL output.
package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GPUImageFilter {

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /** Uniform values by location. */
    public final Map<Integer, Float> uniforms = new HashMap<>();
    private boolean initialized;
    public int outputWidth;
    public int outputHeight;

    /** Queues work for the next draw. */
    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /** Sets a float uniform. */
    public void setFloat(final int location, final float value) {
        runOnDraw(() -> uniforms.put(location, value));
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws the texture: runs the queued work. */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            initialized = true;
            onInitialized();
        }
        while (true) {
            Runnable next;
            synchronized (runOnDraw) {
                next = runOnDraw.poll();
            }
            if (next == null) {
                break;
            }
            next.run();
        }
    }

    protected void onInitialized() {
    }

    /** Destroys the filter. */
    public void destroy() {
        synchronized (runOnDraw) {
            runOnDraw.clear();
        }
        initialized = false;
    }
}

// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageFilter.
// Parameters are kept by location; draw runs the queued work but produces no GL output.
package x0.a.a.a.a;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class h {

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    /** Uniform values by location. */
    public final Map<Integer, Float> uniforms = new HashMap<>();
    private boolean initialized;
    public int outputWidth;
    public int outputHeight;

    /** Queues work for the next draw. */
    public void a(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /** Sets a float uniform. */
    public void a(final int location, final float value) {
        a(() -> uniforms.put(location, value));
    }

    public void a(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Draws the texture: runs the queued work. */
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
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
    public void b() {
        synchronized (runOnDraw) {
            runOnDraw.clear();
        }
        initialized = false;
    }
}

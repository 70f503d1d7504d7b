// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not
// served here): the static render state the app's camera pipeline shares - filter slots, flags and coordinate buffers.
package x0.a.a.a.a.y;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class a {

    /** Draw chains: a for pending frames, b otherwise. */
    public static GPUImageFilterGroup a = new GPUImageFilterGroup();
    public static GPUImageFilterGroup b = new GPUImageFilterGroup();

    // filter slots the app fills at start
    public static GPUImageFilter a_4;
    public static GPUImageFilter b_3;
    public static k.a0.a.a c;
    public static jp.co.cyberagent.android.gpuimage.a d_4;
    public static jp.co.cyberagent.android.gpuimage.a e;
    public static GPUImageFilter f;
    public static GPUImageTwoInputFilter g;
    public static GPUImageFilter h;
    public static GPUImageFilter i;
    /** The extra (pixelation) filter, set with a(GPUImageFilter). */
    public static GPUImageFilter j;

    /** k: the output size must be set again; k_3: the filter set changed; l: a background stream shows; m: the session is on. */
    public static boolean k = true;
    public static boolean k_3;
    public static boolean l;
    public static boolean m;

    private static final float[] NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    // texture coordinates for the back camera at 0, 90, 180 and 270 degrees, and the front camera (mirrored)
    public static final FloatBuffer w = buffer(0, false);
    public static final FloatBuffer x = buffer(90, false);
    public static final FloatBuffer y = buffer(180, false);
    public static final FloatBuffer z = buffer(270, false);
    public static final FloatBuffer A = buffer(0, true);
    public static final FloatBuffer B = buffer(90, true);
    public static final FloatBuffer C = buffer(180, true);
    public static final FloatBuffer D = buffer(270, true);
    /** Vertex positions, upright and flipped. */
    public static final FloatBuffer E = wrap(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer F = wrap(new float[]{-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f});
    /** Preview texture coordinates, filled by a(int, int, FloatBuffer, boolean, boolean). */
    public static final FloatBuffer H = wrap(new float[8]);
    public static final FloatBuffer I = wrap(new float[8]);

    public static int previewWidth;
    public static int previewHeight;

    /** Sets the extra filter (null for none). */
    public static void a(GPUImageFilter filter) {
        j = filter;
        k_3 = true;
    }

    /** Sets the output size of both draw chains. */
    public static void b(int width, int height) {
        a.onOutputSizeChanged(width, height);
        b.onOutputSizeChanged(width, height);
        if (j != null) {
            j.onOutputSizeChanged(width, height);
        }
    }

    /** Fills buffer with the preview's texture coordinates, flipped as asked. */
    public static void a(int width, int height, FloatBuffer buffer, boolean flipHorizontal, boolean flipVertical) {
        previewWidth = width;
        previewHeight = height;
        float[] coords = NO_ROTATION.clone();
        for (int n = 0; n < coords.length; n += 2) {
            if (flipHorizontal) {
                coords[n] = 1f - coords[n];
            }
            if (flipVertical) {
                coords[n + 1] = 1f - coords[n + 1];
            }
        }
        buffer.clear();
        buffer.put(coords).position(0);
    }

    private static FloatBuffer buffer(int rotation, boolean mirror) {
        float[] coords = NO_ROTATION.clone();
        for (int turn = 0; turn < rotation / 90; turn++) {
            // rotating the picture by 90 degrees moves each corner's coordinates to the next corner
            float[] turned = new float[8];
            int[] next = {1, 3, 0, 2};
            for (int corner = 0; corner < 4; corner++) {
                turned[corner * 2] = coords[next[corner] * 2];
                turned[corner * 2 + 1] = coords[next[corner] * 2 + 1];
            }
            coords = turned;
        }
        if (mirror) {
            for (int n = 0; n < coords.length; n += 2) {
                coords[n] = 1f - coords[n];
            }
        }
        return wrap(coords);
    }

    private static FloatBuffer wrap(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}

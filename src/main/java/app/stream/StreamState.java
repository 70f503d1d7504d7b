package app.stream;

import java.nio.FloatBuffer;

/**
 * The size of the stream's preview and the two passes that put the last rendered camera frame on
 * the current surface: the face pass, used while face detection runs, and the plain pass. MODE_FRAME
 * and MODE_SECONDARY draw upright, MODE_MIRROR flipped left to right.
 */
public final class StreamState {
    public static final int MODE_FRAME = 0;
    public static final int MODE_SECONDARY = 1;
    public static final int MODE_MIRROR = 2;

    public static int width;
    public static int height;

    public static final Pass faceRenderer = new Pass(x0.a.a.a.a.y.a.b);
    public static final Pass plainRenderer = new Pass(x0.a.a.a.a.y.a.a);

    private StreamState() {
    }

    public static void setSize(int width, int height) {
        StreamState.width = width;
        StreamState.height = height;
    }

    public static final class Pass {
        public final jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup chain;
        /** The texture the chain rendered last; -1 until the camera texture is known. */
        public int textureId = -1;

        Pass(jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup chain) {
            this.chain = chain;
        }

        public void draw(int mode) {
            FloatBuffer textureCoordinates = mode == MODE_MIRROR ? x0.a.a.a.a.y.a.I : x0.a.a.a.a.y.a.H;
            chain.onDraw(textureId, x0.a.a.a.a.y.a.E, textureCoordinates);
        }
    }
}

package app.camera;

import com.ulsee.UlsFaceAR;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class FrameDispatcher {

    public boolean active;
    /**
     * Static, so every dispatcher shares one set; HashSet gives listeners no fixed call order.
     */
    public static Set<UlsFaceAR.CameraFrameListener> listeners = new HashSet<>();

    public FrameDispatcher(ByteBuffer[] buffers) {
        active = true;
    }

    public void dispatchFrame(int width, int height, boolean flip, int[] rgba) {
        // Every listener gets the same rgba array.
        for (UlsFaceAR.CameraFrameListener listener : listeners) {
            listener.onCameraFrame(width, height, flip, rgba);
        }
    }
}

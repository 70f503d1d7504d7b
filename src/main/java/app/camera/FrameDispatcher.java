package app.camera;

import com.ulsee.UlsFaceAR;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FrameDispatcher {

    public boolean active;
    /**
     * Static, so every dispatcher shares one set; the set gives listeners no fixed call order.
     */
    public static Set<UlsFaceAR.CameraFrameListener> listeners =
            Collections.newSetFromMap(new ConcurrentHashMap<UlsFaceAR.CameraFrameListener, Boolean>());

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

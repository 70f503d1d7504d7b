package app.camera;

import com.ulsee.UlsFaceAR;

import java.nio.ByteBuffer;

import app.config.CameraConfig;

public class FrameBridge {

    public static FrameDispatcher frameDispatcher =
            new FrameDispatcher(
                    new ByteBuffer[1]
            );

    public static void attachListener(UlsFaceAR.b colorFormat, UlsFaceAR.CameraFrameListener listener) {
        // Set.add returns false for a listener already attached, so a repeat attach returns here
        // with no other effect.
        if (!FrameDispatcher.listeners.add(listener)) return;
        frameDispatcher.active = true;
        if (!frameDispatcher.active) {
            // stop rendering and drop all listeners
            RenderThread renderThread = CameraConfig.renderThread;
            renderThread.renderOnFrame = false;
            renderThread.recording = false;
            FrameDispatcher.listeners.clear();
        }
        // The listener stays registered even when no render thread exists; then no format is
        // chosen and no frame is filled.
        if (CameraConfig.renderThread != null){
            // ordinal 0 -> I420, 1 -> NV21, anything else -> ARGB
            CameraConfig.ColorFormat format;
            switch (colorFormat.ordinal()) {
                case 0:
                    format = CameraConfig.ColorFormat.I420;
                    break;
                case 1:
                    format = CameraConfig.ColorFormat.NV21;
                    break;
                default:
                    format = CameraConfig.ColorFormat.ARGB;
            }

            // The render thread hands each captured frame to the dispatcher, which passes it on to
            // every attached listener.
            CameraConfig.renderThread.frameListener = frameDispatcher;
        }
    }

}

package com.draviria.joyride.recording;

import android.graphics.Bitmap;

/**
 * Receives video frames as bitmaps
 */
public interface IBitmapVideoFrameListener {
    /**
     * Called for each frame. Threading and bitmap ownership are left to the caller.
     */
    void onCameraFrameReceived(Bitmap rawBitmap);
}

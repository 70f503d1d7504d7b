// Stand-in for the ULSee face-AR SDK (host with native face tracking, not rebuilt here): the SDK entry; it tracks no faces here.
package com.ulsee;

import android.net.Uri;

import app.camera.AnimObject;

public class UlsFaceAR {

    /** Colour formats of camera frames. */
    public enum b {
        I420,
        NV21,
        ARGB
    }

    public interface CameraFrameListener {
        void onCameraFrame(int width, int height, boolean flip, int[] rgba);
    }

    public interface FaceDetectionCallback {
    }

    /** Whether a mask is being tried on. */
    public static boolean a_4;

    /** The animated object for the image at uri, or null without one. */
    public static AnimObject a(Uri uri) {
        if (uri == null) {
            return null;
        }
        AnimObject object = new AnimObject();
        object.animObjPath = uri.toString();
        object.imgScale = 1f;
        return object;
    }
}

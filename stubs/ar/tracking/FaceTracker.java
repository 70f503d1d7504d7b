// Stand-in for the face-AR SDK's face tracker (host with native tracking, not rebuilt here): it keeps the mask image it is given and tracks no faces.
package ar.tracking;

import android.graphics.Bitmap;

public class FaceTracker {
    public Bitmap maskImage;
    public boolean tracking;

    /** Forgets any tracked face. */
    public void reset() {
        tracking = false;
    }

    /** Drops whatever the tracker draws over the faces. */
    public void clear() {
        maskImage = null;
    }

    public void setMaskImage(Bitmap maskImage) {
        this.maskImage = maskImage;
    }
}

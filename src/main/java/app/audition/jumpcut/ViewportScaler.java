/*
 * Maps view coordinates to recording coordinates. setScale fixes the ratios, and setRegion uses
 * them to store a camera region as the creation controller's creationState, so setScale should run
 * first or the default ratios of 1.0 apply.
 */
package app.audition.jumpcut;

import com.draviria.joyride.AppManager;

import audition.model.AuditionFaceTimeCameraData;
import audition.upload.AuditionConfig;

public final class ViewportScaler {
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public ViewportScaler() {
    }

    public final void setScale(int width, int height) {
        // The view width is divided by the config height and the view height by the config width;
        // for example, 1080 over 1920 gives scaleX 0.5625.
        this.scaleX = (float) width / AuditionConfig.INSTANCE.getHeight();
        this.scaleY = (float) height / AuditionConfig.INSTANCE.getWidth();
    }

    public final void setRegion(int startX, int width, int height, int startY) {
        float scaleX = this.scaleX;
        int scaledX = (int) (startX / scaleX);
        // the horizontal offset is aligned down to a multiple of 8
        int alignedX = scaledX - scaledX % 8;
        float scaleY = this.scaleY;
        // Width and height are divided by scaleY and startY by scaleX, each truncated to int; an
        // aligned x of 205 would already have become 200.
        AuditionFaceTimeCameraData mAuditionCameraData = new AuditionFaceTimeCameraData(alignedX, (int) (width / scaleY), (int) (height / scaleY), (int) (startY / scaleX));
        AppManager.getInstance().getAuditionManager().createAuditionController.creationState = mAuditionCameraData;
    }
}

/*
 * Advances the face-swap fragment to its next video link, wrapping to the first after the last. It
 * then updates the shown name, the controller's current link, the recorder view's total duration
 * and the app-wide retake count, restarts playback and logs a "Refresh" click.
 */
package app.audition.camera;

import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.audition.audition_creation.view.customView.RecorderView;
import com.draviria.joyride.audition.model.VideoLink;

import java.util.List;

import app.ViewIds;
import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.audition.creation.CreateAuditionController;
import app.audition.jumpcut.AuditionRecordingController;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class NextVideoClickListener implements View.OnClickListener {
    public final CreateAuditionFaceSwapFragment controller;

    public NextVideoClickListener(CreateAuditionFaceSwapFragment createAuditionFaceSwapFragment) {
        this.controller = createAuditionFaceSwapFragment;
    }

    @Override
    public final void onClick(View view) {
        CreateAuditionFaceSwapFragment createAuditionFaceSwapFragment = this.controller;
        int i = createAuditionFaceSwapFragment.linkIndex + 1;
        List<VideoLink> videoLinks = createAuditionFaceSwapFragment.getVideoLinks();
        // With 3 links, index 2 becomes 3 % 3 = 0. Without a list the modulus is
        // Integer.MAX_VALUE, so the index just grows by one. An empty list makes the modulo throw
        // ArithmeticException.
        int size = videoLinks != null ? videoLinks.size() : Integer.MAX_VALUE;
        createAuditionFaceSwapFragment.linkIndex = i % size;
        CreateAuditionController createAuditionController = Utils.getAppComponent("AppManager.getInstance()").createAuditionController;
        // The retake count is set to the new index rather than incremented, so it wraps together
        // with the index.
        createAuditionController.retakeCount = this.controller.linkIndex;
        VideoLink videoLink = null;
        List<VideoLink> videoLinks2 = this.controller.getVideoLinks();
        if (videoLinks2 != null) {
            videoLink = videoLinks2.get(this.controller.linkIndex);
        }
        // Without a link, the view and controller updates are skipped and only the playback
        // restart and tracking below run.
        if (videoLink != null) {
            TextView textView = (TextView) this.controller._$_findCachedViewById(ViewIds.tv_video_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_video_name");
            textView.setText(videoLink.getVideoName());
            AuditionRecordingController recordingController = this.controller.getController();
            if (recordingController != null) {
                recordingController.setCurrentVideoLink(videoLink);
            }
            RecorderView recorderView = (RecorderView) this.controller._$_findCachedViewById(ViewIds.recorder);
            AuditionRecordingController recordingController2 = this.controller.getController();
            // Falls back to a total duration of 20 when no recording controller is attached.
            recorderView.setTotalDuration(recordingController2 != null ? recordingController2.getRecordingDuration() : 20);
        }
        this.controller.playCurrentLink(true);
        this.controller.getBiEventsHandler().trackClick("Refresh", "snap_video_capture_popup", ClickEventType.DefaultCreation);
    }
}

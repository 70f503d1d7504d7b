/*
 * Full-screen dialog that hosts the camera preview while an audition video is recorded, acting as
 * the recording delegate for an AuditionRecordingController passed in through setController.
 * onCreate loads the AuditionEvent by id, builds analytics, takes the shared CameraCapturer and
 * its preview group, starts a background capture thread and switches the activity's volume stream,
 * which onDestroy restores. The fragment is on EventBus only between onStart and onStop, so
 * VideoRecordingDone is handled only while it is started. Delegate callbacks log a click and
 * forward to the controller or its recorder. The VideoRecordingDone handler tears the dialog down
 * and moves the creation flow to SubmissionPopup.
 */
package app.audition.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.audition_creation.interactor.IVideoRecordingDelegate;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.VideoLink;

import java.util.HashMap;
import java.util.List;

import app.adjust.request.Notification;
import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.audition.PopupEventType;
import app.audition.creation.AuditionFlowState;
import app.audition.creation.CreateAuditionController;
import app.audition.jumpcut.AuditionRecordingController;
import app.audition.recording.BaseVideoRecorder;
import app.permission.prompt.PermissionManager;
import app.stream.stats.CameraCapturer;
import app.support.AppUtils;
import app.ui.room.LightFullScreenDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptureDialogFragment extends LightFullScreenDialogFragment implements IVideoRecordingDelegate {
    /**
     * Set in initRecorder and never cleared in this class; once true, the back key stops
     * dismissing and onStop may stop an active recording.
     */
    public boolean recordingStarted;
    /**
     * Nullable and null-checked at every use; onDestroyView clears it.
     */
    public AuditionRecordingController controller;
    /**
     * Named Capture_bitmap, started in onCreate and quit in onDestroyView; captureHandler posts
     * work onto its looper.
     */
    public HandlerThread captureThread;
    public Handler captureHandler;
    public Bitmap capturedBitmap;
    /**
     * Taken from the capturer's sdkSession; onViewCreated detaches it from its current parent.
     */
    public ViewGroup previewContainer;
    public CameraCapturer cameraView;
    public Handler mainHandler;
    public AuditionEvent auditionEvent;
    public List<? extends VideoLink> videoLinks;
    public AuditionAnalytics auditionBIEventsHandler;
    /**
     * Activity volume stream saved in onCreate, 0 when there is no activity, and put back in
     * onDestroy.
     */
    public int savedVolumeStream;
    public HashMap _$_findViewCache;

    public final void setController(AuditionRecordingController auditionRecordingController) {
        this.controller = auditionRecordingController;
    }

    /**
     * Throws Kotlin's uninitialized-property exception if called before onCreate assigns the
     * analytics.
     */
    public final AuditionAnalytics getBiEventsHandler() {
        AuditionAnalytics auditionAnalytics = this.auditionBIEventsHandler;
        if (auditionAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auditionBIEventsHandler");
        }
        return auditionAnalytics;
    }

    public void cameraFlipped() {
        AuditionAnalytics auditionAnalytics = this.auditionBIEventsHandler;
        if (auditionAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auditionBIEventsHandler");
        }
        auditionAnalytics.trackClick("flipCamera", "snap_video_capture_popup", ClickEventType.DefaultCreation);
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
        // The flip goes through the video client from AppManager, not through cameraView.
        instance.getVideoClient().flipCamera();
    }

    /**
     * With no controller it only logs the click and dismisses; otherwise the creation is marked
     * ended first.
     */
    public void cancelRecording() {
        AuditionAnalytics auditionAnalytics = this.auditionBIEventsHandler;
        if (auditionAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auditionBIEventsHandler");
        }
        auditionAnalytics.trackClick("Close", "snap_video_capture_popup", ClickEventType.DefaultCreation);
        AuditionRecordingController auditionRecordingController = this.controller;
        if (auditionRecordingController != null) {
            auditionRecordingController.markCreationEnded();
        }
        dismiss();
    }

    public final ViewGroup getPreviewContainer() {
        return this.previewContainer;
    }

    public final CameraCapturer getCameraView() {
        return this.cameraView;
    }

    public final AuditionEvent getAuditionEvent() {
        return this.auditionEvent;
    }

    public final Handler getCaptureHandler() {
        return this.captureHandler;
    }

    public final AuditionRecordingController getController() {
        return this.controller;
    }

    public final Bitmap getCapturedBitmap() {
        return this.capturedBitmap;
    }

    /**
     * recordingStarted is set before the recorder is reached, so the back-key guard and onStop
     * treat recording as started even when the controller or its recorder is null.
     */
    public void initRecorder() {
        AuditionAnalytics auditionAnalytics = this.auditionBIEventsHandler;
        if (auditionAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auditionBIEventsHandler");
        }
        auditionAnalytics.trackClick("RecordStart", "snap_video_capture_popup", ClickEventType.DefaultCreation);
        this.recordingStarted = true;
        AuditionRecordingController auditionRecordingController = this.controller;
        if (auditionRecordingController != null) {
            BaseVideoRecorder baseVideoRecorder = auditionRecordingController.recorder;
            if (baseVideoRecorder != null) {
                baseVideoRecorder.startRecording();
            }
        }
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    /**
     * Unchecked cast of the wildcard list; the same list passed to setVideoLinks is returned.
     */
    public final List<VideoLink> getVideoLinks() {
        return (List<VideoLink>) this.videoLinks;
    }

    public void onCreate(Bundle bundle) {
        long eventId;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments the id falls back to -1; Bundle.getLong gives 0 when the key is
            // absent.
            eventId = arguments.getLong("AuditionEventId");
        } else {
            eventId = -1;
        }
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            arguments2.getBoolean("isRetake");
        }
        // The event loaded here is passed straight into the analytics helper built on the next
        // line.
        this.auditionEvent = AppManager.instance.getStorageHelper().getEvent(eventId);
        this.auditionBIEventsHandler = new AuditionAnalytics(this.auditionEvent, null, 2);
        this.cameraView = CameraCapturer.getInstance();
        CameraCapturer cameraCapturer = this.cameraView;
        // With no capturer instance there is no preview container, and onViewCreated then skips
        // the reparenting step.
        this.previewContainer = cameraCapturer != null ? cameraCapturer.sdkSession : null;
        this.captureThread = new HandlerThread("Capture_bitmap");
        HandlerThread handlerThread = this.captureThread;
        if (handlerThread != null) {
            handlerThread.start();
        }
        // start() must come before this, since HandlerThread.getLooper returns null for a thread
        // that was never started.
        this.captureHandler = new Handler(this.captureThread != null ? this.captureThread.getLooper() : null);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Paired with LpAuditionShown, which onDismiss posts.
        EventBus.getDefault().post(new Notification.LpAuditionHidden());
        Activity activity = getActivity();
        // Saved before the override so onDestroy can restore the activity's previous stream.
        this.savedVolumeStream = activity != null ? activity.getVolumeControlStream() : 0;
        Activity activity2 = getActivity();
        if (activity2 != null) {
            // 3 = AudioManager.STREAM_MUSIC
            activity2.setVolumeControlStream(3);
        }
    }

    public void onDestroy() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setVolumeControlStream(this.savedVolumeStream);
        }
        super.onDestroy();
    }

    /**
     * Ends the creation and pauses the camera before the references are dropped.
     */
    public void onDestroyView() {
        AuditionRecordingController auditionRecordingController = this.controller;
        if (auditionRecordingController != null) {
            auditionRecordingController.markCreationEnded();
        }
        CameraCapturer cameraCapturer = this.cameraView;
        if (cameraCapturer != null) {
            cameraCapturer.pauseVideo();
        }
        HandlerThread handlerThread = this.captureThread;
        if (handlerThread != null) {
            // quitSafely lets messages already due on the capture thread run before its looper
            // exits.
            handlerThread.quitSafely();
        }
        this.captureThread = null;
        // With the controller gone, a later VideoRecordingDone no longer advances the flow to
        // SubmissionPopup.
        this.controller = null;
        this.previewContainer = null;
        super.onDestroyView();
        // Empties the view cache, so lookups after the view is recreated search the new root.
        _$_clearFindViewByIdCache();
    }

    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
        // Makes the audition hidden in onCreate visible again when the dialog closes.
        EventBus.getDefault().post(new Notification.LpAuditionShown());
        super.onDismiss(dialogInterface);
    }

    /**
     * Runs on the main thread. It releases the recorder threads, resets, hides the progress bar
     * shown by stopRecording and dismisses; only then does it advance the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Notification.VideoRecordingDone videoRecordingDone) {
        Intrinsics.checkParameterIsNotNull(videoRecordingDone, "baseMessage");
        AuditionRecordingController auditionRecordingController = this.controller;
        if (auditionRecordingController != null) {
            BaseVideoRecorder baseVideoRecorder = auditionRecordingController.recorder;
            if (baseVideoRecorder != null) {
                baseVideoRecorder.releaseThreads();
            }
        }
        reset();
        AppUtils.dismissProgressBar();
        dismiss();
        // Checked after dismiss; if the controller has been nulled, the SubmissionPopup state is
        // not pushed.
        if (this.controller != null) {
            CreateAuditionController createAuditionController = AppManager.getInstance().getStorageHelper().createAuditionController;
            createAuditionController.actionStack.add(AuditionFlowState.SubmissionPopup);
            createAuditionController.processActionStack();
        }
    }

    public void onStart() {
        super.onStart();
        // The guard avoids re-registering, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Going to the background mid-recording stops the recording with false, unlike stopRecording's
     * true. dismissAllowingStateLoss is used because the state may already be saved by this point.
     */
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.recordingStarted) {
            AuditionRecordingController auditionRecordingController = this.controller;
            if (auditionRecordingController != null && auditionRecordingController.recording) {
                if (auditionRecordingController != null) {
                    auditionRecordingController.stopRecording(false);
                }
                reset();
                dismissAllowingStateLoss();
            }
        }
        super.onStop();
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // A view can have only one parent, so the shared preview group is removed from any
        // ViewGroup that holds it; a parent that is not a ViewGroup is left alone.
        ViewGroup viewGroup = this.previewContainer;
        if (viewGroup != null) {
            ViewParent parent = viewGroup != null ? viewGroup.getParent() : null;
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup2 = (ViewGroup) parent;
            if (viewGroup2 != null) {
                viewGroup2.removeView(this.previewContainer);
            }
        }
        PermissionManager instance = PermissionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "PermissionsManager.getInstance()");
        // The camera is resumed only with video permission. A back camera is flipped first, so the
        // preview starts on the front camera.
        if (instance.isVideoCallAllowed()) {
            CameraCapturer cameraCapturer = this.cameraView;
            if (cameraCapturer != null) {
                if (!cameraCapturer.isFrontCamera()) {
                    AppManager.getInstance().getVideoClient().flipCamera();
                }
                cameraCapturer.paused = false;
                cameraCapturer.onResume();
            }
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back-key handling for the dialog lives in BackPressKeyListener.
            dialog.setOnKeyListener(new BackPressKeyListener(this));
        }
        AuditionAnalytics auditionAnalytics = this.auditionBIEventsHandler;
        if (auditionAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auditionBIEventsHandler");
        }
        // Logged once per view creation, after the camera and back-key handling are set up.
        auditionAnalytics.trackPopupShown("audition", "snap_video_capture_popup", PopupEventType.CreateAudition, null);
    }

    /**
     * Only forwards to the controller; the click log and the recordingStarted flag are handled in
     * initRecorder.
     */
    public void startRecording() {
        AuditionRecordingController auditionRecordingController = this.controller;
        if (auditionRecordingController != null) {
            auditionRecordingController.startRecording();
        }
    }

    /**
     * Pauses and then unpauses the camera before stopping the controller with true. The progress
     * bar shown here is dismissed in onEvent when VideoRecordingDone arrives.
     */
    public void stopRecording() {
        AuditionAnalytics auditionAnalytics = this.auditionBIEventsHandler;
        if (auditionAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auditionBIEventsHandler");
        }
        auditionAnalytics.trackClick("RecordStop", "snap_video_capture_popup", ClickEventType.DefaultCreation);
        CameraCapturer cameraCapturer = this.cameraView;
        if (cameraCapturer != null) {
            cameraCapturer.pauseVideo();
        }
        CameraCapturer cameraCapturer2 = this.cameraView;
        if (cameraCapturer2 != null) {
            cameraCapturer2.unpause();
        }
        AuditionRecordingController auditionRecordingController = this.controller;
        if (auditionRecordingController != null) {
            auditionRecordingController.stopRecording(true);
        }
        AppUtils.showProgressBar();
    }

    public final void setCapturedBitmap(Bitmap bitmap) {
        this.capturedBitmap = bitmap;
    }

    public final void setVideoLinks(List<? extends VideoLink> list) {
        this.videoLinks = list;
    }

    /**
     * Caches view lookups by id until the view is destroyed; null before the view exists.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null lookup is also stored, but a stored null reads as a miss, so that id is searched
        // again on the next call.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Empty in this class; onEvent and onStop call it, and subclasses can override it.
     */
    public void reset() {
    }
}

/*
 * Runs one audition recording: it holds the event, the chosen video link and the recorder, starts
 * the recorder's frame loop, and for most record types posts a timer that stops recording after
 * the clip's duration. Recording state is mirrored into the shared CreateAuditionController,
 * through its popupShown, videoLink, recordingInProgress and action stack fields. auditionEvent
 * must be set before initRecorder, startRecording, stopRecording, getVideoLinks or
 * getRecordingDuration run, since each of them reads it. Video links come either from the event's
 * audition data or from its videoData JSON, and are then filtered against a per-audition set of
 * names kept in PreferenceStore.
 */
package app.audition.jumpcut;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.AuditionVideoData;
import com.draviria.joyride.audition.model.BaseAuditionData;
import com.draviria.joyride.audition.model.VideoLink;
import com.draviria.joyride.models.utils.WaterMarkCoordinate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adjust.request.Notification;
import app.audition.AuditionConfig;
import app.audition.creation.AuditionFlowState;
import app.audition.creation.CreateAuditionController;
import app.audition.faceswap.AuditionFaceSwapHandler;
import audition.model.AuditionRecordTypes;
import audition.model.AuditionType;
import app.audition.recording.BaseVideoRecorder;
import app.pixel.BitmapHolder;
import app.support.PreferenceStore;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;


import kotlin.jvm.internal.Intrinsics;

public class AuditionRecordingController {
    public AuditionEvent auditionEvent;
    public VideoLink currentVideoLink;
    public BaseVideoRecorder recorder;
    public boolean recording;
    public Handler handler = null;
    /**
     * This is the timer body posted by scheduleStop, and it counts as a normal stop. The recording
     * check turns a late run into a no-op once the recording flag has been cleared elsewhere, for
     * example by markCreationEnded.
     */
    public Runnable stopRecordingTask = () -> {
        if (recording) {
            stopRecording(true);
        }
    };

    /**
     * The watermark position is parsed from the JSON string in AuditionConfig. setBounds covers
     * the whole canvas, so the drawable is stretched to fill a fixed 132 by 52 ARGB bitmap. If
     * there is no recorder yet, the bitmap is built and then dropped.
     */
    public void applyWaterMark(Drawable drawable) {
        WaterMarkCoordinate waterMarkCoordinate = GsonParser.getSharedInstance().gson.fromJson(AuditionConfig.instance.getWatermarkCoordinate(), WaterMarkCoordinate.class);
        audition.upload.AuditionConfig.INSTANCE.getOverlayHeight();
        audition.upload.AuditionConfig.INSTANCE.getOverlayWidth();
        Bitmap createBitmap = Bitmap.createBitmap(132, 52, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        BaseVideoRecorder baseVideoRecorder = recorder;
        if (baseVideoRecorder != null) {
            baseVideoRecorder.updateWaterMark(createBitmap, waterMarkCoordinate);
        }
    }

    /**
     * The value is in seconds, because scheduleStop multiplies it by 1000. A positive link
     * duration wins, and otherwise the event's duration is used. For example, with a null link or
     * a link duration of 0 and an event duration of 30, the result is 30.
     */
    public int getRecordingDuration() {
        VideoLink videoLink = currentVideoLink;
        int duration = videoLink != null ? videoLink.getDuration() : 0;
        return duration <= 0 ? auditionEvent.getDuration() : duration;
    }

    public BaseVideoRecorder getRecorder() {
        return recorder;
    }

    /**
     * Returns the clips that remain for this audition and resets the exclusion set once every clip
     * has been used. For example, with links A, B and C and a stored set {A, B}, the result is
     * [C]. With a stored set {A, B, C}, the set is cleared and all three links are returned.
     */
    public List<VideoLink> getVideoLinks() {
        int ordinal = AuditionRecordTypes.typeOf(auditionEvent.getRecordType()).ordinal();
        List<VideoLink> list;
        // record types at ordinals 4 and 6 carry their clips in auditionData, the others in the videoData JSON
        if (ordinal != 4 && ordinal != 6) {
            list = GsonParser.getSharedInstance().gson.fromJson(auditionEvent.getVideoData(), AuditionVideoData.class).getVideoUrls();
        } else {
            list = new ArrayList<>();
            for (BaseAuditionData baseAuditionData : auditionEvent.getAuditionData()) {
                VideoLink videoLink = new VideoLink();
                videoLink.setName(baseAuditionData.getName());
                videoLink.setVideoName(baseAuditionData.getVideoName());
                videoLink.setLink(baseAuditionData.getLink());
                videoLink.setDuration(baseAuditionData.getDuration());
                list.add(videoLink);
            }
        }
        // The names stored under "audition_media_user_list_for_" plus the audition id are the ones
        // excluded from the result.
        Set<String> stringSet = PreferenceStore.getStringSet(Utils.newBuilderString("audition_media_user_list_for_").append(auditionEvent.getAuditionId()).toString(), new HashSet());
        ArrayList arrayList = new ArrayList();
        for (VideoLink videoLink2 : list) {
            if (!stringSet.contains(videoLink2.getName())) {
                arrayList.add(videoLink2);
            }
        }
        // An empty filtered list happens when every name is excluded or the source list is empty.
        // In that case the stored set is reset and the unfiltered list is returned, so the cycle
        // starts again.
        if (arrayList.size() == 0) {
            PreferenceStore.putStringSet(Utils.newBuilderString("audition_media_user_list_for_").append(auditionEvent.getAuditionId()).toString(), new HashSet());
        } else {
            list = arrayList;
        }
        return list;
    }

    /**
     * Each call replaces any earlier recorder with a new one. The recorder field is assigned
     * before the null check, so it stays set even when a missing auditionEvent makes the call
     * throw.
     */
    public void initRecorder() {
        recorder = new BaseVideoRecorder();
        BaseVideoRecorder baseVideoRecorder = recorder;
        AuditionEvent auditionEvent = this.auditionEvent;
        if (auditionEvent != null) {
            baseVideoRecorder.auditionEvent = auditionEvent;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "auditionEvent");
            throw null;
        }
    }

    /**
     * Clears the local recording flag and the shared in-progress flag, then pushes
     * AuditionCreationEnd and processes the shared action stack straight away. The recorder and
     * any pending stop timer are left as they are.
     */
    public void markCreationEnded() {
        recording = false;
        CreateAuditionController storageHelper = AppManager.getInstance().getStorageHelper().createAuditionController;
        storageHelper.recordingInProgress = false;
        storageHelper.actionStack.add(AuditionFlowState.AuditionCreationEnd);
        storageHelper.processActionStack();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. A 15-second duration posts the stop 15000 ms later. Each call overwrites the handler
     * field, and stopRecording cancels only through the latest handler.
     */
    public void scheduleStop() {
        int recordingDuration = getRecordingDuration();
        handler = new Handler();
        handler.postDelayed(stopRecordingTask, recordingDuration * 1000);
    }

    /**
     * The link is stored both here and in the shared controller. A face-swap handler, if present,
     * receives the link's URL, or null when the link is null.
     */
    public void setCurrentVideoLink(VideoLink videoLink) {
        currentVideoLink = videoLink;
        CreateAuditionController storageHelper = AppManager.getInstance().getStorageHelper().createAuditionController;
        storageHelper.videoLink = videoLink;
        AuditionFaceSwapHandler auditionFaceSwapHandler = storageHelper.thumbnailInfo;
        if (auditionFaceSwapHandler != null) {
            auditionFaceSwapHandler.setVideoUrl(videoLink != null ? videoLink.getLink() : null);
        }
    }

    /**
     * The FaceTimeGameOn type gets no timer, so for that type recording ends only through an
     * explicit stopRecording call. For every other type, the stop is scheduled after the frame
     * loop has started.
     */
    public void startRecording() {
        recording = true;
        AppManager.getInstance().getStorageHelper().createAuditionController.popupShown = true;
        BaseVideoRecorder baseVideoRecorder = recorder;
        if (baseVideoRecorder != null) {
            baseVideoRecorder.startFrameLoop();
        }
        if (AuditionRecordTypes.typeOf(auditionEvent.getRecordType()) != AuditionType.AuditionTypeFaceTimeGameOn) {
            scheduleStop();
        }
        // The write happens only when the stored value is true, so the per-audition deducted flag
        // ends up false either way.
        if (PreferenceStore.getBoolean(Utils.newBuilderString("AUDITION_KEY_DEDUCTED_PREFIX").append(auditionEvent.getAuditionId()).toString(), false)) {
            PreferenceStore.putBoolean(Utils.newBuilderString("AUDITION_KEY_DEDUCTED_PREFIX").append(auditionEvent.getAuditionId()).toString(), false);
        }
        if (AuditionRecordTypes.typeOf(auditionEvent.getRecordType()) == AuditionType.AuditionTypeFaceSwap) {
            BitmapHolder.getInstance().clearIfReady(true);
        }
    }

    /**
     * normalStop is passed to the recorder as the normal-stop flag. The pending timer is cancelled first so
     * it cannot fire a second stop.
     */
    public void stopRecording(boolean normalStop) {
        "Stop Recording normally: ".concat(String.valueOf(normalStop));
        // The pending timer is cancelled before the flags and the recorder are touched.
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.removeCallbacks(stopRecordingTask);
        }
        recording = false;
        AppManager.getInstance().getStorageHelper().createAuditionController.popupShown = false;
        BaseVideoRecorder baseVideoRecorder = recorder;
        if (baseVideoRecorder != null) {
            baseVideoRecorder.stopRecording(normalStop);
        }
        // Only the face-swap type clears the shared bitmap holder and posts VideoRecordingDone on
        // the default event bus, once the recorder has been told to stop.
        if (AuditionRecordTypes.typeOf(auditionEvent.getRecordType()) == AuditionType.AuditionTypeFaceSwap) {
            BitmapHolder.getInstance().clearIfReady(false);
            EventBus.getDefault().post(new Notification.VideoRecordingDone());
        }
    }
}

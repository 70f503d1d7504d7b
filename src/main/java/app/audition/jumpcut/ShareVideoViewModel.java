/*
 * Backs the share popup shown after an audition recording. submit uploads the recorded files,
 * onAuditionFileUploaded saves the resulting entry, and retake charges the retake cost before
 * asking the creation controller for another take. The completion listener stored by submit
 * receives the results of both the upload callback and the save callback. Face-swap auditions take
 * their video URL from the creation controller's thumbnailInfo instead of the local recording.
 * Once registerEventBus has been called, FaceSwapProcess events refresh statusLiveData from
 * thumbnailInfo.
 */
package app.audition.jumpcut;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.audition_creation.helper.AuditionFileUploadListener;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification.FaceSwapProcess;
import app.adjust.request.Notification.RemoteKeysUpdated;
import app.alerts.FileUtils;
import app.audition.AuditionAnalytics;
import app.audition.ClickEventType;
import app.audition.creation.CreateAuditionController;
import app.audition.faceswap.AuditionFaceSwapHandler;
import app.audition.faceswap.AuditionManager;
import app.quest.UserService;
import app.support.PreferenceStore;
import audition.cache.types.ResponseStatus;
import audition.model.AuditionRecordTypes;
import audition.model.RetakeStats;
import audition.upload.AuditionConfig;
import audition.upload.AuditionUploader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShareVideoViewModel implements AuditionFileUploadListener {
    public AuditionAnalytics analytics;
    public final long auditionId;
    /**
     * A no-op until submit replaces it, so upload results that arrive without a prior submit reach
     * no one.
     */
    public Function1<? super Boolean, Unit> completionListener = success -> Unit.INSTANCE;
    public UserAuditionEntry entry;
    public AuditionUploader auditionFileUploadHandler;
    public AuditionEvent event;
    public final MutableLiveData<ResponseStatus> statusLiveData = new MutableLiveData<>();
    /**
     * Captured at construction; retake uses it for the wallet deduction and for retake requests.
     */
    public final CreateAuditionController routerDelegate = AppManager.getInstance().getAuditionManager().createAuditionController;
    public final String videoLinkName;

    public ShareVideoViewModel(long auditionId, String videoLinkName) {
        this.auditionId = auditionId;
        this.videoLinkName = videoLinkName;
        // Later methods treat a null event as absent rather than failing.
        this.event = AppManager.getInstance().getAuditionManager().getEvent(this.auditionId);
        this.analytics = new AuditionAnalytics(this.event, null, 2);
    }

    public final void registerEventBus() {
        // The check makes repeated calls harmless, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        // Unregistering only when registered makes repeated calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final AuditionAnalytics getAnalytics() {
        return this.analytics;
    }

    /**
     * Returns null when there is no event or it has no share parameters; otherwise it fills the
     * event's map in place and returns that map.
     */
    public final HashMap<String, String> getExtraShareParams() {
        HashMap<String, String> extraParamsForSharing;
        Long id;
        AuditionEvent auditionEvent = this.event;
        if (auditionEvent != null) {
            extraParamsForSharing = auditionEvent.getExtraParamsForSharing();
        } else {
            extraParamsForSharing = null;
        }
        if (extraParamsForSharing != null) {
            UserAuditionEntry userAuditionEntry = this.entry;
            // A value of -1 stands for an entry that is not saved yet or has no id.
            long entryId = -1;
            if (!(userAuditionEntry == null || (id = userAuditionEntry.getId()) == null)) {
                entryId = id.longValue();
            }
            extraParamsForSharing.put("eId", String.valueOf(entryId));
            UserAuditionEntry userAuditionEntry2 = this.entry;
            String thumbnail = userAuditionEntry2 != null ? userAuditionEntry2.getThumbnail() : null;
            extraParamsForSharing.put("dralaNiaVideoImage", thumbnail != null ? thumbnail : "");
            AuditionEvent currentEvent = this.event;
            // Face-swap shares link the processed result video, or empty text when none is ready;
            // other auditions use the fixed recording path.
            if (AuditionRecordTypes.isFaceSwap(currentEvent != null ? currentEvent.getRecordType() : null)) {
                AuditionFaceSwapHandler thumbnailInfo = AppManager.getInstance().getAuditionManager().createAuditionController.thumbnailInfo;
                String resultVideoUrl = thumbnailInfo != null ? thumbnailInfo.getResultVideoUrl() : null;
                extraParamsForSharing.put("dralaNiaVideoUrl", resultVideoUrl != null ? resultVideoUrl : "");
            } else {
                AuditionConfig.INSTANCE.getRecordingPath();
                extraParamsForSharing.put("dralaNiaVideoUrl", "auditions/recording.mp4");
            }
        }
        return extraParamsForSharing;
    }

    public final LiveData<ResponseStatus> getStatusLiveData() {
        return this.statusLiveData;
    }

    public final HashMap<Object, Object> createPreHandlingMap() {
        HashMap<Object, Object> preShareHandlingMap = new HashMap<>();
        preShareHandlingMap.put("dralaNiaPreHandling", true);
        return preShareHandlingMap;
    }

    @Subscribe
    public final void onEvent(FaceSwapProcess message) {
        refreshStatus();
    }

    public final void refreshStatus() {
        AuditionFaceSwapHandler thumbnailInfo = AppManager.getInstance().getAuditionManager().createAuditionController.thumbnailInfo;
        if (thumbnailInfo != null) {
            // postValue may be called from the EventBus delivery thread, and observers receive the
            // status on the main thread; nothing is posted while thumbnailInfo is null.
            this.statusLiveData.postValue(thumbnailInfo.getVideoCreationStatus());
        }
    }

    @Override
    public void onAuditionFileUploaded(boolean isSuccess, String videoUrl, String thumbnailUrl) {
        // An upload failure ends here with false, and no entry is saved.
        if (!isSuccess) {
            this.completionListener.invoke(false);
            return;
        }
        AuditionEvent auditionEvent = this.event;
        String resultVideoUrl;
        // Face swap prefers the processed result URL and falls back to the uploaded videoUrl when
        // none is set.
        if (AuditionRecordTypes.isFaceSwap(auditionEvent != null ? auditionEvent.getRecordType() : null)) {
            AuditionFaceSwapHandler thumbnailInfo = AppManager.getInstance().getAuditionManager().createAuditionController.thumbnailInfo;
            if ((thumbnailInfo != null ? thumbnailInfo.getResultVideoUrl() : null) != null) {
                AuditionFaceSwapHandler currentThumbnailInfo = AppManager.getInstance().getAuditionManager().createAuditionController.thumbnailInfo;
                resultVideoUrl = currentThumbnailInfo != null ? currentThumbnailInfo.getResultVideoUrl() : null;
            } else {
                resultVideoUrl = videoUrl;
            }
        } else {
            resultVideoUrl = videoUrl;
        }
        // Records that this user created videoLinkName for this audition; the set holds each name
        // only once.
        Set<String> videosCreationByCurrentUser = PreferenceStore.getStringSet("audition_media_user_list_for_" + this.auditionId, null);
        if (videosCreationByCurrentUser != null) {
            if (!videosCreationByCurrentUser.contains(this.videoLinkName)) {
                videosCreationByCurrentUser.add(this.videoLinkName);
            }
        } else {
            videosCreationByCurrentUser = new LinkedHashSet<>();
            videosCreationByCurrentUser.add(this.videoLinkName);
        }
        PreferenceStore.putStringSet("audition_media_user_list_for_" + this.auditionId, videosCreationByCurrentUser);
        UserModel user = UserService.getInstance().retrieveUser();
        long userId = user.getUserId();
        // The entry carries the uploaded thumbnail, this audition id, the user id narrowed to int,
        // the chosen video URL and the controller's outputData; every other field stays null.
        UserAuditionEntry userAuditionEntry = new UserAuditionEntry(thumbnailUrl, Long.valueOf(this.auditionId), null, null, null, null, Integer.valueOf((int) userId), null, null, resultVideoUrl, null, null, null, null, null, null, null, AppManager.getInstance().getAuditionManager().createAuditionController.outputData, null);
        AuditionManager manager = AppManager.getInstance().getAuditionManager();
        long id = this.auditionId;
        // Runs when the cache finishes: a saved entry is kept for the share parameters and logged
        // with the retake count and keys spent, each 0 when keyCostState is null.
        Function1<UserAuditionEntry, Unit> onEntrySaved = savedEntry -> {
            if (savedEntry != null) {
                this.entry = savedEntry;
                AuditionEvent currentEvent = this.event;
                if (currentEvent != null) {
                    UserAuditionEntry submittedEntry = this.entry;
                    RetakeStats keyCostState = AppManager.getInstance().getAuditionManager().createAuditionController.keyCostState;
                    int retakes = keyCostState != null ? keyCostState.getRetakeCount() : 0;
                    RetakeStats currentKeyCostState = AppManager.getInstance().getAuditionManager().createAuditionController.keyCostState;
                    logSubmitAudition(currentEvent, submittedEntry, retakes, currentKeyCostState != null ? currentKeyCostState.getTotalKeysSpent() : 0);
                }
                if (AppManager.getInstance().getAuditionManager().createAuditionController.keyCostState != null) {
                    UserAuditionEntry submittedEntry = this.entry;
                    if (submittedEntry != null) {
                        Long entryId = submittedEntry.getId();
                        if (entryId != null) {
                            entryId.longValue();
                        }
                    }
                }
            }
            // Reports true only when the cache returned an entry.
            this.completionListener.invoke(savedEntry != null);
            return Unit.INSTANCE;
        };
        manager.auditionCache.submitEntry(id, userAuditionEntry, onEntrySaved);
    }

    public final void retake(Function1<? super Boolean, Unit> completionListener) {
        // The click is tracked even when the event is null; in that case nothing is charged and
        // completionListener is never called.
        this.analytics.trackClick("Retake", "snap_video_share_popup", ClickEventType.DefaultCreation);
        AuditionEvent auditionEvent = this.event;
        if (auditionEvent != null) {
            BigDecimal finalRetakeCost = auditionEvent.getFinalRetakeCost();
            if (finalRetakeCost.compareTo(BigDecimal.ZERO) > 0) {
                if ("CASH".equals(auditionEvent.getFinalRetakeCurrency())) {
                    // Cash retakes pass the listener on to the wallet deduction, which reports the
                    // result.
                    this.routerDelegate.deductWallet(true, completionListener);
                } else {
                    UserModel user = UserService.getInstance().retrieveUser();
                    // Example: a cost of 3 with 2 keys opens the purchase flow and reports false;
                    // with 5 keys, 3 are deducted and the retake starts.
                    if (user.getKeyCount() >= finalRetakeCost.intValue()) {
                        Map<String, String> currencyMap = this.analytics.buildCurrencyParams(finalRetakeCost.intValue(), "submit_audition_retake", this.auditionId);
                        UserService.getInstance().retrieveUser().decreaseKeyCount(finalRetakeCost.intValue(), currencyMap);
                        AuditionEvent currentEvent = this.event;
                        // Sets the same key-deducted flag that AuditionRecordAction uses;
                        // JumpCutViewModel.startRecording resets it.
                        PreferenceStore.putBoolean("AUDITION_KEY_DEDUCTED_PREFIX" + (currentEvent != null ? currentEvent.getAuditionId() : null), true);
                        EventBus.getDefault().post(new RemoteKeysUpdated());
                        // The listener hears of success before requestRetake is issued.
                        completionListener.invoke(true);
                        this.routerDelegate.requestRetake();
                    } else {
                        AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "AuditionEntryRetake");
                        completionListener.invoke(false);
                    }
                }
            } else {
                // A retake that costs nothing skips every charge.
                completionListener.invoke(true);
                this.routerDelegate.requestRetake();
            }
        }
    }

    public final void submit(Function1<? super Boolean, Unit> completionListener) {
        this.analytics.trackClick("Submit", "snap_video_share_popup", ClickEventType.DefaultCreation);
        // Stored so that onAuditionFileUploaded and the save callback can report through it.
        this.completionListener = completionListener;
        AuditionConfig.INSTANCE.getThumbnailPath();
        File thumbNailFile = FileUtils.getCacheFile("auditions/record-thumbnail.jpeg");
        AuditionEvent auditionEvent = this.event;
        if (AuditionRecordTypes.isFaceSwap(auditionEvent != null ? auditionEvent.getRecordType() : null)) {
            // Face-swap submissions upload only the thumbnail; their video URL comes from the
            // face-swap result instead.
            this.auditionFileUploadHandler = new AuditionUploader(null, thumbNailFile, this);
        } else {
            AuditionConfig.INSTANCE.getRecordingPath();
            File recordingFile = FileUtils.getCacheFile("auditions/recording.mp4");
            this.auditionFileUploadHandler = new AuditionUploader(recordingFile, thumbNailFile, this);
        }
        // This object is the upload listener, so the result arrives in onAuditionFileUploaded.
        this.auditionFileUploadHandler.upload();
    }

    public final void logSubmitAudition(AuditionEvent auditionEvent, UserAuditionEntry submittedEntry, int retakes, int totalKeysSpent) {
        Map<String, String> params = new HashMap<>();
        params.put("retakes", String.valueOf(retakes));
        params.put("total_keys_spent", String.valueOf(totalKeysSpent));
        // The counts are sent as strings because the params map holds only strings.
        new AuditionAnalytics(auditionEvent, submittedEntry).trackEvent("submit_audition", params);
    }
}

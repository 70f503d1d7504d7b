/*
 * Runs the user diff and applies its result across the app's managers, keeping request status and
 * first-run flags on a singleton. getDiffData marks a request in flight and starts the data
 * manager's synchronization. handleUserDataModelSuccess takes the server response, then either
 * shows an error alert or caches the data, estimates server time and calls onDiffSuccess. The
 * userDiff branch of onPartialDiffSuccess applies user state and stops if a forced update or ADB
 * check fires. Otherwise it feeds party rooms, game shows and auditions, saves a composite cache,
 * and runs queued runnables and userDataRunnable. Game shows can also be refreshed alone through a
 * lazily created PartialDiffService.
 */
package com.draviria.joyride.diff;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.diff.PartyRoomAndGameShowDiffDataModel;
import com.draviria.joyride.models.diff.PartyRoomDiffDataModel;
import com.draviria.joyride.models.diff.UserDiffDataModel;
import com.draviria.joyride.models.user.UserCollectable;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.remote.UsersApi;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.DataNotification;
import app.adjust.request.Notification;
import app.audition.faceswap.AuditionManager;
import app.alerts.AppSecurityHandler;
import app.alerts.ErrorAlertManager;
import app.analytics2.BiEventManager;
import app.collectables.CollectablesManager;
import app.collectables.CollectablesState;
import app.domain.PopupType;
import app.fue.FueManager;
import app.kyc.flow.KycStatus;
import app.launchpad.LaunchPadModel;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.playground.flow.PlaygroundViewModel;
import app.quest.MutePopupListener;
import app.quest.UserManager;
import app.support.DeviceInfo;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.support.AppUtils;
import app.tournament.TournamentManager;
import app.update.popup.AppUpdateManager;
import app.util.Utils;

import retrofit2.Call;

public class DiffService {
    public static final String TAG = "DiffService";
    public static final String REQUEST_TIME = "requestTime";

    /**
     * Double-checked locking relies on this field being volatile so other threads see a fully
     * constructed instance.
     */
    public static volatile DiffService sInstance;

    public static DiffService getInstance() {
        if (sInstance == null) {
            synchronized (DiffService.class) {
                if (sInstance == null) {
                    sInstance = new DiffService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only DiffCalled blocks a new request in getDiffData; any other value, including null before
     * the first call, lets it proceed.
     */
    public enum DiffServiceStatus {
        NeedToCallDiff,
        DiffCalled,
        DiffSucceeded,
    }

    /**
     * The userDiff branch of onPartialDiffSuccess clears this through onVersionChecked once the
     * forced-update and ADB checks pass; it decides which delegate callback onDiffFetched uses.
     */
    public boolean isFirstTime = true;
    public DiffServiceStatus status;
    public DiffServiceDelegate mDiffDelegate;

    public PartialDiffService<PartyRoomAndGameShowDiffDataModel> showsDiffService;
    /**
     * Runnables deferred until the next userDiff success; the linked set keeps insertion order and
     * ignores a second add of the same instance. It is guarded by its own monitor, not by the
     * service lock.
     */
    public final Set<Runnable> pendingResponseRunnables = new LinkedHashSet<>();

    /**
     * Versions are kept in preferences under "version_" plus the key; a key never stored reads as
     * 0.
     */
    public long getLocalVersionForKey(String key) {
        return PreferenceStore.getLong("version_" + key, 0l);
    }

    public void updateLocalVersionForKey(String key, long newVersion) {
        PreferenceStore.putLong("version_" + key, newVersion);
    }


    public void setDiffStatus(DiffServiceStatus status) {
        this.status = status;
    }

    /**
     * The status check and set happen together under the instance lock, so two concurrent callers
     * cannot both start a sync. Status stays DiffCalled until setDiffStatus changes it, so later
     * calls return before replacing the delegate.
     */
    public void getDiffData(DiffServiceDelegate delegate) {
        synchronized (this) {
            if (this.status == DiffServiceStatus.DiffCalled) {
                return;
            } else {
                this.status = DiffServiceStatus.DiffCalled;
            }
        }
        this.mDiffDelegate = delegate;
        // Reset for each request so the flag reflects only this request's response; the userDiff
        // branch sets it again.
        isGroupsAndRoomsDiffSucceded = false;

        synchronized (pendingResponseRunnables) {
            // Runnables queued for an earlier request are dropped, not run.
            pendingResponseRunnables.clear();
        }

        // Starts the data manager's synchronization; this method does not wait for or handle the
        // response itself.
        AppManager.getInstance().getDataManager().startSynchronization();
        sendGenericClickBI("diff_started", "userDiff");
    }

    public void getGameShowsDiff() {
        // Created once on first use and reused, so its state carries over between calls.
        if (showsDiffService == null) {
            showsDiffService = new PartialDiffService<>("gameShowsDiff", PartyRoomAndGameShowDiffDataModel.class);
        }
        showsDiffService.getDiffData();
    }

    private void onDiffFetched(long kiwiDeviceId, boolean isCacheData) {
        if (mDiffDelegate != null) {
            // initialiseUserDiff calls this before onVersionChecked clears isFirstTime, so the
            // first userDiff success reports onDiffFetchedFirstTime and later ones
            // onDiffFetchedLater; with no delegate nothing is reported.
            if (isFirstTime) {
                mDiffDelegate.onDiffFetchedFirstTime(kiwiDeviceId);
            } else {
                mDiffDelegate.onDiffFetchedLater();
            }
        }


    }

    public boolean isDiffSucceeded() {
        return status == DiffServiceStatus.DiffSucceeded;
    }

    public DiffServiceStatus getStatus() {
        return status;
    }

    public void onVersionChecked() {
        Logger.log(Log.INFO, TAG, "onVersionChecked");
        isFirstTime = false;
    }


    /**
     * Passes the request time as a decimal string under REQUEST_TIME, e.g. 350 becomes "350",
     * which the userDiff branch parses back.
     */
    private void onDiffSuccess(UserDiffDataModel userDiffDataModel, long requestTime) {
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put(REQUEST_TIME, "" + requestTime);
        onPartialDiffSuccess(userDiffDataModel, "userDiff", false, metaData);
    }


    /**
     * errorType selects the diff kind, "userDiff" or "gameShowsDiff"; other values do nothing
     * beyond the analytics call. For "userDiff", metaData must hold a numeric REQUEST_TIME or
     * Long.parseLong throws.
     */
    public void onPartialDiffSuccess(
            Object responseObject,
            String errorType,
            boolean isCacheData,
            HashMap<String, String> metaData) {
        // Analytics are logged only for fresh server responses, not for cache replays.
        if (!isCacheData) {
            BiEventManager.getDefaultInstance().logPartialDiffSuccess(errorType, null);
        }

        switch (errorType) {
            case "userDiff":
                initialiseUserDiff(responseObject, Long.parseLong(metaData.get(REQUEST_TIME)), isCacheData);
                // A forced update or the ADB check ends processing here: isFirstTime is not
                // cleared, the other managers are not fed, pending runnables keep waiting and
                // isGroupsAndRoomsDiffSucceded stays false.
                if (AppUpdateManager.getInstance().checkForceUpdate() || AppSecurityHandler.companion.getInstance().checkAdbAndForceClose()) {
                    return;
                }
                // Call other diffs from this diff
                onVersionChecked();
                // These three casts read the same response, so this branch needs a
                // UserDiffDataModel.
                initialisePartyRoomDiff(responseObject, isCacheData);
                initialiseGameShowDiff(responseObject, isCacheData);
                initialiseAuditionDiff(responseObject, isCacheData);

                IPresenceClient client = AppManager.getInstance().getPresenceClient();
                // Set before the presence-client check, so the flag does not depend on chat being
                // available.
                this.isGroupsAndRoomsDiffSucceded = true;
                if (client != null) {
                    LaunchPadModel.getInstance().refresh(!isCacheData);
                    client.createGlobalChatGroup();
                }

                if (!isCacheData) {
                    // Fresh data is also saved under the composite prefix that clearAllCache
                    // clears; cache replays skip the write so the stored copy is not rewritten
                    // from itself.
                    DiffDataCacheHandler.getInstance().saveCacheFromServerData(responseObject, "compositePartyRoomsDiffGameShowsDiff");
                }
                // Runs after every manager has the new data, so queued work sees the updated
                // state.
                executePendingResponses();
                AppManager.getInstance().getEventLog().flushIfDisabled();

                // The runnable is not cleared after running, so a later userDiff success,
                // including one from cache, runs it again.
                if (userDataRunnable != null) {
                    userDataRunnable.run();
                }
                break;

            case "gameShowsDiff":
                // This branch expects the partial-diff model rather than UserDiffDataModel; any
                // other type throws ClassCastException.
                PartyRoomAndGameShowDiffDataModel data = (PartyRoomAndGameShowDiffDataModel) responseObject;
                GameShowManager.getInstance().resetShows(data.getGameShowsInfo());

                IPresenceClient client2 = AppManager.getInstance().getPresenceClient();
                if (client2 != null) {
                    LaunchPadModel.getInstance().refresh(!isCacheData);
                    client2.createGlobalChatGroup();
                }
                break;
        }
    }

    /**
     * Applies the user diff in order: pref cleanup and FUE handling, device flags, Adjust, store,
     * tournament and playground updates with caching, persisted session values, KYC, then the user
     * model and device ID, ending with the delegate callback and a sticky event. Steps guarded by
     * !isCacheData run only for server responses.
     */
    private void initialiseUserDiff(Object responseObject, long requestTime, boolean isCacheData) {
        UserDiffDataModel userDiffDataModel = (UserDiffDataModel) responseObject;

        if (!isCacheData) {
            PreferenceStore.putStringWithExpiry("versionKey", "4.1.6", -1);
            List<String> removedPrefs = userDiffDataModel.getToBeRemovedPrefs();
            // Each listed key is removed, then the backend is told once through an error-free
            // request, provided a user model exists.
            if (removedPrefs != null && removedPrefs.size() > 0) {
                for (String curPrefToBeRemoved : removedPrefs) {
                    PreferenceStore.remove(curPrefToBeRemoved);
                }

                // Post the event to the backend that we have cleared the appropriate pref keys
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    long userId = userModel.getUserId();
                    UsersApi usersApi = AppManager.getInstance().getCallbackHolder().retrofit.
                            create(UsersApi.class);
                    Call<Void> call = usersApi.clearedPrefs(userId);
                    RequestWrapper clearedPrefs = new RequestWrapper(call, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                    RequestManager.getInstance().enqueue(clearedPrefs);
                }
            }
        }

        // Only the exact value 1 counts as a new device.
        boolean isNewDevice = userDiffDataModel.getIsNewDevice() == 1;

        // Only handled for fresh server data, not for cached data.
        if (!isCacheData) {
            FueManager.getInstance().handleVariant(isNewDevice, userDiffDataModel.getFueRewardVariant());
        }

        if (isNewDevice) {
            PreferenceStore.putInt("isNewDeviceForQuestAdjust", 1);
        } else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            // A returning device with no usable user, meaning a missing model or a negative ID, is
            // flagged as a reinstall.
            if (userModel == null || userModel.getUserId() < 0) {
                PreferenceStore.putBoolean("user_reinstall_key", true);
            }
        }

        AppManager appManager = AppManager.getInstance();
        appManager.initAdjust(userDiffDataModel.getKiwiDeviceId());

        if (!isCacheData) {
            appManager.getDiscoveryHelper().setUserProducts(userDiffDataModel.userProducts);
            CollectablesManager collectablesHelper = appManager.getCollectablesStoreHelper();
            List<Collectable> collectables = userDiffDataModel.getCollectables();
            List<UserCollectable> userCollectables = userDiffDataModel.getUserCollectables();
            List<Event> events = userDiffDataModel.getEvents();
            CollectablesState collectablesState = collectablesHelper.state;
            // Stores are updated before collectables are updated and user collectables replaced,
            // all from the same response.
            collectablesState.updateStores(events, false);
            collectablesState.updateCollectables(collectables);
            collectablesState.replaceUserCollectables(userCollectables);

            TournamentManager gameStateHelper = appManager.getGameStateHelper();
            gameStateHelper.cache.storeTournaments(userDiffDataModel.getEvents(), false);
            // Leaderboards are fetched for the tournaments that are ongoing after the new events
            // were stored.
            gameStateHelper.cache.fetchLeaderboards(gameStateHelper.getOngoingTournamentIds());

            PlaygroundViewModel retentionHelper = appManager.getRetentionHelper();
            retentionHelper.challengesHolder.setGameIds(userDiffDataModel.getPlaygroundGameList());

            appManager.getGameHelper().gameIds = userDiffDataModel.getGarreVoList();
            appManager.getDataManager().getLocalDataHandler().updateServerParams(userDiffDataModel.getCategoryQueryParams(), userDiffDataModel.getCategoryFilterParams());

            DiffDataCacheHandler.getInstance().saveCacheFromServerData(userDiffDataModel, "userDiff");

            if (userDiffDataModel.getFreshTrialsCountOfYesterday() > 0) {
                appManager.setBroadcasterId(userDiffDataModel.getFreshTrialsCountOfYesterday());
            }
            BiEventManager.getDefaultInstance().logDiffSuccess(userDiffDataModel.getErrorType());
        }

        if (userDiffDataModel.getJwtToken() != null) {
            PreferenceStore.putStringWithExpiry("jwt", userDiffDataModel.getJwtToken(), -1);
        }

        if (userDiffDataModel.getCurrencyCode() != null) {
            PreferenceStore.putStringWithExpiry("currencyCode", userDiffDataModel.getCurrencyCode(), -1);
        }

        if (userDiffDataModel.getWinningsCashOutLimit() != null) {
            PreferenceStore.putObject("winningsCashOutLimit", userDiffDataModel.getWinningsCashOutLimit());
        }

        if (userDiffDataModel.getEarningsCashOutLimit() != null) {
            PreferenceStore.putObject("earningsCashOutLimit", userDiffDataModel.getEarningsCashOutLimit());
        }

        // Parse the KYC status from the diff data.
        if (userDiffDataModel.getKycStatus() != null) {
            PreferenceStore.putInt("kycStatus", userDiffDataModel.getKycStatus());
        } else {
            // No KYC status in the diff: derive it from the country's KYC eligibility.
            String countryCode = appManager.getContextHelper().getLanguageGroup();
            if (AppParamModel.getInstance().isEligibleForKyc(countryCode)) {
                PreferenceStore.putInt("kycStatus", KycStatus.NotStarted.getStatus());
            } else {
                PreferenceStore.putInt("kycStatus", KycStatus.NA.getStatus());
            }
        }

        // An empty or missing geo keeps the stored language group; the KYC fallback above has
        // already read the group as it was before this save.
        if (!TextUtils.isEmpty(userDiffDataModel.getGeo())) {
            appManager.getContextHelper().saveLanguageGroup(userDiffDataModel.getGeo());
        }
        // getUser must be non-null here; the ban flag is copied onto it before it becomes the
        // shared user model.
        userDiffDataModel.getUser().setCashRewardGameBan(userDiffDataModel.getCashRewardGameBan());
        UserManager.getInstance().setUserModel(userDiffDataModel.getUser());
        setKiwiDeviceId(userDiffDataModel.getKiwiDeviceId());
        // The delegate callback and the sticky event come after the user model and device ID are
        // set, so listeners can read both; being sticky, the event also reaches subscribers that
        // register later.
        onDiffFetched(userDiffDataModel.getKiwiDeviceId(), isCacheData);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new Notification.DiffDataFetched());

        if (!isCacheData) {
            UserManager userManager = UserManager.getInstance();
            UserModel userModel = userManager.userModel;
            if (userModel != null) {

                boolean isMuted = userModel.getMuteState();
                // For an unmuted user, reaching the mute threshold clears the broadcaster mute
                // list; otherwise the popup view count restarts at 0.
                if (!isMuted) {
                    if (userManager.hasReachedMuteThreshold()) {
                        PreferenceStore.putStringAndSync("muted_by_broadcasters", "", true);
                    } else {
                        PreferenceStore.putInt("MutePopupViewCount", 0);
                    }
                }

                final int currentViewCount = PreferenceStore.getInt("MutePopupViewCount", 0);
                // The message is requested only while muted and below the configured maximum; with
                // a maximum of 3, a count of 2 requests it and a count of 3 does not.
                if (isMuted &&
                        currentViewCount < AppParamModel.getInstance().getMaxMutePopUpViewCount()) {
                    MutePopupListener couponListener = new MutePopupListener(userManager, currentViewCount);
                    UserModel userModel1 = UserManager.getInstance().getUserModel();
                    if (userModel1 != null) {
                        String userId = userModel1.getUserIdAsString();
                        UsersApi usersApi = AppManager.getInstance().getCallbackHolder().retrofit.
                                create(UsersApi.class);
                        Call<GenericErrorMessage> callGenericMsg = usersApi.getMustMessage(userId);
                        RequestWrapper<GenericErrorMessage> genericMessage = new RequestWrapper<>(callGenericMsg, null, couponListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                        RequestManager.getInstance().enqueue(genericMessage);
                    }
                }
            }
        }
    }

    /**
     * Set by handleUserDataModelSuccess and run at the end of each userDiff success.
     */
    public Runnable userDataRunnable;

    private void initialisePartyRoomDiff(Object responseObject, boolean isCacheData) {
        UserDiffDataModel userDiffDataModel = (UserDiffDataModel) responseObject;
        // Party rooms and game shows each get a wrapper model built from the same user diff
        // response.
        PartyRoomDiffDataModel partyRoomDiffDataModel = new PartyRoomDiffDataModel(userDiffDataModel);
        PartyRoomManager partyRoomManager = PartyRoomManager.getInstance();
        partyRoomManager.mergeDiffData(partyRoomDiffDataModel, isCacheData);
    }

    private void initialiseGameShowDiff(Object responseObject, boolean isCacheData) {
        UserDiffDataModel userDiffDataModel = (UserDiffDataModel) responseObject;
        PartyRoomAndGameShowDiffDataModel partyRoomAndGameShowDiffDataModel = new PartyRoomAndGameShowDiffDataModel(userDiffDataModel);
        GameShowManager.getInstance().resetShows(partyRoomAndGameShowDiffDataModel.getGameShowsInfo());
    }

    private void initialiseAuditionDiff(Object responseObject, boolean isCacheData) {
        UserDiffDataModel userDiffDataModel = (UserDiffDataModel) responseObject;
        // Auditions are updated only when the response carries a list; a null list leaves the
        // audition cache unchanged.
        if (userDiffDataModel != null && userDiffDataModel.getAuditions() != null) {
            AuditionManager auditionManager = AppManager.getInstance().getStorageHelper();
            List<AuditionEvent> auditions = userDiffDataModel.getAuditions();
            auditionManager.auditionCache.updateEvents(auditions);
        }
    }

    /**
     * Builds a payload with the view name and status, adds the screen and a forced flag as
     * metadata, and posts it as a generic click notification.
     */
    public static void sendGenericClickBI(String status, String screen) {
        final HashMap<String, String> eventData = Utils.newHashMapFour("viewName", "diff_event",
                "buttonName", status);

        final org.greenrobot.eventbus.EventBus metaData = Utils.putTwoEntriesAndBuild(
                eventData,
                "clickDetailsOne", screen,
                "isForced", "true");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventData, metaData);

    }

    /**
     * Takes a server user diff. diffData must be non-null once past the error check, because its
     * fields are read directly.
     */
    public void handleUserDataModelSuccess(UserDiffDataModel userDiffDataModel, final long requestTime, Runnable userDataRunnable) {
        final UserDiffDataModel diffData = userDiffDataModel;
        this.userDataRunnable = userDataRunnable;
        long wallClockTimeCopy = ElapsedTimeClock.getInstance().getWallClockMillis();
        // requestTrip holds the start instant; after the cache save, wallClockTimeCopy becomes the
        // local time spent since then.
        long requestTrip = wallClockTimeCopy;
        // A response with an error message shows a retry alert and stops here: nothing is cached
        // and onDiffSuccess is not called.
        if (null != diffData && !TextUtils.isEmpty(diffData.getErrorMessage())) {
            Logger.log(Log.INFO, "DiffService", "Diff data error message" + diffData.getErrorMessage());
            ErrorAlertManager.getInstance().showAlert(PopupType.DiffDataFailed, diffData.getErrorTitle(), diffData.getErrorMessage(), diffData.getRetryButtonText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ErrorAlertManager.getInstance().dismissAlert(true);
                    //clear the app data in case of USER_RESET
                    if ("USER_RESET".equalsIgnoreCase(diffData.getErrorType())) {
                        AppUtils.clearAppData();
                    }
                    // Finishing the current activity, if there is one, and clearing both diff
                    // caches happen for every error type, not only USER_RESET.
                    if (AppUtils.getCurrentActivity() != null)
                        AppUtils.getCurrentActivity().finish();
                    //clear all cache
                    DiffDataCacheHandler.getInstance().clearAllCache();
                }
            }, null, null, null, null);
            BiEventManager.getDefaultInstance().logDiffSuccess(diffData.getErrorType());
            return;
        }
        DiffDataCacheHandler.getInstance().saveCacheFromServerData(diffData, "userDiff");
        wallClockTimeCopy = ElapsedTimeClock.getInstance().getWallClockMillis() - requestTrip;
        long serverReceiveToSendTime = diffData.getServerDiffProcessingTime();
        long serverDiffTime = diffData.getServerEpochTimeInMillis();
        // Half of the request time minus server processing estimates one-way latency: a request
        // time of 400 with 100 of processing gives 150, and a server epoch of 1,000,000 plus 150
        // plus 20 ms of local work gives 1,000,170.
        long serverToClientTime = (requestTime - serverReceiveToSendTime) / 2;
        // The notification carrying elapsed time is posted only when syncIfUnset returns true.
        if (ElapsedTimeClock.getInstance().syncIfUnset(serverDiffTime + serverToClientTime + wallClockTimeCopy)) {
            Map<String, String> data = Utils.newHashMapFour(
                    "eventName", "pubnub",
                    "action", "set_server_time_from_diff");
            data.put("status", "" + ElapsedTimeClock.getInstance().getElapsedMillis());
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataNotification("NOTIFICATION_PUBNUB_EVENT", data));
        }
        BiEventManager.getDefaultInstance().logDiffSuccess((String) null);
        // Continues into the userDiff branch of onPartialDiffSuccess.
        onDiffSuccess(diffData, requestTime);
    }


    /**
     * Runs the queued runnables in insertion order while holding the set's lock, so adds from
     * other threads wait until all have run and the set is emptied.
     */
    private void executePendingResponses() {
        synchronized (pendingResponseRunnables) {
            for (Runnable pendingResponseRunnable : pendingResponseRunnables) {
                pendingResponseRunnable.run();
            }
            pendingResponseRunnables.clear();
        }
    }

    private void addToPendingResponses(Runnable runnable) {
        synchronized (pendingResponseRunnables) {
            pendingResponseRunnables.add(runnable);
        }
    }

    private void setKiwiDeviceId(long kiwiDeviceId) {
        DeviceInfo.setDeviceId(kiwiDeviceId);
    }

    /**
     * False from each getDiffData call until the userDiff branch has fed party rooms, game shows
     * and auditions.
     */
    public boolean isGroupsAndRoomsDiffSucceded;

    /**
     * Carries a payload and whether it came from cache, for subclasses to read when run.
     */
    public abstract static class DiffCacheRunnable implements Runnable {
        public Object data;
        public boolean fromCache;
    }
}

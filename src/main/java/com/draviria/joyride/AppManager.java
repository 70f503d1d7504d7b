/*
 * Acts as the process-wide hub of the app: one lazily created instance holds dozens of feature
 * managers and clients, and most of them are built on first use by their getters. initialize
 * starts the diff fetch, background tasks, login handling and Branch setup, and the lifecycle
 * methods (onPause, onResume, onForeground, onBackground, cleanup) fan out to whichever clients
 * exist. Deep link data is always read from BranchManager and routed through handleDeepLink,
 * handleDeepLinkAction, scheduleDeferredDeeplink, handleMagicLink and handleGameShowDeepLink. The
 * presence, chat pub/sub, video and messaging clients are first set up in onUserLoggedIn, so most
 * lifecycle calls check them for null. The flags isUpdating, isPaused, userLoggedIn,
 * userIdentified and launchPadStatus are shared across these paths and steer them.
 */
package com.draviria.joyride;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.firebase.iid.FirebaseInstanceId;
import com.draviria.joyride.caching.interfaces.ICacheHandler;
import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.chat.interfaces.IChatPubSubService;
import com.draviria.joyride.contacts.IFriendHelper;
import com.draviria.joyride.diff.DataManager;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.diff.DiffServiceDelegate;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.game.lobby.view.LobbyInfiniteScrollView;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.diff.PartyRoomDiffDataModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.remote.DeepLinkApi;
import com.draviria.joyride.remote.GameShowApi;
import com.draviria.joyride.remote.PartyRoomApi;
import com.draviria.joyride.speech.NewGoogleVoiceRecognition;
import com.draviria.joyride.unity.UnityManager;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.CacheCleanupTask;
import app.GameShowInfoListener;
import app.StartupTask;
import k.a.a.abtest.AbTestHelper;
import k.a.a.achievements.AchievementsState;
import app.adjust.event.AdjustEventType;
import app.adjust.event.AdjustEventTracker;
import app.ads.AdsManager;
import app.alerts.LocalKeyChangeTracker;
import app.alerts.SocialGameShowTracker;
import app.analytics2.BiEventManager;
import app.session.SessionEndReason;
import app.audition.faceswap.AuditionManager;
import app.auth.AuthenticationManagerImpl;
import app.battle.manager.BattleManager;
import app.battle.analytics.JoyrideUtils;
import app.battle.tournament.Tournaments;
import app.user.block.BlockManager;
import k.a.a.j0.cache.DiskImageCache;
import app.chat.ChatManager;
import app.collectables.CollectablesManager;
import app.concurrent.MainThreadExecutor;
import app.contest.ContestFlowController;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.cache.diff.DiffCache;
import app.crash.CrashHandler;
import app.createshow.CreateShowManager;
import app.createshow.ShowShareHelper;
import app.device.AppEnvironment;
import app.domain.ContactsSyncState;
import app.domain.ServerEnvironment;
import app.adjust.request.Notification;
import app.gardalix.GardaLixManager;
import app.valnorix.FriendManager;
import app.valnorix.FriendActionManager;
import app.fue.FueManager;
import app.game.base.GameManager;
import lobby.content.LobbyContentHolder;
import app.game.video.effects.filters.DiagnosticsCollector;
import app.gameshow.result.view.VideoFrameRenderer;
import app.dralania.ShareDispatcher;
import app.invite.InviteManager;
import app.task.events.KeyWallTaskLauncher;
import app.language.LanguageGroupResolver;
import app.launchpad.LaunchPadModel;
import app.lightstreamer.BattleLsClient;
import app.battle.join.BattleJoinViewModel;
import app.battle.join.GameEntryPoint;
import app.metrics.StartupTimer;
import app.metrics.TimingEvent;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.network.request.RetrofitProvider;
import app.notification.NotificationHandler;
import app.notification.factory.NotificationConditions;
import app.notification.factory.NotificationFactory;
import app.notification.inbox.NotificationInbox;
import app.playground.flow.PlaygroundViewModel;
import app.predownload.PreDownloadManager;
import app.garrevo.GarreVoList;
import app.monetization.products.ProductManager;
import app.profilepopup.ProfilePopupHelper;
import app.pubnub.PubNubClient;
import app.pubnub.PubnubMessageListener;
import app.referral.BranchManager;
import app.referral.MagicLinkPopup;
import app.referral.ProfileRepository;
import app.referral.ReferralResponseListener;
import app.registration.RegisteredUserInitializer;
import app.requests.CachedTimestamp;
import app.requests.PendingRequestQueue;
import app.session2.SessionStateHandler;
import com.draviria.joyride.models.SessionStateModel;
import app.selnomex.SelnoMexManager;
import k.a.a.speech.BaseVoiceRecognition;
import app.stream.bi.VideoChannelClient;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.tapjoy.TapjoyManager;
import app.opentok.OpenTokMessagingClient;
import app.opentok.OpenTokVideoClient;
import app.opentok.audio.StreamAudioDevice;
import app.tournament.TournamentManager;
import app.quest.AttributionManager;
import app.quest.UserManager;
import app.util.Utils;
import wallet.flow.WalletDeductionController;

import retrofit2.Call;

import io.grpc.ManagedChannel;

/**
 * Serves as the delegate that fetchDiff, onResume and onForeground hand to DiffService, which
 * later calls back onDiffFetchedFirstTime, onDiffFetchedLater or onDiffFailed. The two Adjust
 * listener roles are registered in initAdjust, which passes this object to the Adjust config.
 */
public class AppManager implements DiffServiceDelegate, OnAttributionChangedListener, OnDeeplinkResponseListener {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built object. It is
     * also public and read directly in log lines and elsewhere.
     */
    public static volatile AppManager instance;
    public AdsManager sessionHelper;
    private KeyWallTaskLauncher dataHelper;
    public StreamAudioDevice audioDevice;
    public TransferUtility transferUtility;
    public CreateShowManager dataHelperP;
    public ShowShareHelper launchPadHelper;
    public MagicLinkPopup magicLinkHelper;
    public TournamentManager gameStateHelper;
    public SelnoMexManager rewardHelper;
    private AchievementsState trackingHelper;
    public BattleLsClient lsClient;
    public DataManager dataManager;
    public ChatManager chatStore;
    public PreDownloadManager preDownloadManager;
    public Tournaments tournaments;
    /**
     * Set to true by handleDeepLink when it sends the challenger show lookup, and changed
     * otherwise only through setUpdating. While it is true, scheduleDeferredDeeplink posts
     * nothing.
     */
    public boolean isUpdating;
    /**
     * Set only by markStarted. onUserLoggedIn marks the launch pad model initialized only when
     * this is already true, so whichever of the two runs second does the marking.
     */
    public boolean launchPadStarted;
    /**
     * Null until getVideoClient or onUserLoggedIn sets it. onUserLoggedIn always replaces it with
     * a fresh client. onPause, onResume and cleanup skip it while it is null, but setMuted does
     * not check it.
     */
    public IVideoClient videoClient;
    /**
     * Holds the value that is passed to sendDeviceToken. registerDeviceToken fills it from the FCM
     * device token or the Firebase instance id, and updateUserId overwrites it.
     */
    public String userId;
    /**
     * Volatile because getMessagingClient creates it with double-checked locking.
     */
    public volatile IMessagingClient messagingClient;
    /**
     * Kept apart from messagingClient. It is set only through setMessagingClient and read by
     * getChatMessagingClient.
     */
    public IMessagingClient chatMessagingClient;
    /**
     * Stays null until onUserLoggedIn stores a PubNubClient here. handleDeepLink stops early while
     * it is null, so deep link actions wait for login.
     */
    public IPresenceClient presenceClient;
    public IChatPubSubService chatPubSubService;
    public GameManager signalingHelper;
    public LobbyContentHolder lobbyHelper;
    public DiffCache cacheHelper;
    public LocalKeyChangeTracker sessionHelperL;
    public ProductManager accountHelper;
    public TapjoyManager collectablesHelper;
    public NotificationConditions matchHelper;
    public NotificationFactory friendHelper;
    public CollectablesManager eventHelper;
    public ProfilePopupHelper loggerHelper;
    private AuditionManager storageHelper;
    public PlaygroundViewModel retentionHelper;
    public GarreVoList pubnubHelper;
    private WalletDeductionController mediaHelper;
    public BattleManager mediaClient;
    public ShareDispatcher shareDispatcher;
    public AdjustEventTracker retentionTracker;
    /**
     * Only cleanup sets this to true, inside a lock on this object, so that a second cleanup
     * returns early. onResume clears it again; onPause does not touch it.
     */
    public volatile boolean isPaused = false;
    public boolean isInitialized = false;
    /**
     * Makes onUserLoggedIn run its setup once per instance. It is set only after a user model is
     * found.
     */
    public boolean userLoggedIn = false;
    /**
     * Becomes true once a device token has been sent for a logged-in user. registerDeviceToken
     * does nothing while it is true.
     */
    public boolean userIdentified = false;
    /**
     * handleLaunchStatus branches on the ordinal of this value, so the declaration order of
     * ContactsSyncState decides which of its branches runs.
     */
    public ContactsSyncState launchPadStatus = ContactsSyncState.Start;
    /**
     * Built eagerly, unlike most members. getSessionManager, getRoomManager and getCurrentSession
     * all return or read this same object.
     */
    public SessionStateHandler deepLinkHelper = new SessionStateHandler();
    public PendingRequestQueue eventLog = new PendingRequestQueue();
    public SocialGameShowTracker presenceHelper = new SocialGameShowTracker();
    public LanguageGroupResolver contextHelper;
    public CachedTimestamp sessionTimer;
    public RetrofitProvider callbackHolder;
    /**
     * -1 means no broadcaster has been set. setBroadcasterId replaces it.
     */
    public int broadcasterIndex;
    public UnityManager unityManager;
    public ICacheHandler cacheHandler;
    public ContestFlowController contestFlowController;

    /**
     * Builds only the members that some getters return with no null check. Everything else is
     * created lazily by its getter or in onUserLoggedIn. The context is used only for
     * LanguageGroupResolver.
     */
    public AppManager(Context appContext) {
        contextHelper = new LanguageGroupResolver(appContext);
        sessionTimer = new CachedTimestamp();
        callbackHolder = new RetrofitProvider();
        broadcasterIndex = -1;
        unityManager = new UnityManager();
        cacheHandler = new DiskImageCache();
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test the result in a single
     * expression.
     */
    public static boolean setUpdating(AppManager manager, boolean updating) {
        manager.isUpdating = updating;
        return updating;
    }

    /**
     * Uses double-checked locking on the class object. The first call builds the instance from
     * JoyrideApplication.instance, so that field must already be set when this is first called.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager(JoyrideApplication.instance);
                    Logger.log(3, "[@ppMgr][lyf]", "creating new AppManager on start:" + instance);
                }
            }
        }
        return instance;
    }

    public CreateShowManager getPresenceDataHelper() {
        if (dataHelperP == null) {
            dataHelperP = new CreateShowManager();
        }
        return dataHelperP;
    }

    public LocalKeyChangeTracker getSessionHelperL() {
        if (sessionHelperL == null) {
            sessionHelperL = new LocalKeyChangeTracker();
        }
        return sessionHelperL;
    }

    public LanguageGroupResolver getContextHelper() {
        return contextHelper;
    }

    public LobbyContentHolder getLobbyHelper() {
        if (lobbyHelper == null) {
            lobbyHelper = new LobbyContentHolder();
        }
        return lobbyHelper;
    }

    /**
     * Locks on the OpenTokMessagingClient class object rather than on this. The other lazy getters
     * here take no lock.
     */
    public IMessagingClient getMessagingClient() {
        // The first, unlocked check skips the lock once the client exists. The second check,
        // inside the lock, keeps two racing callers from each building a client. onUserLoggedIn
        // also goes through this method.
        if (messagingClient == null) {
            synchronized (OpenTokMessagingClient.class) {
                if (messagingClient == null) {
                    messagingClient = new OpenTokMessagingClient();
                }
            }
        }
        return messagingClient;
    }

    public NotificationFactory getFriendHelper() {
        if (friendHelper == null) {
            friendHelper = new NotificationFactory();
        }
        return friendHelper;
    }

    public PlaygroundViewModel getRetentionHelper() {
        if (retentionHelper == null) {
            retentionHelper = new PlaygroundViewModel();
        }
        return retentionHelper;
    }

    /**
     * Returns the PreDownloadManager that onDiffFetchedFirstTime starts after the first successful
     * diff.
     */
    public PreDownloadManager getStoreHelper() {
        if (preDownloadManager == null) {
            preDownloadManager = new PreDownloadManager();
        }
        return preDownloadManager;
    }

    public IPresenceClient getPresenceClient() {
        return presenceClient;
    }

    /**
     * handleDeepLinkAction uses this list to look up a game by the genre id from a private game
     * link.
     */
    public GarreVoList getGameHelper() {

        if (pubnubHelper == null) {
            pubnubHelper = new GarreVoList();
        }
        return pubnubHelper;
    }

    /**
     * Supplies the purchase flow that handleDeepLinkAction and spinCollectible start.
     * getProductsManager and getProductManager return this same object.
     */
    public ProductManager getDiscoveryHelper() {

        if (accountHelper == null) {
            accountHelper = new ProductManager();
        }
        return accountHelper;
    }

    public ProfilePopupHelper getRoomHelper() {
        if (loggerHelper == null) {
            loggerHelper = new ProfilePopupHelper();
        }
        return loggerHelper;
    }

    public SessionStateHandler getDeepLinkHelper() {
        return deepLinkHelper;
    }

    public ShowShareHelper getChatHelper() {

        if (launchPadHelper == null) {
            launchPadHelper = new ShowShareHelper();
        }
        return launchPadHelper;
    }

    public SelnoMexManager getAccountHelper() {

        if (rewardHelper == null) {
            rewardHelper = new SelnoMexManager();
        }
        return rewardHelper;
    }

    public TapjoyManager getCollectablesHelper() {
        if (collectablesHelper == null) {
            collectablesHelper = new TapjoyManager();
        }

        return collectablesHelper;
    }

    public KeyWallTaskLauncher getDataHelper() {

        if (dataHelper == null) {
            dataHelper = new KeyWallTaskLauncher();
        }
        return dataHelper;
    }

    /**
     * Builds the chain once: a Cognito credentials provider for the given identity pool in
     * US_EAST_1, then an S3 client that uses it, then a TransferUtility bound to the application
     * context. Later calls reuse the cached utility.
     */
    public TransferUtility getTransferUtility() {
        if (transferUtility == null) {
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    JoyrideApplication.instance, "YOUR_COGNITO_IDENTITY_POOL_ID",
                    Regions.US_EAST_1);
            AmazonS3Client s3 = new AmazonS3Client(credentialsProvider);
            transferUtility = new TransferUtility(s3, JoyrideApplication.instance);
        }
        return transferUtility;
    }

    public NotificationConditions getMatchHelper() {
        if (matchHelper == null) {
            matchHelper = new NotificationConditions();
        }
        return matchHelper;
    }

    /**
     * onUserLoggedIn assigns a new OpenTokVideoClient directly, so a client created here before
     * login is replaced at login.
     */
    public IVideoClient getVideoClient() {
        if (videoClient == null) {
            videoClient = new OpenTokVideoClient();
        }
        return videoClient;
    }

    public lib.app.core.video.session.VideoCallController videoCallController;

    public lib.app.core.video.session.VideoCallController getVideoCallController() {
        if (videoCallController == null) {
            videoCallController = new lib.app.core.video.session.VideoCallController();
        }
        return videoCallController;
    }

    public WalletDeductionController getMediaHelper() {
        if (mediaHelper == null) {
            mediaHelper = new WalletDeductionController();
        }
        return mediaHelper;
    }

    /**
     * Asks the server for the status of the magic link, once per popup.
     **/
    public final void handleMagicLink() {
        // The three values come from the link data stored in BranchManager under the keys mType,
        // mCode and mExpiry.
        String type = BranchManager.getInstance().getParam("mType");
        String magicCode = BranchManager.getInstance().getParam("mCode");
        Long expiryAt = AppUtils.parseLongOrDefault(BranchManager.getInstance().getParam("mExpiry"));
        // A request goes out only when both strings are non-empty and the parsed expiry is zero or
        // more.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(magicCode) && expiryAt >= 0L) {
            // This flag is written whenever the link parameters pass the check, even when the
            // popup was already handled or no user is logged in.
            PreferenceStore.putBoolean("hide_monetization_onboarding_popup", true);
            if (magicLinkHelper == null) {
                magicLinkHelper = new MagicLinkPopup();
            }
            MagicLinkPopup popup = magicLinkHelper;
            // The dismissed flag is the once-only guard. It is set before the request is built, so
            // the same popup never sends a second request, even when no user model exists and
            // nothing is sent this time.
            if (!popup.dismissed) {
                popup.dismissed = true;
                long expiryValue = expiryAt;
                // The listener receives the popup, code, type and expiry, so it can act on the
                // server reply without reading Branch data again.
                ReferralResponseListener listener = new ReferralResponseListener(popup, magicCode, type, expiryAt);
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    String uId = userModel.getUserIdAsString();
                    // The body carries magicCode, type, expiryAt and userId. The user id also goes
                    // in the request path.
                    Map map = Utils.newHashMapFour("magicCode", magicCode, "type", type);
                    map.put("expiryAt", expiryValue);
                    map.put("userId", uId);
                    Call<Map<String, String>> magicLinkStatus = getInstance().getCallbackHolder().apiClient
                            .create(DeepLinkApi.class).getMagicLinkStatus(uId, map);
                    RequestManager.getInstance().enqueue(new RequestWrapper(magicLinkStatus, null, listener,
                            RequestWrapper.RequestType.ERROR_FREE_REQUEST));
                }
            }
        }

    }

    /**
     * Copies the link type, user id and session id at call time and then acts on them 2000 ms
     * later on the main thread.
     */
    public void scheduleDeferredDeeplink() {

        final String type = BranchManager.getInstance().getFirstName();
        final String userId = BranchManager.getInstance().getUserId();
        final String sessionId = BranchManager.getInstance().getSessionId();
        // Nothing is scheduled while isUpdating is set by the challenger show lookup in
        // handleDeepLink, or when the link carries no session id.
        if (!TextUtils.isEmpty(sessionId) && !isUpdating) {

            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;

            Runnable delayedJoin = new Runnable() {
                @Override
                public void run() {
                    // Checks the session id again after the delay, because it may have been
                    // cleared in the meantime. In that case the runnable does nothing.
                    if (!TextUtils.isEmpty(BranchManager.getInstance().getSessionId())) {
                        // refresh the launch pad before joining the show
                        LaunchPadModel.getInstance().refresh(false);
                        // A "gameshows" link joins by the session id that is current now, together
                        // with the captured user id. Any other type goes to handleGameShowDeepLink
                        // with the ids captured when this was scheduled.
                        if ("gameshows".equals(type)) {
                            LaunchPadModel.getInstance().joinAvailableGameShow(BranchManager.getInstance().getSessionId(), userId, false);
                        } else {
                            handleGameShowDeepLink(userId, sessionId);
                        }
                        // Clears the stored link ids after either branch has run.
                        BranchManager.getInstance().clearNameIds(true);
                    }
                }
            };
            mainExecutor.handler.postDelayed(delayedJoin, 2000L);

        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Order matters. The diff fetch and startup task go first, then the login handling, and Branch
     * init runs last. AbTestHelper.enabled is reset here and load is called again in
     * onDiffFetchedFirstTime.
     */
    public void initialize() {
        // This mark and the end mark at the bottom bracket the whole method for the startup timer.
        StartupTimer.getInstance().markEvent(TimingEvent.AppManagerInitStart);
        Logger.log(3, "[@ppMgr][lyf]", "onCreate for this:" + this + ", sInstance:" + instance);
        // The handler is constructed for the work its constructor does. No reference to it is
        // kept.
        new CrashHandler();

        // Passes this object as the diff delegate. The first-fetch callback may come later, after
        // the rest of this method has finished.
        fetchDiff();
        // If user is already logged in then refresh their block list
        if (UserManager.getInstance().getUserModel() != null) {
            BlockManager.getInstance().fetchBlockInfo();
        }
        // The startup task runs at HIGH priority and the cache cleanup task at MEDIUM, both on the
        // shared background pool.
        ThreadManager.getInstance().backgroundPool.submit(new StartupTask(this, Priority.HIGH));
        BaseAudioDevice ad = AudioDeviceManager.getAudioDevice();

        // If the audio device already registered with AudioDeviceManager is a StreamAudioDevice,
        // that same object is reused and audio level stats are turned off. Otherwise a new device
        // is built but is not registered here.
        if (ad != null && ad instanceof StreamAudioDevice) {
            audioDevice = (StreamAudioDevice) ad;
            AppUtils.disableAudioLevelStats();
        } else {
            audioDevice = new StreamAudioDevice(JoyrideApplication.instance);
        }

        ThreadManager.getInstance().backgroundPool.submit(new CacheCleanupTask(this, Priority.MEDIUM));

        /** If there is a user already logged in, **/
        if (UserManager.getInstance().getUserModel() != null) {
            /** Tell session that a user has logged in. **/
            onUserLoggedIn(true, null);
            Logger.log(4, "[@ppMgr]", " user found --> userloggedin called");
        } else {
            /** Set this to true to let Launchpad refresh when it becomes ready. **/
            AppUtils.shouldRefresh = true;
            Logger.log(4, "[@ppMgr]", "no user found --> userloggedin not called");
        }

        // Resets the in-app notification count on every initialize.
        NotificationHandler.getInstance().settings.resetInAppCount();

        // Pairs with the unregister call near the end of cleanup.
        getPresenceHelper().register();
        AbTestHelper.enabled = false;

        // destroy() is called on any previous object in these slots before it is replaced. The slot j is
        // not replaced but set back to null.
        jp.co.cyberagent.android.gpuimage.GPUImageFilter firstFilter = x0.a.a.a.a.y.a.a_4;
        if (firstFilter != null) {
            firstFilter.destroy();
        }
        x0.a.a.a.a.y.a.a_4 = new jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter secondFilter = x0.a.a.a.a.y.a.b_3;
        if (secondFilter != null) {
            secondFilter.destroy();
        }
        x0.a.a.a.a.y.a.b_3 = new jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup();

        // The remaining slots are overwritten without a destroy call, and the three flags below
        // are cleared, so every initialize leaves these static slots in the same state.
        x0.a.a.a.a.y.a.c = new k.a0.a.a();
        x0.a.a.a.a.y.a.d_4 = new jp.co.cyberagent.android.gpuimage.a();
        x0.a.a.a.a.y.a.e = new jp.co.cyberagent.android.gpuimage.a();
        x0.a.a.a.a.y.a.f = new jp.co.cyberagent.android.gpuimage.GPUImageFilter();
        x0.a.a.a.a.y.a.g = new VideoFrameRenderer();
        x0.a.a.a.a.y.a.h = new DiagnosticsCollector();
        x0.a.a.a.a.y.a.i = new jp.co.cyberagent.android.gpuimage.GPUImageFilter();
        jp.co.cyberagent.android.gpuimage.GPUImageFilter extraFilter = x0.a.a.a.a.y.a.j;
        if (extraFilter != null) {
            extraFilter.destroy();
            x0.a.a.a.a.y.a.j = null;
        }
        x0.a.a.a.a.y.a.k_3 = false;
        x0.a.a.a.a.y.a.l = false;
        x0.a.a.a.a.y.a.m = false;

        BranchManager.getInstance().initBranch();

        StartupTimer.getInstance().markEvent(TimingEvent.AppManagerInitEnd);
    }

    /**
     * If no launch pad model exists yet, onUserLoggedIn marks it initialized later, because
     * launchPadStarted is now true.
     */
    public void markStarted() {
        launchPadStarted = true;
        if (LaunchPadModel.hasInstance()) {
            LaunchPadModel.getInstance().markInitialized();
        }
    }

    /**
     * Called after every successful diff, whether it is the first or a later one, and sends all
     * three day events each time.
     */
    public final void sendRetentionEvents() {
        getRetentionTracker().trackEvent(AdjustEventType.DAY_0_RETENTION_EVENT, null);
        getRetentionTracker().trackEvent(AdjustEventType.DAY_1_RETENTION_EVENT, null);
        getRetentionTracker().trackEvent(AdjustEventType.DAY_3_RETENTION_EVENT, null);
    }

    /**
     * Stores the new value and sends it to the server if a user is logged in.
     *
     * @param newUserId
     */
    public void updateUserId(String newUserId) {
        // newUserId must not be null, because equalsIgnoreCase is called on it. A value that
        // differs from the stored one only in letter case counts as unchanged and returns here.
        if (newUserId.equalsIgnoreCase(userId)) {
            return;
        }
        boolean isNewUser = TextUtils.isEmpty(newUserId);
        if (isNewUser) {
            return;
        }

        // The value is kept even when no user is logged in. In that case userIdentified becomes
        // false, so registerDeviceToken may send a token later.
        userId = newUserId;

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null && !TextUtils.isEmpty(userModel.getUserIdAsString())) {
            UserManager.getInstance().sendDeviceToken(userId, null);
            userIdentified = true;
        } else {
            userIdentified = false;
        }
    }

    public void onPause() {
        Logger.log(3, "[@ppMgr]", "onPause for this:" + this + ", sInstance:" + instance);

        // Shows game show notifications when the app leaves the foreground.
        GameShowManager.getInstance().showNotifications();


        if (signalingHelper != null) {
            signalingHelper.currentGame.pause();
        }

        if (videoClient != null) {
            videoClient.appEnterBackground();
        }

        if (presenceClient != null) {
            presenceClient.onPause();
        }

        if (deepLinkHelper != null) {
            // Pairs with deepLinkHelper.resume() in onResume.
            deepLinkHelper.release();
        }

        BiEventManager.getDefaultInstance().setCurrentActivity(AppUtils.getCurrentActivity());

        // Records the pause time. onResume compares it against the app session interval to decide
        // whether a new session has begun.
        sessionTimer.refreshTimestamp();

        //mark scroll view as paused
        if (lobbyHelper != null) {
            LobbyInfiniteScrollView scrollView = lobbyHelper.scrollView;
            if (scrollView != null) {
                scrollView.pauseAutoScroll();
            }
        }

    }

    public void onForeground() {
        // Only a diff that already succeeded is fetched again here. onResume handles the
        // NeedToCallDiff status, so each status triggers a fetch from just one of the two methods.
        if (DiffService.getInstance().getStatus() == DiffService.DiffServiceStatus.DiffSucceeded) {
            DiffService.getInstance().getDiffData(this);
        }
        Logger.log(4, "AppManager", "Lifecycle:App came into foreground!");
    }

    /**
     * Pauses only the presence client, without the rest of onPause.
     */
    public void pausePresence() {
        if (presenceClient != null) {
            presenceClient.onPause();
        }
    }


    public AchievementsState getTrackingHelper() {
        if (trackingHelper == null) {
            trackingHelper = new AchievementsState();
        }
        return trackingHelper;
    }

    public void onResume() {

        Logger.log(3, "[@ppMgr][lyf]", "onResume for this:" + this + ", sInstance:" + instance);

        // Clearing the flag lets a later cleanup run its full teardown again.
        isPaused = false;

        if (deepLinkHelper != null) {
            deepLinkHelper.resume();
        }

        BaseVoiceRecognition voiceRecognition = BaseVoiceRecognition.instance;
        if (voiceRecognition != null) {
            NewGoogleVoiceRecognition recognition = (NewGoogleVoiceRecognition) voiceRecognition;
        }

        if (signalingHelper != null) {
            signalingHelper.currentGame.resume();
        }
        GameShowManager.getInstance().clearLocalShows();

        NotificationHandler.getInstance().syncNotificationPermission();

        // Passing null makes handleLaunchStatus use LaunchPadModel.getInstance() when it needs a
        // model. It throws if the status ordinal is above 5.
        handleLaunchStatus((LaunchPadModel) null);

        if (presenceClient != null) {
            presenceClient.onResume("ONRESUME_APPMANAGER");
        }

        if (DiffService.getInstance().getStatus() == DiffService.DiffServiceStatus.NeedToCallDiff) {
            DiffService.getInstance().getDiffData(this);
        }

        // Sends again the requests that are still waiting in RequestManager.
        RequestManager.getInstance().resendPending(false);

        if (videoClient != null) {
            videoClient.appEnterForeground();
        }


        // The invite syncer uploads only when the BI manager reports the resume as counted.
        if (BiEventManager.getDefaultInstance().onAppResumed()) {
            InviteManager.getInstance().syncer.upload();

        }

        if (LaunchPadModel.hasInstance()) {
            LaunchPadModel.getInstance().updateSessionView();
        }

        // Unlike onPause, this creates the lobby holder if it is missing before checking whether
        // the lobby is enabled.
        LobbyContentHolder lobbyHelper = getLobbyHelper();
        if (lobbyHelper.isLobbyEnabled()) {
            lobbyHelper.repository.fetchLobbyContents();
        }

        CachedTimestamp timer = sessionTimer;
        // A timestamp of 0 means no pause has been recorded, so no event is sent. With an interval
        // of 1800, a timestamp of 1000 and an elapsed value of 2900 give 1900, which is more than
        // 1800, so AppSessionChanged is posted. An elapsed value of 2800 gives exactly 1800 and
        // posts nothing.
        if (timer.timestamp != 0L && (ElapsedTimeClock.getInstance().getElapsedSeconds() - timer.timestamp) > AppParamModel.getInstance().getAppSessionInterval()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new Notification.AppSessionChanged());
        }
        // Resume lobby scrollview animation
        LobbyInfiniteScrollView scrollView = getLobbyHelper().scrollView;
        if (scrollView != null) {
            scrollView.resumeAutoScroll();
        }

    }


    /**
     * getEventTracker and getAdjustEventTracker return this same lazily built tracker.
     */
    public AdjustEventTracker getRetentionTracker() {
        if (retentionTracker == null) {
            retentionTracker = new AdjustEventTracker();
        }
        return retentionTracker;
    }

    public void fetchDiff() {
        DiffService.getInstance().getDiffData(this);
    }

    public AdsManager getSessionHelper() {

        if (sessionHelper == null) {
            sessionHelper = new AdsManager();
        }
        return sessionHelper;
    }

    /**
     * Needs a logged-in user, a non-empty id and the auto friend request setting. Ids that are not
     * numeric, or are zero or less, are ignored.
     */
    public final void handleDeepLinkFriendRequest() {
        String uId = BranchManager.getInstance().getUserId();
        if (UserManager.getInstance().getUserModel() != null && !TextUtils.isEmpty(uId)
                && AppParamModel.getInstance().isDeepLinkAutoFriendReqEnabled()) {
            // "42" sends a request for id 42. "0", "-5" or text that does not parse to a positive
            // number sends nothing.
            long l = AppUtils.parseLongOrDefault(uId);
            if (l > 0L) {
                // The request carries the source value "deep_link".
                ArrayMap c = Utils.newArrayMapTwo("source", "deep_link");
                FriendActionManager.getInstance().sendFriendRequestById(Long.valueOf(l), c);
            }
        }
    }

    /**
     * getApiClient and getNetworkClient return this same RetrofitProvider. Its apiClient and
     * gameShowClient fields build the API interfaces used below.
     */
    public RetrofitProvider getCallbackHolder() {
        return callbackHolder;
    }

    public RetrofitProvider getApiClient() {
        return callbackHolder;
    }

    public RetrofitProvider getNetworkClient() {
        return callbackHolder;
    }

    public AuditionManager getAuditionManager() {
        return getStorageHelper();
    }

    public AuditionManager getAppComponent() {
        return getStorageHelper();
    }

    public ChatManager getChatManager() {
        return getChatStore();
    }

    public SessionStateHandler getSessionManager() {
        return deepLinkHelper;
    }

    public SessionStateHandler getRoomManager() {
        return deepLinkHelper;
    }

    /**
     * Reads the session state from the same handler that is returned by getSessionManager and
     * getRoomManager.
     */
    public SessionStateModel getCurrentSession() {
        return deepLinkHelper.getSessionState();
    }

    /**
     * Changes only BiEventManager: it marks a new app start, logs a load init with "none" and sets
     * the notification id to "-1".
     */
    public final void resetDeepLinkState() {
        BiEventManager.getDefaultInstance().markAppStartTime();
        BiEventManager.getDefaultInstance().logAppLoadInit("none");
        BiEventManager.getDefaultInstance().notificationId = "-1";
    }

    public UnityManager getUnityManager() {
        return unityManager;
    }

    public PendingRequestQueue getEventLog() {
        return eventLog;
    }

    /**
     * getAuditionManager and getAppComponent both go through this getter.
     */
    public AuditionManager getStorageHelper() {
        if (storageHelper == null) {
            storageHelper = new AuditionManager();
        }
        return storageHelper;
    }

    public BattleManager getLogger() {

        if (mediaClient == null) {
            mediaClient = new BattleManager();
        }
        return mediaClient;
    }

    public TournamentManager getGameStateHelper() {

        if (gameStateHelper == null) {
            gameStateHelper = new TournamentManager();
        }
        return gameStateHelper;
    }

    public ICacheHandler getCacheHandler() {
        return cacheHandler;
    }

    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {

        String logDeeplink = "Got Deeplink: " + deeplink;
        BranchManager.getInstance().handleLinkData(BranchUniversalObject.getReferredBranchUniversalObject());
        handleDeepLink(LaunchPadModel.getInstance(), false);
        return true;

    }

    /**
     * cleanup sets chatStore to null, so the next call here builds a new ChatManager.
     */
    public ChatManager getChatStore() {
        if (chatStore == null) {
            chatStore = new ChatManager();
        }
        return chatStore;
    }

    /**
     * Null until onUserLoggedIn, which points it at the same PubNubClient as presenceClient.
     */
    public IChatPubSubService getChatPubSubService() {
        return chatPubSubService;
    }

    public ContestFlowController getContestFlowController() {
        if (contestFlowController == null) {
            contestFlowController = new ContestFlowController();
        }
        return contestFlowController;
    }

    public ContestFlowController getMatchDataHelper() {
        return getContestFlowController();
    }

    public ProductManager getProductsManager() {
        return getDiscoveryHelper();
    }

    public ProductManager getProductManager() {
        return getDiscoveryHelper();
    }

    public WalletDeductionController getWalletManager() {
        return getMediaHelper();
    }

    public AdjustEventTracker getEventTracker() {
        return getRetentionTracker();
    }

    public AdjustEventTracker getAdjustEventTracker() {
        return getRetentionTracker();
    }

    public NotificationHandler getPushNotificationManager() {
        return NotificationHandler.getInstance();
    }

    public IPresenceClient getChatGroupHelper() {
        return presenceClient;
    }

    public IPresenceClient getPubSubManager() {
        return presenceClient;
    }

    public CollectablesManager getCollectablesStoreHelper() {

        if (eventHelper == null) {
            eventHelper = new CollectablesManager();
        }
        return eventHelper;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
        Logger.log(4, "[Joyride][Adjust]", "attribution = " +
                adjustAttribution + " network=" + adjustAttribution.network + " campaign=" +
                adjustAttribution.campaign + " adgroup=" + adjustAttribution.adgroup +
                " trackerToken=" + adjustAttribution.trackerToken +
                " trackerName=" + adjustAttribution.trackerName);
        AttributionManager attributionManager = AttributionManager.getInstance();
        String network = attributionManager.getNetwork();
        String newNetwork = adjustAttribution.network;
        // The first attribution that has a network is stored, and later ones are only logged. The
        // tracker token is saved with -1L as its expiry argument.
        if (network == null && newNetwork != null) {
            attributionManager.setNetwork(newNetwork);
            attributionManager.setCampaign(adjustAttribution.campaign);
            PreferenceStore.putStringWithExpiry("attrTracker", adjustAttribution.trackerToken, -1L);
            attributionManager.setCreative(adjustAttribution.creative);
            attributionManager.setAdgroup(adjustAttribution.adgroup);
        }
    }

    @Override
    public void onDiffFailed() {
        Logger.log(4, "[Content]", "initialization failed");
    }

    @Override
    public void onDiffFetchedFirstTime(long diffTime) {
        // Runs on the first successful diff. It loads the A/B tests that initialize disabled,
        // marks the Branch session started, starts BI with the environment name and the current
        // user, sends the retention events and starts pre-downloading.
        AbTestHelper.load();
        String test = "onDiffFetchedFirstTime" + this;
        Logger.log(4, "[Content]", "initialization");
        BranchManager.getInstance().markSessionStarted();
        BiEventManager.getDefaultInstance().init(AppEnvironment.instance.envType.getName(), JoyrideApplication.instance);
        UserModel userModel = UserManager.getInstance().getUserModel();
        BiEventManager.getDefaultInstance().startSession(userModel);
        sendRetentionEvents();
        AppManager.getInstance().getStoreHelper().start();

    }

    @Override
    public void onDiffFetchedLater() {
        String test = "onDiffFetchedLater" + this;
        BiEventManager.getDefaultInstance().startSession(UserManager.getInstance().getUserModel());
        BranchManager.getInstance().markSessionStarted();
        sendRetentionEvents();
    }

    public ShareDispatcher getDiscoveryHelperInstance() {

        if (shareDispatcher == null) {
            shareDispatcher = new ShareDispatcher();
        }
        return shareDispatcher;
    }

    /**
     * Null until initialize has run.
     */
    public StreamAudioDevice getAudioDevice() {

        return audioDevice;
    }

    public DataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    public DiffCache getStoreDataHelper() {

        if (cacheHelper == null) {
            cacheHelper = new DiffCache();
        }
        return cacheHelper;

    }

    public int getBroadcasterIndex() {

        return broadcasterIndex;
    }

    public IFriendHelper getFriendHelperInstanceCompat() {
        return FriendManager.getInstance();
    }

    /**
     * Once this has created the game manager, onPause and onResume pause and resume its current
     * game.
     */
    public GameManager getSignalingHelper() {

        if (signalingHelper == null) {
            signalingHelper = new GameManager();
        }
        return signalingHelper;
    }

    public IMessagingClient getChatMessagingClient() {
        return chatMessagingClient;
    }

    /**
     * The field is already set where it is declared, so the null check matters only if something
     * assigns null to it.
     */
    public SocialGameShowTracker getPresenceHelper() {

        if (presenceHelper == null) {
            presenceHelper = new SocialGameShowTracker();
        }
        return presenceHelper;

    }

    public BattleLsClient getRoomHelperInstance() {

        if (lsClient == null) {
            lsClient = new BattleLsClient();
        }
        return lsClient;
    }

    /**
     * Null until onUserLoggedIn creates it.
     */
    public Tournaments getTournaments() {

        return tournaments;
    }

    public void registerDeviceToken(Context context, UserModel userModel) {
        // Returns at once after a successful registration.
        if (userIdentified) {
            return;
        }
        // Tries the FCM token first and falls back to the Firebase instance id. The field is
        // overwritten even if the method then returns because there is no user model, and
        // userIdentified stays false, so a later call tries again.
        userId = NotificationListenerService.getFcmDeviceToken(context);
        if (TextUtils.isEmpty(userId)) {
            userId = FirebaseInstanceId.p().c();
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (userModel == null) {
            return;
        }
        UserManager.getInstance().sendDeviceToken(userId, null);
        userIdentified = true;
    }

    /**
     * Synchronized, and guarded by userLoggedIn, so the setup runs once. If there is no user model
     * yet it returns without setting the flag, and a later call can finish the setup.
     */
    public synchronized void onUserLoggedIn(boolean fromStartup, LaunchPadModel launchPadModel) {
        if (userLoggedIn) {
            return;
        }
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }
        userLoggedIn = true;
        Branch.getInstance().setIdentity(userModel.getUserIdAsString());
        if (launchPadModel == null) {
            launchPadModel = LaunchPadModel.getInstance();
        }
        // The model is marked initialized only if markStarted already ran. Otherwise markStarted
        // does the marking itself.
        if (launchPadStarted && launchPadModel != null) {
            launchPadModel.markInitialized();
        }
        // A single PubNubClient serves as both the presence client and the chat pub/sub service.
        PubNubClient pubNubClient = new PubNubClient(userModel.getUserId(), launchPadModel);
        presenceClient = pubNubClient;
        chatPubSubService = pubNubClient;
        launchPadModel.setPresenceClient(presenceClient);
        presenceClient.setUpMessageListener(new PubnubMessageListener());
        // presenceClient is now set, so handleDeepLink gets past its null check. With coldLaunch
        // true it handles only magic links and then returns.
        handleDeepLink(launchPadModel, true);
        FriendManager.getInstance().setDelegate(GardaLixManager.getInstance());
        FriendManager.getInstance().setDelegate(launchPadModel);
        // This always replaces any video client that getVideoClient created earlier.
        videoClient = new OpenTokVideoClient();
        messagingClient = getMessagingClient();
        tournaments = new Tournaments();
        BiEventManager.getDefaultInstance().updateUserNewFlag(userModel);
        JoyrideUtils.identifyUser(userModel.getUserIdAsString(), userModel.getUserName(), null,
                userModel.getUserDigitsId(), userModel.getPhone());
        // On the startup path from initialize this is skipped. Launch status is then handled by
        // later calls such as the one in onResume.
        if (!fromStartup) {
            handleLaunchStatus(launchPadModel);
        }
        // Guest users skip the registered-user setup.
        if (!userModel.isGuestUser()) {
            RegisteredUserInitializer.getInstance().initialize(JoyrideApplication.instance);
        }
    }

    public void onBackground() {
        PartyRoomManager.getInstance().pendingFetch = true;
        LaunchPadModel launchPadModel = LaunchPadModel.instance;
        if (launchPadModel != null) {
            launchPadModel.onAppBackground();
        }
        NotificationInbox inbox = NotificationHandler.getInstance().inbox;
        // Empties the inbox and drops its current and pending entries whenever the app goes to the
        // background.
        inbox.notifications.clear();
        inbox.current = null;
        inbox.pending = null;
        BiEventManager.getDefaultInstance().onAppPaused();
        Logger.log(4, "AppManager", "Lifecycle:App entered background!");
    }

    public final void handleLaunchStatus(LaunchPadModel launchPadModel) {
        Logger.log(4, "[@ppMgr]", "self.launchPadStatus: " + launchPadStatus);
        // The first three states only fetch friends; the next ones also refresh the launch pad
        int ordinal = launchPadStatus.ordinal();
        // Ordinals 0 to 2 only fetch friends, for a logged-in user. Ordinals 3 and 4 refresh the
        // launch pad and then run checkAndRefresh. Ordinal 5 also fetches friends before doing the
        // same. For example, ordinal 4 refreshes the launch pad and, if a user is logged in, calls
        // checkAndRefresh.
        if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
            if (ordinal != 3 && ordinal != 4) {
                if (ordinal != 5) {
                    // Any ordinal above 5 throws, so a new ContactsSyncState value needs a branch
                    // here.
                    throw new RuntimeException("Launchpad status not handled");
                }
                if (UserManager.getInstance().getUserModel() != null) {
                    FriendManager.getInstance().getFriends();
                }
            }
            (launchPadModel == null ? LaunchPadModel.getInstance() : launchPadModel).refreshLaunchPad();
            Logger.log(4, "[@ppMgr]", "lpStatus not among start or uploaded to server");
            if (UserManager.getInstance().getUserModel() != null) {
                FriendManager.getInstance().checkAndRefresh();
            }
        } else if (UserManager.getInstance().getUserModel() != null) {
            FriendManager.getInstance().getFriends();
        }
    }

    public void setMuted(boolean mute) {
        // videoClient must already be set, by getVideoClient or onUserLoggedIn, because it is not
        // checked for null here.
        videoClient.setMuted(mute);
    }


    public void setMessagingClient(IMessagingClient chatMessagingClient) {
        // Sets chatMessagingClient. The messagingClient field is left unchanged.
        this.chatMessagingClient = chatMessagingClient;
    }

    public void cleanup() {
        // The session length is logged before the guard below, so it is logged on every call,
        // including repeated ones that then return early.
        BiEventManager.getDefaultInstance().logSessionLength("", "", SessionEndReason.EXIT);

        Logger.log(3, "[@ppMgr][lyf]", "cleanup for this:" + this + ", sInstance:" + instance);
        synchronized (this) {

            // Only the first cleanup after a resume goes on. Later calls return until onResume
            // clears isPaused.
            if (isPaused) {
                return;
            }

            isPaused = true;
        }

        // If we were in the middle of a gshow
        if (deepLinkHelper != null && !deepLinkHelper.getSessionState().isAlone()) {
            BiEventManager.getDefaultInstance().logSessionChange(deepLinkHelper.getSessionState(), null, "1", null);
        }

        BiEventManager.getDefaultInstance().flushPendingRequests();

        if (videoClient != null) {
            // The client is cleaned up first, and then its call records are flushed with true.
            videoClient.cleanup();
            videoClient.getParticipantCallRecordHelper().flushRecords(true);
        }

        if (presenceClient != null) {
            presenceClient.onCleanUp();
        }

        if (VideoChannelClient.instance != null) {
            VideoChannelClient.instance = null;
        }

        if (deepLinkHelper != null) {
            deepLinkHelper.cleanup();
        }

        LaunchPadModel launchPadModel = LaunchPadModel.instance;
        if (launchPadModel != null) {
            launchPadModel.clearCurrentGameShow();
        }

        // Tears down the voice recognizer: it stops recording, cancels the token task, removes the
        // pending retry from the shared main handler and clears that handler.
        if (BaseVoiceRecognition.instance != null) {
            NewGoogleVoiceRecognition instance = (NewGoogleVoiceRecognition) BaseVoiceRecognition.getInstance();
            instance.stopRecording();
            if (instance.accessTokenTask != null) {
                instance.accessTokenTask.cancel(true);
            }
            Handler mainHandler = NewGoogleVoiceRecognition.mainHandler;
            if (mainHandler != null) {
                Runnable retryRunnable = instance.retryRunnable;
                if (retryRunnable != null) {
                    mainHandler.removeCallbacks(retryRunnable);
                }
            }
            NewGoogleVoiceRecognition.mainHandler = null;
            io.grpc.stub.AbstractStub speechClient = instance.speechClient;
            if (speechClient != null) {
                ManagedChannel update = (ManagedChannel) speechClient.channel;
                if (update != null && !update.isShutdown()) {
                    try {
                        // Shuts down the speech gRPC channel and blocks this thread for up to 5
                        // seconds while it terminates. An interrupt is ignored.
                        update.shutdown().awaitTermination(5L, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {

                    }
                }
                // The client reference is dropped even when termination was interrupted.
                instance.speechClient = null;
            }

            instance.pendingStart = false;
        }

        getPresenceHelper().unregister();

        // Disconnects from the chat channel, clears the chat services and drops chatStore, so
        // getChatStore builds a new manager next time.
        ChatManager chatManager = chatStore;
        if (chatManager != null) {
            IChatPubSubService pubSubService = chatManager.pubSubService;
            if (pubSubService != null) {
                pubSubService.disconnectFromChatMessageChannel();
            }
            chatManager.archiveService = null;
            chatManager.topicCache = null;
            chatStore = null;
        }
    }

    public void setLaunchPadStatus(ContactsSyncState state) {

        this.launchPadStatus = state;
    }

    /**
     * Initialize Adjust
     *
     * @param kiwiDeviceId
     */
    public void initAdjust(long kiwiDeviceId) {
        // A device id of zero or less is not sent as a session callback parameter.
        if (kiwiDeviceId > 0L) {
            Adjust.addSessionCallbackParameter("kiwiDeviceId", "" + kiwiDeviceId);
        }
        String environment = "sandbox";
        // Only the Prod and Prod2 environments use "production" with WARN logging. Every other
        // environment uses "sandbox" with VERBOSE logging.
        if (ServerEnvironment.Prod == AppEnvironment.instance.envType || ServerEnvironment.Prod2 == AppEnvironment.instance.envType) {
            environment = "production";
        }
        AdjustConfig config = new AdjustConfig(JoyrideApplication.instance, "YOUR_ADJUST_APP_TOKEN", environment);

        if (!environment.equalsIgnoreCase("production")) {
            config.setLogLevel(LogLevel.VERBOSE);
        } else {
            config.setLogLevel(LogLevel.WARN);
        }
        // Registers this object for attribution and deeplink callbacks before Adjust.onCreate is
        // called.
        config.setOnAttributionChangedListener(this);
        config.setOnDeeplinkResponseListener(this);
        Adjust.onCreate(config);
        Adjust.onResume();

        // The ad id arrives asynchronously and is cached under "adId".
        Adjust.getGoogleAdId(JoyrideApplication.instance, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                Logger.log(4, "[Joyride][Adjust]", " GoogleAdId : " + googleAdId);
                JoyrideUtils.setCacheValue("adId", googleAdId);
            }
        });
    }

    public void handleDeepLink(LaunchPadModel lpm, boolean coldLaunch) {
        String type1 = BranchManager.getInstance().getFirstName();
        String sessionId1 = BranchManager.getInstance().getSessionId();
        // A challenger show link stores its session id in preferences whether or not a user is
        // logged in.
        if (InviteTrigger.ChallengerInfluencerShow.getInviteTriggerAsString().equals(type1) && !TextUtils.isEmpty(sessionId1)) {
            PreferenceStore.putStringAndSync("deeplinkChallengerShowSessionId", BranchManager.getInstance().getSessionId(), false);
        }


        String type = BranchManager.getInstance().getFirstName();
        String sessionIdValue = BranchManager.getInstance().getSessionId();

        // Only for a logged-in user is the show looked up on the server. isUpdating is set first,
        // which blocks scheduleDeferredDeeplink while the request is pending.
        if (InviteTrigger.ChallengerInfluencerShow.getInviteTriggerAsString().equals(type) && AuthenticationManagerImpl.isUserLoggedIn() && !TextUtils.isEmpty(sessionIdValue)) {
            isUpdating = true;
            GameShowInfoListener listener = new GameShowInfoListener(this, lpm);
            UserModel model = UserManager.getInstance().getUserModel();
            if (model != null) {
                String uId = model.getUserIdAsString();
                Call<GameShowInfo> request = AppManager.getInstance().getCallbackHolder().gameShowClient
                        .create(GameShowApi.class).getDeepLinkShow(uId, sessionIdValue);
                RequestManager.getInstance().enqueue(new RequestWrapper(request, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            }
        }

        // Before login there is no presence client, so processing stops after the challenger
        // handling.
        if (presenceClient == null) {
            return;
        }

        // A cold launch acts only on magic links. The other types are left for a later warm call.
        if (coldLaunch) {
            if ("magicLink".equals(type1)) {
                handleMagicLink();
            }
            return;
        }

        String referralId = BranchManager.getInstance().getParam("rId");

        // Subscribe as soon as possible
        if (!TextUtils.isEmpty(referralId)) {
            // A link with an "rId" parameter subscribes the user to a party room, with
            // qualification key DEEPLINK and the referral id as its value.
            IResponseListener<PartyRoomDiffDataModel> listener = PartyRoomManager.createDiffListener((ICompletionHandler) null);
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (!TextUtils.isEmpty(userModel.getUserIdAsString())) {
                ArrayMap map = Utils.newArrayMapFour("qualificationKey", "DEEPLINK",
                        "qualificationValue", referralId);
                Call<PartyRoomDiffDataModel> check = AppManager.getInstance().getCallbackHolder().apiClient
                        .create(PartyRoomApi.class).subscribe(userModel.getUserIdAsString(), map);
                RequestManager.getInstance().enqueue(new RequestWrapper(check, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            }
            // The referral id is cleared after the request is queued, and also when the user id is
            // empty and nothing was sent.
            BranchManager.getInstance().clearReferralId(true);
        }
        handleDeepLinkAction(lpm);
    }

    public void handleDeepLinkAction(LaunchPadModel launchPadModel) {

        // Before the first-user experience is finished, the link ids are cleared before the type
        // is read below, so the branches that follow see the cleared state.
        if (!FueManager.getInstance().isFinished()) {
            BranchManager.getInstance().clearNameIds(true);
        }
        String type = BranchManager.getInstance().getFirstName();
        Activity currentActivity = AppUtils.getCurrentActivity();
        // launchPadModel must not be null, because its game show groups are read here.
        Map<String, GameShowUserGroup> gameShowUserGroups = launchPadModel.getGameShowGroups();
        if (currentActivity != null) {
            currentActivity.getLocalClassName();
        }

        //Add friend to friends localy
        if (!TextUtils.isEmpty(type) && "invite".equals(type)) {
            final UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null && !TextUtils.isEmpty(userModel.getUserName())) {
                BranchManager.getInstance().clearNameIds(true);
                handleDeepLinkFriendRequest();
                String uId = BranchManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(uId)) {
                    long id = AppUtils.parseIntOrMinusOne(uId);
                    ProfileRepository.companion.fetchProfile(id);
                }
            }
        }

        if (!TextUtils.isEmpty(type) && type.equals("privateGames")) {
            // The parameter keys here include the braces exactly as written.
            String roomId = BranchManager.getInstance().getParam("{room_id}");
            String gameId = BranchManager.getInstance().getParam("{game_genre}");
            BattleJoinViewModel battleJoinViewModel = new BattleJoinViewModel();
            PlaygroundGame gameModel = AppManager.getInstance().getGameHelper().getGarreVo(gameId);
            // A battle starts only if the genre id matches a known game and a current activity
            // exists. That activity is cast to AppCompatActivity.
            if (gameModel != null) {
                AppCompatActivity activity = (AppCompatActivity) ((JoyrideApplication) JoyrideApplication.instance.getApplicationContext()).getCurrentActivity();
                if (activity != null) {
                    battleJoinViewModel.startBattle(activity, gameModel, GameMode.PRIVATE_GAME, GameEntryPoint.PRIVATE_GAME, roomId);
                }
            }
        }

        // The actions below run only when the app has started, the launch pad screen is in front
        // and at least one game show group exists.
        if (!TextUtils.isEmpty(type) && AppUtils.isAppStarted() && currentActivity != null && currentActivity instanceof LaunchPadActivity
                && gameShowUserGroups != null && gameShowUserGroups.size() > 0) {
            switch (type) {
                case "gameshows":
                case "InviteTriggerChallengerInfluencerShow":
                    handleDeepLinkFriendRequest();
                    scheduleDeferredDeeplink();
                    break;
                case "direct":
                    String productId = BranchManager.getInstance().getParam("pName");
                    // A "direct" link with a pName starts the purchase flow with -1L and the
                    // "deeplink" source, but only while the flag is off.
                    if (!TextUtils.isEmpty(productId) && !Utils.isAppManagerFlag()) {
                        AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "deeplink");
                    }
                    break;
                case "magicLink":
                    handleMagicLink();
                    break;
                default:
                    break;
            }
        }


    }

    public final void handleGameShowDeepLink(String userId, String sessionId) {
        try {
            // For example, a userId of "0" joins by the current Branch session. A userId of "77"
            // with a sessionId of "12" joins show 12 if it is live, otherwise the live show of
            // challenger 77, and otherwise fetches profile 77.
            int broadCasterId = Integer.parseInt(userId);
            if (broadCasterId < 1) {
                LaunchPadModel.getInstance().joinAvailableGameShow(BranchManager.getInstance().getSessionId(), null, false);
            } else {
                // The session id is parsed only when the broadcaster id is 1 or more, so a
                // non-numeric session id is accepted when the user id is below 1.
                int showId = Integer.parseInt(sessionId);
                GameShowInfo info = GameShowManager.getInstance().findShowById((long) showId);
                // join if showId and live
                if (info != null && info.isCurrentlyLive()) {
                    LaunchPadModel.getInstance().joinAvailableGameShow(info.getSessionId(), null, false);
                } else {
                    long challengerId = broadCasterId;
                    GameShowInfo challengerInfo = GameShowManager.getInstance().findShowByChallenger(challengerId);
                    // join if show by broadcaster id and live
                    if (challengerInfo != null && challengerInfo.isCurrentlyLive()) {
                        LaunchPadModel.getInstance().joinAvailableGameShow(challengerInfo.getSessionId(), null, false);
                    } else {
                        ProfileRepository.companion.fetchProfile(challengerId);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric id is only logged, and nothing is joined.
            Logger.logMessage(e + "Exception while parsing broadcasterId: " + userId + " Or sessionId: " + sessionId);
        }
    }

    public void spinCollectible(String eventId) {
        // -1L means that no product id is given.
        spinCollectible(eventId, -1L);
    }

    public void spinCollectible(String eventId, long productId) {
        // With 3 keys and a cost of 5, the purchase flow starts, and its result is passed into the
        // click params. With 5 keys, the generation dialog opens if there is a current store, and
        // otherwise nothing happens.
        if (UserManager.getInstance().getUserModel().getKeyCount() < getCollectablesStoreHelper().getGenerationKeyCost()) {
            AppUtils.buildClickParams(eventId, "collectible_spin", productId,
                    getInstance().getDiscoveryHelper().startPurchaseFlow(productId, "launchpad_view"), eventId, null, 1);
        } else {
            CollectablesManager cm = getCollectablesStoreHelper();
            CollectablesStore store = cm.getCurrentStore();
            if (store != null) {
                cm.analytics.trackGenerationClick(eventId, "collectible_spin", eventId, store);
                cm.generator.showGenerationDialog(store.getGenerationParam(), eventId, store.getEventId(), productId);
            }
        }
    }

    public void setBroadcasterId(int broadcasterId) {
        this.broadcasterIndex = broadcasterId;
    }

    public app.opentok.publish.PublishController getVisibilityController() {
        return app.opentok.publish.PublishController.getInstance();
    }

    // The launchpad screen is gone: the model no longer holds it.
    public void onLaunchpadDestroyed() {
        LaunchPadModel.deactivate();
    }

    /**
     * The Foreground tracker is kept in its own static field, which is created on the first call.
     */
    public com.draviria.joyride.tinydancer.Foreground getForegroundTracker() {
        if (com.draviria.joyride.tinydancer.Foreground.instance == null) {
            com.draviria.joyride.tinydancer.Foreground.instance = new com.draviria.joyride.tinydancer.Foreground();
        }
        return com.draviria.joyride.tinydancer.Foreground.instance;
    }

    public void setInitialized(boolean value) {
        // initialize never sets this flag. Only this setter changes it.
        isInitialized = value;
    }
}

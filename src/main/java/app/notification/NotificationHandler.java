/*
 * Serves as the central entry point for notifications: a lazily created singleton that owns the
 * sender, store, friend router, pre-scheduled parser and related helpers, and forwards most calls
 * to them. handleDeeplink reads stored notification data by id and checks that it may be opened
 * for the requested category. It then tries the friend, game-show, contest, pre-scheduled and chat
 * handlers in turn until one reports the data handled, clears pending data and logs the click.
 * displayInAppNotification decides whether a local notification may show, builds its view through
 * InAppNotificationBuilder, picks an image, and attaches the view to a top snackbar under the
 * launchpad view tree. syncNotificationPermission uploads the notification permission state only
 * when it differs from the last stored value.
 */
package app.notification;

import android.util.Log;
import app.notification.inbox.NotificationInbox;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.androidadvance.topsnackbar.TSnackbar;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.PushNotificationDetail;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.PushNotificationsApi;
import com.draviria.joyride.remote.UsersApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.crash.CrashHandler;
import app.launchpad.LaunchPadModel;
import app.launchpad2.HomeTab;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.notification.model.ChatCategory;
import app.notification.model.DisplayDecision;
import app.notification.model.ScheduleStatus;
import app.notification.types.BaseInAppNotification;
import app.notification2.FriendNotificationHandler;
import app.notification2.LocalNotificationHelper;
import app.notification2.NotificationBiReporter;
import app.notification2.NotificationStore;
import app.notification2.PartyroomInAppCounter;
import app.notification2.PreScheduleNotifier;
import app.notification2.PushNotificationSender;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;

import retrofit2.Call;

public class NotificationHandler {

    // Singleton instance
    public static volatile NotificationHandler instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static NotificationHandler getInstance() {
        if (instance == null) {
            synchronized (NotificationHandler.class) {
                if (instance == null) {
                    instance = new NotificationHandler();
                }
            }
        }

        return instance;
    }

    /**
     * Builds each collaborator once; the router is given the same store instance that
     * getPendingData and loadPendingData use here.
     */
    public NotificationHandler() {
        sender = new PushNotificationSender();
        settings= new PartyroomInAppCounter();
        store = new NotificationStore();
        router = new FriendNotificationHandler(store);
        factory = new LocalNotificationHelper();
        parser = new PreScheduleNotifier();
        notificationCache = new NotificationBiReporter();
    }

    public PushNotificationSender sender;

    public PartyroomInAppCounter settings;

    public NotificationStore store;

    public FriendNotificationHandler router;

    public LocalNotificationHelper factory;

    public PreScheduleNotifier parser;

    public NotificationBiReporter notificationCache;

    public NotificationInbox inbox = new NotificationInbox();

    /***********************BEGIN PUSH NOTIFICATION SENDER*************************/

    public void sendEvent(String eventName, List<String> blockedTo, String fromUserName, String fromUserImage, Map metaInfo) {
        sender.sendPush2(eventName, blockedTo, fromUserName, fromUserImage, metaInfo);
    }

    /***********************END PUSH NOTIFICATION SENDER*************************/
    /***********************BEGIN NOTIFICATION DATA STORE*********************/
    public Map getPendingData() {
        // Pending data is the entry that loadPendingData copied from the store; handleDeeplink
        // sets the router store's fallbackData to null once a notification is handled.
        return store.fallbackData;
    }

    public Map<String, String> getDeeplinkCache(){
        return store.lastData;
    }
    /***********************END NOTIFICATION DATA STORE*********************/
    /***********************BEGIN FRIEND NOTIFICATION HANDLER*********************/

    public boolean handleDeeplink(ChatCategory dest, LaunchPadActivity root, boolean allowed, String id) {
        // Returns true only when one of the handlers took the notification. Missing data, an open
        // that is not allowed, or a type outside the category all return false with no side
        // effects.
        boolean success = false, handled = false;
        // The data is looked up by notification id in the router's store; no entry means there is
        // nothing to open.
        Map<String, String> meta = router.store.getNotificationData(id);

        if (meta == null) {
            // no stored data for this notification id, ignored
        } else if (Boolean.parseBoolean(meta.get("fromSystemNotification")) || allowed) {
            // This branch is reached only when fromSystemNotification parses as true (a missing
            // value or any other text counts as false) or when the caller passes allowed.
            String type = meta.get("type");
            // Category filter: Friends accepts only types the helper marks non-displayable;
            // Generic accepts game-show, contest-reward, pre-scheduled and chat types; any other
            // category, such as All, accepts every type.
            if (dest == ChatCategory.Friends ? JoyrideUtils.isNonDisplayableNotification(type)
                    : dest != ChatCategory.Generic || JoyrideUtils.isGameShowNotificationType(type)
                    || JoyrideUtils.isContestsRewardedType(type) || JoyrideUtils.isPreScheduledNotification(type)
                    || JoyrideUtils.isChatMessageType(type)) {
                Map<String, String> metadata = JoyrideUtils.buildNotificationPayload(meta);
                // The logged click carries whether the caller passed allowed, as 1 or 0, whatever
                // the fromSystemNotification value was.
                metadata.put("interactive_flag", allowed ? "1" : "0");
                if (dest == ChatCategory.Friends) {
                    // For a HI notification that has a sender id and a signed-in user, the
                    // engagement is uploaded with no callbacks before routing. A missing sender id
                    // or user skips only the upload, not the routing.
                    if ("HI".equals(metadata.get("type"))) {
                        // report the engagement with the sender of a "HI"
                        PushNotificationDetail detail = new PushNotificationDetail();
                        String fromUserId = metadata.get("fromUserId");
                        if (!TextUtils.isEmpty(fromUserId)) {
                            detail.fromUserId = Long.valueOf(fromUserId);
                            detail.type = metadata.get("type");
                            String subType = metadata.get("subType");
                            if (subType != null) {
                                detail.subType = subType;
                            }
                            UserModel userModel = UserManager.getInstance().getUserModel();
                            if (userModel != null) {
                                long userId = userModel.getUserId();
                                Call<Void> call = AppManager.getInstance().getCallbackHolder().apiRetrofit.create(UsersApi.class)
                                        .uploadEngaged(userId, detail);
                                RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
                            }
                        }
                    }
                    // Friends always goes through the friend router, and its result alone decides
                    // handled.
                    handled = router.handleFriendNotification(root, meta);
                } else {
                    // For All, the friend router is tried first and the other handlers run only if
                    // it declines; for Generic, the friend router is never called. Each later
                    // handler runs only while handled is still false, so the first match wins. For
                    // example, a contest-reward type in Generic is declined by the game-show
                    // handler and taken by handleContestNotification.
                    if (dest != ChatCategory.All || !(handled = router.handleFriendNotification(root, meta))) {
                        handled = handleGameShowNotification(root, meta);
                    }
                    // The handlers return true for their own type or on any exception inside them,
                    // so a broken payload still ends the chain and counts as handled.
                    if (!handled) {
                        handled = handleContestNotification(root, meta, handled);
                    }
                    if (!handled) {
                        handled = handlePreScheduledNotification(root, meta, handled);
                    }
                    if(!handled){
                        handled = handleChatNotification(meta, handled);
                    }
                }
                if (handled) {
                    // Handled data is no longer pending, so the router store's fallback data is
                    // cleared before the click is logged with the built metadata.
                    router.store.fallbackData = null;
                    BiEventManager.getDefaultInstance().logNotificationClicked(metadata);
                }
                success = handled;
            } else {
                // type not valid for this deeplink type, ignored
            }
        } else {
            // not opened from a system notification, ignored
        }

        return success;
    }



    /**
     * Joins the game show for a game-show type. The session id comes from the payload unless
     * gameShowId names a show the manager knows, in which case that show's session id wins. A
     * missing root or an empty session is logged and reported but still returns true, as does any
     * exception, such as a non-numeric gameShowId; any other type returns false.
     */
    private boolean handleGameShowNotification(LaunchPadActivity root, Map<String, String> meta) {
        boolean gameShowHandled = false;
        try {
            if (JoyrideUtils.isGameShowNotificationType(meta.get("type"))) {
                String sessionId = meta.get("sessionId");
                if (meta.get("gameShowId") != null) {
                    GameShowInfo gameShowInfo = GameShowManager.getInstance().findShowById(Long.parseLong(meta.get("gameShowId")));
                    if (gameShowInfo != null) {
                        sessionId = gameShowInfo.getSessionId();
                    }
                }
                if (root != null && !TextUtils.isEmpty(sessionId)) {
                    LaunchPadModel.getInstance().joinAvailableGameShow(sessionId, null, false);
                } else {
                    Logger.log(Log.WARN, "[n0tif][d33p][hdlr]", AppUtils.objectToString(meta));
                    CrashHandler.reportException(new Exception("Incorrect GameShowNotification Data"));
                }
                gameShowHandled = true;
            }
        } catch (Exception e) {
            gameShowHandled = true;
            Logger.log(Log.WARN, "[n0tif][d33p][hdlr]", AppUtils.objectToString(meta));
            CrashHandler.reportException(new Exception("Exception in GameShowNotification", e));
        }
        return gameShowHandled;
    }

    /**
     * handleDeeplink passes gameShowHandled in as false, and it is returned unchanged for other
     * types. For a contest-reward type, the data is stored as the router store's lastData before
     * the Audition tab opens. A null root throws inside the try, so it is reported and still
     * returns true.
     */
    private boolean handleContestNotification(LaunchPadActivity root,Map<String, String> meta, boolean gameShowHandled) {
        try {
            if (JoyrideUtils.isContestsRewardedType(meta.get("type"))) {
                router.store.lastData = meta;
                root.showHomeTab(HomeTab.Audition);
                gameShowHandled = true;
            }
        } catch (Exception e) {
            gameShowHandled = true;
            Logger.log(Log.WARN, "[n0tif][d33p][hdlr]", AppUtils.objectToString(meta));
            CrashHandler.reportException(new Exception("Exception in ContestNotification", e));
        }
        return gameShowHandled;
    }

    /**
     * The playground pre-scheduled type opens the Playground tab, while the contest and pvp types
     * store the data as lastData and open Audition. Any other pre-scheduled type opens nothing but
     * still returns true. Type names are compared without regard to case.
     */
    private boolean handlePreScheduledNotification(LaunchPadActivity root, Map<String, String> meta, boolean preScheduledHandled) {
        try {
            String type = meta.get("type");
            if (JoyrideUtils.isPreScheduledNotification(type)) {
                if ("pre_scheduled_notification_playground_game".equalsIgnoreCase(type)) {
                    root.showHomeTab(HomeTab.Playground);
                } else if ("pre_scheduled_notification_contest_game".equalsIgnoreCase(type)
                        || "pre_scheduled_notification_pvp_game".equalsIgnoreCase(type)) {
                    router.store.lastData = meta;
                    root.showHomeTab(HomeTab.Audition);
                }
                preScheduledHandled = true;
            }
        } catch (Exception e) {
            preScheduledHandled = true;
            Logger.log(Log.WARN, "[n0tif][d33p][hdlr]", AppUtils.objectToString(meta));
            CrashHandler.reportException(new Exception("Exception in PreScheduledNotification", e));
        }
        return preScheduledHandled;
    }

    /**
     * Chat types queue a deeplink task on the channel that getP2pChannelName builds from
     * fromUserId. A missing or non-numeric fromUserId makes Long.valueOf throw, which is reported
     * and returns true.
     */
    private boolean handleChatNotification(Map<String, String> meta, boolean chatHandled) {
        try {
            if (JoyrideUtils.isChatMessageType(meta.get("type"))) {
                Long userId = Long.valueOf(meta.get("fromUserId"));
                JoyrideUtils.enqueueTask(JoyrideUtils.getP2pChannelName(userId), "deeplink");
                chatHandled = true;
            }
        } catch (Exception e) {
            chatHandled = true;
            Logger.log(Log.WARN, "[n0tif][d33p][hdlr]", AppUtils.objectToString(meta));
            CrashHandler.reportException(new Exception("Exception in handleChatNotification", e));
        }
        return chatHandled;
    }

    /**
     * Copies the stored entry for this id into fallbackData, replacing any earlier entry.
     */
    public void loadPendingData(String id) {
        store.fallbackData = store.getNotificationData(id);
    }


    /***********************END FRIEND NOTIFICATION HANDLER*********************/
    /***********************BEGIN LOCAL NOTIFICATION MANAGER*************************/
    public DisplayDecision displayInAppNotification(final BaseInAppNotification notification) {
        // A pending flag in settings overrides the notification's own decision. The decision is
        // returned even when nothing is shown, for example when the alert body is empty or the
        // screen cannot host the view.
        DisplayDecision decision = settings.pending ? DisplayDecision.NotDisplayNotificationDisabled :
                notification.getDisplayDecision();

        if (decision == DisplayDecision.Display) {
            // Message and text come from the same payload: message only decides whether to build a
            // view, and text fills it.
            String message = JoyrideUtils.extractAlertBody(notification.payload);
            if (!TextUtils.isEmpty(message)) {
                InAppNotification.InAppNotificationBuilder builder = new InAppNotification.InAppNotificationBuilder(notification);
                String text = JoyrideUtils.extractAlertBody(builder.notification.payload);
                if (builder.textView != null) {
                    builder.textView.setText(text);
                }
                // The action button shows the type name only for displayable notifications;
                // otherwise it stays hidden, as the builder left it.
                if (builder.notification.isDisplayable()) {
                    String actionText = builder.notification.getTypeName();
                    if (builder.actionButton != null) {
                        builder.actionButton.setText(actionText);
                        builder.actionButton.setVisibility(View.VISIBLE);
                    }
                }
                Long fromUserId;
                // When present, fromUserId must be a numeric string, since it is parsed with
                // parseLong.
                if (builder.notification.payload.containsKey("fromUserId")) {
                    fromUserId = Long.parseLong((String) builder.notification.payload.get("fromUserId"));
                } else {
                    fromUserId = null;
                }
                int imageResId = -1;
                // imageResId is read as an Integer, which is how sendImageNotification stores it;
                // the value -1 means no resource was given.
                Object imageResValue = builder.notification.payload.get("imageResId");
                if (imageResValue != null) {
                    imageResId = (Integer) imageResValue;
                }
                UserModel fromUser;
                String profileUrl;
                // A sender profile URL is used only when a user model for that id can be found by
                // UserHelper.
                if (fromUserId != null && (fromUser = UserHelper.getInstance().getUserModelById(fromUserId.longValue())) != null) {
                    profileUrl = fromUser.getProfileAsUrl(true).toString();
                } else {
                    profileUrl = null;
                }
                String image = (String) builder.notification.payload.get("image");
                // image priority: sender's profile picture, payload image, resource id, default picture
                if (profileUrl != null) {
                    builder.setImageUri(Uri.parse(profileUrl));
                } else if (image != null) {
                    // Each .gif is rewritten to its thumbnail, so a URL ending in party.gif
                    // becomes party_thumbnail.gif. A URL that already contains _thumbnail.gif is
                    // left alone, and non-gif URLs pass through unchanged.
                    if (!image.contains("_thumbnail.gif")) {
                        image = image.replaceAll("\\.gif", "_thumbnail.gif");
                    }
                    builder.setImageUri(Uri.parse(image));
                } else if (imageResId >= 0) {
                    builder.setImageResource(imageResId);
                } else {
                    // With no other image, a random raw resource is chosen; as with any resource
                    // image, this only takes effect when the builder has an image view.
                    builder.setImageResource(AppUtils.getRandomRawId(10L));
                }
                // Showing depends on a further check of the payload. If that check fails, nothing
                // is shown, yet the returned decision is still Display.
                if (JoyrideUtils.canShowInAppNotification(notification.payload)) {
                    builder.displayDuration = 5000;
                    Activity activity;
                    InAppNotification inAppNotification;
                    // The screen state is checked again because the current activity may have
                    // changed since the builder was created.
                    if (builder.hasLayout && (activity = AppUtils.getCurrentActivity()) != null && AppUtils.isOnLaunchOrGameScreen()) {
                        View view = activity.findViewById(R.id.clLaunchpadRoot);
                        int duration = builder.displayDuration;
                        // walk up the view tree to find a parent the snackbar can attach to
                        ViewGroup parent = null;
                        // The search stops at the first CoordinatorLayout or at the content
                        // FrameLayout. Any other FrameLayout is remembered but replaced by outer
                        // ones, so without a CoordinatorLayout the outermost FrameLayout up to
                        // content is used. If the root view is not found, parent stays null.
                        do {
                            if (view instanceof CoordinatorLayout) {
                                parent = (ViewGroup) view;
                                break;
                            }
                            if (view instanceof FrameLayout) {
                                if (view.getId() == android.R.id.content) {
                                    parent = (ViewGroup) view;
                                    break;
                                }
                                parent = (ViewGroup) view;
                            }
                            if (view != null) {
                                ViewParent viewParent = view.getParent();
                                if (viewParent instanceof View) {
                                    view = (View) viewParent;
                                } else {
                                    view = null;
                                }
                            }
                        } while (view != null);
                        TSnackbar snackbar = new TSnackbar(parent);
                        // The snackbar's own text is emptied and hidden and its background made
                        // transparent, so only the inflated layout is visible.
                        snackbar.c_3.getMessageView().setText("");
                        snackbar.d_4 = duration;
                        TSnackbar.SnackbarLayout snackbarLayout = snackbar.c_3;
                        snackbarLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                        snackbarLayout.findViewById(R.id.snackbar_text).setVisibility(View.INVISIBLE);
                        // The click listener is attached only when the button was made visible
                        // above.
                        if (builder.notification.isDisplayable()) {
                            builder.actionButton.setOnClickListener(new SnackbarDismissListener(builder, snackbar));
                        }
                        if (builder.imageSet) {
                            builder.imageView.setVisibility(View.VISIBLE);
                            if (builder.imageUri != null) {
                                // URI images load later on the main thread; resource images were
                                // already posted by setImageResource.
                                ThreadManager.getInstance().mainExecutor.handler.post(new ImageLoadTask(builder));
                            }
                        } else {
                            builder.imageView.setVisibility(View.GONE);
                        }
                        // Index 0 places the notification layout before the snackbar layout's
                        // existing children.
                        snackbarLayout.addView(builder.layout, 0);
                        snackbarLayout.addOnLayoutChangeListener(new SnackbarLayoutChangeListener(builder, snackbarLayout));
                        inAppNotification = new InAppNotification(snackbar);
                    } else {
                        inAppNotification = null;
                    }
                    if (inAppNotification != null) {
                        inAppNotification.snackbar.c();
                    }
                }
            }
        }
        return decision;
    }

    public void sendImageNotification(String message, int imageResourceId) {
        // The type NOTIFICATION_TYPE_NONE carries the resource id through to the image choice in
        // displayInAppNotification, where a non-negative imageResId is used.
        Map<String, Object> payload = new HashMap<>();
        payload.put("type", "NOTIFICATION_TYPE_NONE");
        payload.put("aps", message);
        payload.put("imageResId", imageResourceId);
        initiateNotificationDisplay(payload);
    }

    public void sendNotification(String message, String partyroomId) {

        Map<String, Object> payload = new HashMap<>();
        // partyroomId is stored under the type key exactly as given.
        payload.put("type", partyroomId);
        payload.put("aps", message);
        initiateNotificationDisplay(payload);
    }

    private void initiateNotificationDisplay(Map<String, Object> payload) {

        // The friend helper turns the raw payload into a notification object; the display decision
        // returned for it is discarded.
        BaseInAppNotification inAppNotification = AppManager.getInstance().getFriendHelper().createNotification(payload);

        displayInAppNotification(inAppNotification);
    }

    public void syncNotificationPermission() {
        // The last known state defaults to false, so on the first run a granted permission counts
        // as a change and is uploaded as 1, while a denied one uploads nothing.
        boolean enabled = PermissionManager.getInstance().checkPermission(PermissionType.Notifications, false);
        boolean lastKnownNotificationState = PreferenceStore.getBoolean("lastKnownNotificationState", false);

        if (lastKnownNotificationState != enabled) {
            // The new state is saved before the upload, even when no user is signed in, so a
            // change made while signed out is not sent later unless the state changes again.
            PreferenceStore.putBoolean("lastKnownNotificationState", enabled);

            if (UserHelper.getInstance().getCurrentUser() != null) {
                long userId = UserHelper.getInstance().getCurrentUser().getUser().getUserId();

                Map params = new HashMap<>();
                // The server receives 1 or 0 rather than a boolean.
                params.put("isNotificationPermissionGranted", enabled ? 1 : 0);

                PushNotificationsApi service = AppManager.getInstance().getCallbackHolder().pushRetrofit.create(PushNotificationsApi.class);
                Call<Void> call = service.updatePermission(userId, params);
                RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            }
        }
    }

    /***********************END LOCAL NOTIFICATION MANAGER*************************/
    /***********************BEGIN PRE SCHEDULED NOTIFICATION PARSER*********************/
    public ScheduleStatus parseNotification(String message) {
        return parser.getScheduleStatus(message);
    }
}

/*
 * Keeps one shared, process-wide list of game shows and answers questions about those shows and
 * about the current user's role in them. The list is replaced through updateShows, resetShows,
 * mergeShows and mergeShowsFromMessage, and pruned through removeShow and
 * removeNewbieShowsWithoutData. Finders, pickNextShow and hasUpcomingShow read it under the
 * instance lock. The show in progress comes from LaunchPadModel, not from the currentShow field.
 * That show's participant list decides the user's role (host, guest, buddy, suitor or challenger),
 * and the role in turn drives viewing rights, the video call platform and the analytics role.
 * updateShows also keeps one main-thread task that posts GameShowHidden when the earliest running
 * show ends.
 */
package app.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.chat.Gift;
import com.draviria.joyride.models.gameshow.chat.GiftType;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.Participant;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.SocialAddUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.remote.UsersApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.adjust.request.Notification.GameShowHidden;
import app.analytics2.BiEventManager;
import app.auth.AuthenticationManagerImpl;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.game.base.GameManager;
import app.launchpad.LaunchPadModel;
import app.alerts.UserHelper;
import app.valnorix.FriendManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.notification.NotificationHandler;
import app.quest.UserManager;
import app.session2.SessionStateHandler;
import app.util.Utils;

import retrofit2.Call;

public class GameShowManager {
    /**
     * Created lazily by getInstance. It is volatile so the double-checked locking there never
     * hands out a half-built object to another thread.
     */
    public static volatile GameShowManager instance;
    /**
     * Can become null after updateShows(null), so every reader checks for null first. updateShows
     * and mergeShowsFromMessage replace the whole list, while removeShow and
     * removeNewbieShowsWithoutData edit it in place.
     */
    public List<GameShowInfo> gameShows;
    /**
     * updateShows reads this to keep the show in the list, and resetShows clears it.
     * getCurrentShow does not use this field; it asks the launch pad.
     */
    public GameShowInfo currentShow;
    public float playbackRate = 1.0f;
    /**
     * Created once and then reused, so removeCallbacks can cancel the earlier pending post before
     * a new one is scheduled.
     */
    public Runnable showEndTask;
    /**
     * Preference key holding the id of the last show counted by recordNewbieShowJoin.
     */
    private static final String LAST_SHOW_ID_KEY = "last_show_id";
    /**
     * When set, canUserView always returns true, getCallPlatformForUser returns "app" for anyone
     * but the host, and addAnalyticsRole can report "Challenger".
     */
    public boolean challenger;


    public GameShowManager() {
        // Starts as an empty list, so readers see no shows rather than null until the first
        // update.
        gameShows = new LinkedList<GameShowInfo>();
    }

    public static GameShowManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (GameShowManager.class) {
                if (instance == null) {
                    instance = new GameShowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 when no show has been recorded yet.
     */
    public static long getLastShowId() {
        return PreferenceStore.getLong(LAST_SHOW_ID_KEY, -1);
    }

    /**
     * Stores the given list object itself as the new show list, so later edits to the list are
     * seen by both sides. It then schedules the end-of-show event for the running show that ends
     * soonest.
     */
    public void updateShows(List<GameShowInfo> shows) {
        if (shows != null) {
            // Removes every null entry from the caller's list, so the loops below and the other
            // members can call methods on each element.
            shows.removeAll(Collections.singleton(null));
        }
        gameShows = shows;

        // Re-adds the show in progress when the new list lacks it, so replacing the list does not
        // drop it. The contains check uses GameShowInfo equality.
        if (currentShow != null && shows != null) {
            if (!gameShows.contains(currentShow)) {
                gameShows.add(currentShow);
            }
        }

        // Sentinel meaning no running show was found. Example: server time 1000 s, show A starts
        // at 900 and runs 300 s, so it ends at 1200 and diff is 200; show B starts at 950 and runs
        // 100 s, so diff is 50. The smaller value wins, and the task is posted 50000 ms later.
        // Shows already over give diff <= 0 and are skipped.
        long showEndTime = Integer.MAX_VALUE;

        if (gameShows != null) {
            for (GameShowInfo gsInfo: gameShows) {
                long currentTime = AppUtils.getServerTimeSeconds();
                long endTime = gsInfo.getStartTimeInSeconds() + gsInfo.getRunningDuration();
                long diff = endTime - currentTime;
                if (diff > 0 && diff < showEndTime) {
                    showEndTime = diff;
                }
            }
        }

        // Fire an event when the earliest running show ends.
        if (showEndTime < Integer.MAX_VALUE) {
            // The runnable is built only on the first schedule and kept in the field for
            // cancelling later.
            if (showEndTask == null) {
                showEndTask = new Runnable() {
                    @Override
                    public void run() {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new GameShowHidden());
                    }
                };
            }
            // Cancelling first keeps at most one pending post. If no show is running, the block is
            // skipped and any earlier post stays queued.
            ThreadManager.getInstance().mainExecutor.handler.removeCallbacks(showEndTask);
            ThreadManager.getInstance().mainExecutor.handler.postDelayed(showEndTask, showEndTime * 1000);
        }
    }

    /**
     * A null list becomes an empty one before it is installed. currentShow is cleared only after
     * updateShows runs, so a show that was current is still appended to the new list; later
     * updates no longer re-add it.
     */
    public void resetShows(List<GameShowInfo> shows) {
        if (shows == null) {
            shows = new ArrayList<>();
        }
        updateShows(shows);
        currentShow = null;
    }

    /**
     * Returns a snapshot, so callers can iterate or change it without holding the lock. Gives an
     * empty list rather than null.
     */
    public synchronized List<GameShowInfo> getShowsCopy() {
        List<GameShowInfo> copy = null;
        if (gameShows != null) {
            copy = new LinkedList<GameShowInfo>(gameShows);
        } else {
            copy = new LinkedList<GameShowInfo>();
        }
        return copy;
    }

    /**
     * Merges by show id: an incoming show replaces the stored one with the same id at the same
     * position, and new ids are appended. Example: stored [A(1), B(2)] with incoming [B'(2), C(3)]
     * gives [A, B', C]. The result goes through updateShows. shows must not be null.
     */
    public synchronized void mergeShows(List<GameShowInfo> shows) {
        List<GameShowInfo> merged = null;
        if (gameShows == null) {
            merged = new ArrayList<GameShowInfo>();
        } else {
            merged = new ArrayList<GameShowInfo>(gameShows);
        }

        for (int i = 0; i < shows.size(); ++i) {
            GameShowInfo info = shows.get(i);

            int pos = -1;
            // The inner loop does not break, so if several stored shows share an id, the last one
            // is replaced.
            for (int j = 0; j < merged.size(); ++j) {
                if (merged.get(j).getGameShowId() == info.getGameShowId()) {
                    pos = j;
                }
            }

            if (pos == -1) {
                merged.add(info);
            } else {
                // Removing and then inserting at the same index keeps the list order.
                merged.remove(pos);
                merged.add(pos, info);
            }
        }

        updateShows(merged);
    }

    /**
     * Removes only the first show with this id. The launch pad is refreshed only when something
     * was actually removed.
     */
    public synchronized boolean removeShow(long showId) {
        boolean removed = false;
        if (gameShows != null) {

            GameShowInfo toBeDeletedShow = null;
            for (GameShowInfo show : gameShows) {
                if (showId == show.getGameShowId()) {
                    toBeDeletedShow = show;
                    break;
                }
            }
            if (toBeDeletedShow != null) {
                gameShows.remove(toBeDeletedShow);
                removed = true;
                LaunchPadModel.getInstance().refresh(true);
            }
        }
        return removed;
    }

    public boolean isChatListeningEnabled2() {
        return AppParamModel.getInstance().isChatListeningEnabled();
    }

    /**
     * The shard count comes from the current show, or from the app parameter when there is no
     * current show.
     */
    public boolean hasChatShards() {
        return getChatShardCount() > 0;
    }

    public boolean isCurrentUserPlaying() {
        return isUserInShow(getInstance().getCurrentShow(), AppUtils.getCurrentMillis());
    }

    /**
     * True when any show with valid user data is either within its entry window before start or
     * still running, measured against ElapsedTimeClock. Example: elapsed 1000 s, start 1100,
     * entryTime 120 gives timeToStart 100 <= 120, so true. Start 900 with runningDuration 300
     * gives -100, and |-100| <= 300, so true.
     */
    public synchronized boolean hasUpcomingShow() {
        boolean hasUpcomingShow = false;

        if (gameShows == null) {
            return hasUpcomingShow;
        }

        for (GameShowInfo show : gameShows) {
            if (!show.hasValidDataForUser()) {
                continue;
            }

            long timeToStart = show.getStartTimeInSeconds() - ElapsedTimeClock.getInstance().getElapsedSeconds();

            if (timeToStart >= 0) {
                if (timeToStart <= show.getEntryTime()) {
                    hasUpcomingShow = true;
                    break;
                }
            } else {
                // The boundary counts as running: a show exactly runningDuration seconds past its
                // start still qualifies.
                if (!(Math.abs(timeToStart) > show.getRunningDuration())) {
                    hasUpcomingShow = true;
                    break;
                }
            }
        }
        return hasUpcomingShow;
    }

    /**
     * Defaults to ready, so having no current show also counts as ready. Challenger-influencer
     * shows, and automated shows that allow a challenger, are always ready. Any other show is not
     * ready while its start is more than two minutes away; for example, a start 150 s ahead gives
     * 150000 > 120000, so false.
     */
    public boolean isShowReady() {
        boolean isShowReady = true;
        final GameShowInfo gameShowInfo = getCurrentShow();
        if (gameShowInfo != null) {
            if (gameShowInfo.isChallengerInfluencerShow()) {
                isShowReady = true;
            } else if (gameShowInfo.isAutomated() && gameShowInfo.isChallengerAllowed()) {
                isShowReady = true;
            } else {
                long hasStartTimeAhead = gameShowInfo.getStartTimeInMillis() - ElapsedTimeClock.getInstance().getElapsedMillis();
                if (hasStartTimeAhead > (120 * 1000)) {
                    isShowReady = false;
                }
            }
        }
        return isShowReady;
    }

    public boolean isGhostingEnabled() {
        return AppParamModel.getInstance().getIsGhostingEnabled();
    }

    /**
     * For admins, the admin-only parameter can switch the feature on even when the general one is
     * off.
     */
    public final boolean isSocialGameplayAllowed() {
        boolean enabled = AppParamModel.getInstance().isSocialGameplayEnabled();
        if (UserManager.getInstance().isAdmin()) {
            enabled = enabled || AppParamModel.getInstance().isSocialGameplayEnabledForAdmin();
        }
        return enabled;
    }

    /**
     * Compares the logged-in user with the host of the launch pad's current show. Returns false
     * with no show or no user model.
     */
    public boolean isCurrentUserHost() {
        LaunchPadModel launchPadModel = LaunchPadModel.getInstance();
        GameShowUserGroup groupCurrentGS = launchPadModel.getCurrentGameShow();
        GameShowInfo currentGS = null;
        if (groupCurrentGS != null) {
            currentGS = groupCurrentGS.getGameShowInfo();
        }
        if (currentGS == null) {
            return false;
        }
        UserModel userModel = UserManager.getInstance().getUserModel();
        return userModel != null && userModel.getUserId() == currentGS.getHostUserId();

    }

    /**
     * Checks the game type of GameManager's current game, so currentGame must be set. Admins get
     * the same override as in isSocialGameplayAllowed.
     */
    public final boolean isSocialGameplayForUser() {
        boolean enabled = AppUtils.isSocialGameplayEnabled(GameManager.getInstance().currentGame.gameType);
        if (UserManager.getInstance().isAdmin()) {
            enabled = enabled || AppParamModel.getInstance().isSocialGameplayEnabledForAdmin();
        }
        return enabled;
    }

    /**
     * When the launch pad has a show, that show's own social flag must also be on. Otherwise only
     * the two global checks apply.
     */
    public boolean isSocialGamePlayable() {
        LaunchPadModel launchPadModel = LaunchPadModel.getInstance();
        GameShowUserGroup groupCurrentGS = launchPadModel.getCurrentGameShow();
        if (groupCurrentGS != null && groupCurrentGS.getGameShowInfo() != null) {
            return isSocialGameplayAllowed() && isSocialGameplayForUser() && groupCurrentGS.getGameShowInfo().isSocialGamePlayEnabled();
        }
        return isSocialGameplayAllowed() && isSocialGameplayForUser();
    }

    public boolean isInvitedGuest(GameShowInfo gameShowInfo) {
        return gameShowInfo != null && gameShowInfo.amIGuest();
    }

    public boolean shouldRefreshSocialMenu() {
        return isSocialGamePlayable();
    }

    public boolean isGroupPlayDisabled() {
        return !isSocialGameplayAllowed();
    }

    /**
     * Needs the deep link helper, the presence client, and an active game of a game-show type.
     */
    public boolean isPresenceReady() {
        SessionStateHandler sessionHelper = AppManager.getInstance().getDeepLinkHelper();
        IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
        return sessionHelper != null && presenceClient != null && AppUtils.isGameShowType(GameManager.getInstance().getActiveGame().gameType);
    }

    /**
     * The result may be zero, and getUserShard checks for that before dividing.
     */
    public int getChatShardCount() {
        int shardCount = 0;
        GameShowInfo gameShowInfo = getCurrentShow();

        if (gameShowInfo != null) {
            shardCount = gameShowInfo.getChatShardCount();
        } else {
            shardCount = AppParamModel.getInstance().getGameShowShardsForPubNub();
        }

        return shardCount;
    }

    /**
     * Cancels the two scheduled local show notifications by their tags.
     */
    public void clearLocalShows() {
        NotificationHandler.getInstance().factory.cancelScheduledNotification("local_newbie_show");
        NotificationHandler.getInstance().factory.cancelScheduledNotification("local_show");
    }

    /**
     * Loop through all gameshows & find the gameshows of type Newbie
     * Remove the newbie gameshows without valid data from the original list
     */
    public synchronized void removeNewbieShowsWithoutData() {
        if (gameShows != null) {
            // Matches are collected first and removed in a second pass, because removing from
            // gameShows while a for-each loop walks it would throw
            // ConcurrentModificationException.
            List<GameShowInfo> newbieGameShowInfoList = new LinkedList<GameShowInfo>();
            if (gameShows != null) {
                for (GameShowInfo gameShowInfo : gameShows) {
                    if (gameShowInfo.isNewbieShow()) {
                        newbieGameShowInfoList.add(gameShowInfo);
                    }
                }
            }

            // iterate through newbie showlist
            for (GameShowInfo newbieGameShow : newbieGameShowInfoList) {
                if (newbieGameShow != null && !newbieGameShow.hasValidDataForUser()) {
                    // remove(Object) drops the first element equal to this show.
                    gameShows.remove(newbieGameShow);
                }
            }
        }
    }

    public synchronized boolean hasOpenShow() {
        boolean hasOpenGameShow = false;
        return hasOpenGameShow;
    }

    /**
     * Returns early when the user is logged out, or is logged in with show notifications turned
     * off. A null user model while logged in does not stop the loop. Each stored show then handles
     * its own notification.
     */
    public final synchronized void showNotifications() {
        UserModel user = UserManager.getInstance().getUserModel();

        if (!AuthenticationManagerImpl.isUserLoggedIn() || (user != null && !user.isShowsNotificationEnabled())) {
            if (user != null) {
                user.isShowsNotificationEnabled();
            }
            return;
        }

        if (gameShows == null || gameShows.size() == 0) {
            return;
        }

        for (GameShowInfo showInfo : gameShows) {
            showInfo.showNotification();
        }
    }

    /**
     * Maps an id into a fixed band of shards. Example: id 12345 gives 123450 % 2000 = 1450, plus
     * 2000 is 3450. Non-negative ids give multiples of 10 from 2000 to 3990. A negative id gets a
     * negative remainder in Java, so it falls between 10 and 2000.
     */
    public static int getShardForId(long id) {
        int factor = 2000;
        int shard = (int) ((id * 10) % factor) + factor;
        return shard;
    }

    /**
     * Returns the first show whose metadata names this challenger, so each stored show must have
     * metadata.
     */
    public synchronized GameShowInfo findShowByChallenger(long challengerId) {
        if (gameShows != null && !gameShows.isEmpty()) {
            for (GameShowInfo gameShow : gameShows) {
                if (gameShow.getMetaData().getChallengerUserIdLong() == challengerId) {
                    return gameShow;
                }
            }
        }
        return null;
    }

    /**
     * Sorts in place by start time, earliest first. Collections.sort is stable, so shows with
     * equal start times keep their order. The raw comparator casts each element, so the list must
     * hold only GameShowInfo.
     */
    public final void sortByStartTime(List<GameShowInfo> shows) {
        Collections.sort(shows, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                GameShowInfo gs1 = (GameShowInfo) o;
                GameShowInfo gs2 = (GameShowInfo) t1;
                int ret = 0;
                if (gs1.getStartTimeInMillis() > gs2.getStartTimeInMillis()) {
                    ret = 1;
                } else if (gs1.getStartTimeInMillis() < gs2.getStartTimeInMillis()) {
                    ret = -1;
                }
                return ret;
            }
        });
    }

    /**
     * Finds the gift with the given id in the gifts repository.
     *
     * @param giftId
     * @return the gift, or null if none matches
     */
    public Gift findGiftById(long giftId) {
        Gift selectedGift = null;
        // Linear scan of the repository; when ids repeat, the first match wins.
        for (Gift gift : AppManager.getInstance().getDataManager().getGlobalDataHandler().getGiftsRepository().getGiftsData()) {
            if (gift.getGiftId() == giftId) {
                selectedGift = gift;
                break;
            }
        }
        return selectedGift;
    }

    /**
     * Example: user id 1005 with 3 shards gives shard 0. hasChatShards is checked first, so the
     * modulo never divides by zero. With no user, the result is 0.
     */
    public int getUserShard() {
        UserModel user = UserManager.getInstance().getUserModel();
        int userShard = 0;
        if (hasChatShards() && user != null) {
            userShard = (int) (user.getUserId() % getChatShardCount());
        }
        return userShard;
    }

    /**
     * Returns a show only while the launch pad is active and has a current group. Many methods
     * here depend on this and fail on null, for example publishInvite and sendInvite.
     */
    public GameShowInfo getCurrentShow() {
        if (LaunchPadModel.isLaunchPadActive()) {
            GameShowUserGroup groupCurrentGS = LaunchPadModel.getInstance().getCurrentGameShow();
            if (groupCurrentGS != null) {
                return groupCurrentGS.getGameShowInfo();
            }
        }
        return null;
    }

    /**
     * Builds one invite payload and sends it over the presence client. A one-member group
     * publishes to that user's id and logs an analytics event. Larger groups publish the same
     * payload to every friend in the group without logging. Needs a current show and a user model.
     */
    public void publishInvite(UserGroup group) {
        Map<String, Object> extraDataMap = new HashMap<>();
        extraDataMap.put("game_id", Utils.newBuilderString("").append(getCurrentShow().getSessionId()).toString());
        extraDataMap.put("gameShowTypeName", getCurrentShow().getGameType().getGameName());
        extraDataMap.put("session_id", AppUtils.getActiveSessionId());
        String text;
        // Groups added through the social add flow get an "invited you to play" text with the show
        // title. Other groups get the server's say-hi text after the first name.
        if (group instanceof SocialAddUserGroup) {
            text = UserManager.getInstance().getUserModel().getFirstName() + " has invited you to play " + getCurrentShow().getTitle();
        } else {
            text = UserManager.getInstance().getUserModel().getFirstName() + " " + AppParamModel.getInstance().getSayHiNotificationTextForGameShow();
        }
        String currentUserId = UserManager.getInstance().getUserModel().getUserIdAsString();

        Map<String, Object> pubNubMessage = new HashMap<>();
        pubNubMessage.put("extraData", extraDataMap);
        pubNubMessage.put("event", "addToGameShow");
        pubNubMessage.put("fromUserId", currentUserId);
        pubNubMessage.put("aps", text);
        pubNubMessage.put("type", "GAMESHOW_JOIN_TEAM");

        // Only the single-recipient path records the analytics event.
        if (group.getUserCountInGroup() == 1) {
            String userId = Long.toString(group.getFirstUserInGroup().getUser().getUserId());
            AppManager.getInstance().getPresenceClient().publish(pubNubMessage, userId);
            Map<String, Object> bi_data = new HashMap<>();
            bi_data.put("message_type", "addToGameShow");
            bi_data.put("fromUserId", currentUserId);
            bi_data.put("toUserId", userId);
            bi_data.put("pubnub_message", text);
            bi_data.put("galtavikSessionId", AppUtils.getActiveSessionId());
            BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_sent", bi_data);
        } else {
            List<User> friends = group.getFriendsInGroup();
            for (User user : friends) {
                String userId = user.getUser().getUserIdAsString();
                AppManager.getInstance().getPresenceClient().publish(pubNubMessage, userId);
            }
        }
    }

    /**
     * When a show is current, the game type's background suffix picks a type-specific URL.
     * Otherwise the default URL is used.
     */
    public String getGreenRoomBgUrl2() {
        String url = "";
        GameShowInfo gameShowInfo = getCurrentShow();
        if (gameShowInfo != null) {
            url = AppParamModel.getInstance().getGreenRoomBgUrl(gameShowInfo.getGameType().getBgSuffix());
        } else {
            url = AppParamModel.getInstance().getGreenRoomBgUrl();
        }
        return url;
    }

    /**
     * The host always gets "browser", and a challenger gets "app". Everyone else is decided by the
     * videoCallPreferences flags. A missing show, fewer than four flags, or a user in none of the
     * roles leaves "app".
     */
    public String getCallPlatformForUser(long userId) {
        GameShowInfo gameShowInfo = getCurrentShow();
        String platform = "app";

        if (gameShowInfo != null) {
            if (userId == gameShowInfo.getHostUserId()) {
                platform = "browser";
                return platform;
            }
            if (challenger) {
                platform = "app";
                return platform;
            }
            // Preferences per role: guest, suitor 1, suitor 2, buddy; "0" keeps the app.
            String videoCallPref = gameShowInfo.getParamValue("videoCallPreferences", "0,0,0,0");
            String[] strs = videoCallPref.split(",");
            if (strs != null && strs.length >= 4) {
                if (userId == gameShowInfo.getGuestUserId()) {
                    if (!"0".equals(strs[0])) {
                        platform = "browser";
                    }
                } else if (userId == gameShowInfo.getBuddyUserId()) {
                    if (!"0".equals(strs[3])) {
                        platform = "browser";
                    }
                } else {
                    // Example: preferences "0,1,0,1" put the first suitor (index 1, flag "1") and
                    // the buddy on "browser", and leave the guest and the second suitor on "app".
                    int index = getSuitorIndex(gameShowInfo, userId);
                    // Suitor indexes are 1-based, so suitors 1 and 2 line up with flag positions 1
                    // and 2. A third or later suitor always stays on "app".
                    if (index == 1 || index == 2) {
                        if (!"0".equals(strs[index])) {
                            platform = "browser";
                        }
                    }
                }
            }
        }
        return platform;
    }

    /**
     * A null or empty session id returns null at once. Otherwise the match ignores case, and every
     * stored show must have a non-null session id.
     */
    public synchronized GameShowInfo findShowBySession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        if (gameShows != null && gameShows.size() > 0) {
            for (GameShowInfo showInfo : gameShows) {
                if (showInfo.getSessionId().equalsIgnoreCase(sessionId)) {
                    return showInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first show with this id, or null.
     */
    public synchronized GameShowInfo findShowById(long id) {
        if (gameShows != null && gameShows.size() > 0) {
            for (GameShowInfo showInfo : gameShows) {
                if (showInfo.getGameShowId() == id) {
                    return showInfo;
                }
            }
        }
        return null;
    }

    /**
     * Adds up to N of the earliest incoming shows that are not already stored, where N is an app
     * parameter. It then re-sorts the combined list and installs it. After that it removes the
     * show whose id is parsed from sessionId and refreshes the launch pad. updateShows is not
     * called here, so the end-of-show task is not rescheduled.
     */
    public synchronized void mergeShowsFromMessage(List<GameShowInfo> shows, String sessionId) {
        if (shows == null) {
            shows = new ArrayList<GameShowInfo>();
        }

        if (gameShows == null) {
            gameShows = new ArrayList<GameShowInfo>();
        }

        int number = 0;
        // Sorting first makes "first N" mean the N earliest-starting shows. Example: with N = 2
        // and incoming [X, Y, Z] in start order, only X and Y are considered.
        sortByStartTime(shows);
        // Works on a copy and swaps it in whole once it is built and sorted.
        List<GameShowInfo> temp = new ArrayList<GameShowInfo>(gameShows);
        do {
            // The loop stops at the smaller of N and the incoming size. An N of zero or less adds
            // nothing.
            if (number < AppParamModel.getInstance().getShowCountToBeUsedFromShowEndMessage() && number < shows.size()) {
                GameShowInfo showInfo = shows.get(number);

                if (!temp.contains(showInfo)) {
                    temp.add(showInfo);
                }
            } else {
                break;
            }
            number++;
        } while (true);

        sortByStartTime(temp);
        gameShows = temp;
        // sessionId must parse as a long, or Long.parseLong throws NumberFormatException.
        removeShow(Long.parseLong(sessionId));
        LaunchPadModel.getInstance().refresh(true);
    }

    /**
     * Sets the ghost flag on the current user, then posts a player-state-changed event on the
     * default EventBus.
     */
    public void setGhostMode(boolean enabled) {
        UserHelper.getInstance().getCurrentUser().setGhostInGameShow(enabled);
        ParamsNotification notification = new app.adjust.request.PlayerStateChangedNotification(null);
        org.greenrobot.eventbus.EventBus.getDefault().post(notification);
    }

    /**
     * A user is a moderator when the id appears in the comma-separated chat_moderators parameter
     * (compared ignoring case) or hosts any stored show. Reaching the host check needs userId to
     * parse as a long.
     */
    public synchronized boolean isModerator(String userId) {
        boolean moderator = false;

        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        String moderatorParam = AppParamModel.getInstance().getStringValue("chat_moderators", null);
        if (!TextUtils.isEmpty(moderatorParam)) {
            String ids[] = TextUtils.split(moderatorParam, ",");
            for (String id : ids) {
                if (id.equalsIgnoreCase(userId)) {
                    return true;
                }
            }
        }

        if (gameShows != null && gameShows.size() > 0) {
            long userIdLong = Long.parseLong(userId);
            for (GameShowInfo showInfo : gameShows) {
                if (userIdLong == showInfo.getHostUserId()) {
                    return true;
                }
            }
        }

        return moderator;
    }

    /**
     * Fills the {gType}, {tLive}, {rName} and {kiwi_user_name} placeholders in message. The show
     * comes from the launch pad, or else is looked up by session id, which defaults to the deep
     * link session. With no show, fixed defaults fill the name and time, and {gType} is left
     * unreplaced.
     */
    public String formatShowMessage(String showSessionId, String message) {
        String showName = "Quizzo";
        String whenText = "soon";
        GameShowInfo showInfo = null;

        LaunchPadModel launchPadModel = LaunchPadModel.getInstance();
        GameShowUserGroup groupCurrentGS = launchPadModel.getCurrentGameShow();

        if (groupCurrentGS != null) {
            showInfo = groupCurrentGS.getGameShowInfo();
        } else {
            if (showSessionId == null) {
                showSessionId = AppManager.getInstance().getDeepLinkHelper().getSessionId2();
            }
            GameShowManager gameManagerShow = GameShowManager.getInstance();
            showInfo = gameManagerShow.findShowBySession(showSessionId);
        }


        if (showInfo != null) {
            // A non-empty subtitle is preferred over the title.
            if (showInfo.getSubTitle() != null && !showInfo.getSubTitle().isEmpty()) {
                showName = showInfo.getSubTitle();
            } else {
                showName = showInfo.getTitle();
            }
            long showTime = showInfo.getStartTimeInMillis();
            long now = ElapsedTimeClock.getInstance().getWallClockMillis();

            long diff = showTime - now;
            // A start less than a minute away, or one already past (negative diff), gives "Now".
            // Example: a start 300000 ms ahead formats 300 seconds after "in ".
            if (diff < 1 * 60 * 1000) {
                whenText = "Now";
            } else {
                whenText = Utils.newBuilderString("in ").append(AppUtils.formatDuration((int) (diff / 1000))).toString();
            }

            message = message.replace("{gType}", showInfo.getGameType().getReadableGameName());
        }

        message = message.replace("{tLive}", whenText);
        message = message.replace("{rName}", showName);
        message = message.replace("{kiwi_user_name}", UserManager.getInstance().getUserModel().getUserName());
        return message;
    }

    public void recordNewbieShowJoin(@NonNull GameShowInfo gameShowInfo, boolean isGroupAdmin) {

        //remove the stored newbie rooms preference
        PreferenceStore.remove("SHOW_NEWBIE_ROOMS");

        //Check if a show was already played. In that case, don't count the show.
        boolean isNewShow = true;
        // The id is saved before any counting, so joining the same show again is never counted
        // twice. It stays saved even when a later branch returns without counting.
        long currentShowId = gameShowInfo.getGameShowId();
        long lastPlayedShowId = GameShowManager.getLastShowId();

        //Show was already counted
        if (currentShowId == lastPlayedShowId) {
            isNewShow = false;
        } else {
            PreferenceStore.putLong(GameShowManager.LAST_SHOW_ID_KEY, currentShowId);
        }

        //we should count the show
        if (isNewShow) {

            // Get the user status map.
            Map<String, Object> userStateMap = PreferenceStore.getObject("USER_STATUS", null, HashMap.class);
            if (userStateMap != null) {
                // Both keys must be present. The status is read as any Number, but the count must
                // come back as a Double or the cast fails.
                int oldStatus = ((Number) userStateMap.get("user_status_for_gameshow")).intValue();
                int showPlayedCount = ((Double) userStateMap.get("gameshow_count")).intValue();

                ++showPlayedCount;

                // The stored count restarts at 1 when the user becomes a non newbie.
                int storedCount = 1;

                //If this is a newbie show.
                if (gameShowInfo.isNewbieShow()) {
                    if (gameShowInfo.isTournamentShow()) {
                        // A newbie tournament show makes the user a non newbie at once.
                        JoyrideUtils.sendPlayedNewbieShowUpdate();
                        userStateMap.put("user_status_for_gameshow", 2);
                    } else {
                        //If max newbie show count reached.
                        if (showPlayedCount >= AppParamModel.getInstance().getNewbieShowCount()) {
                            // Example: newbie count parameter 3 and stored count 2 give
                            // showPlayedCount 3, so the status becomes 2 and the stored count
                            // resets to 1. With a stored count of 1, it becomes 2 and is kept.
                            userStateMap.put("user_status_for_gameshow", 2);
                        } else {
                            storedCount = showPlayedCount;
                        }
                    }
                } else {
                    // A non-newbie show counts only for the group admin. Anyone else returns here
                    // without writing the status map.
                    if (isGroupAdmin) {
                        //If the user is not yet classified as non newbie.
                        if (oldStatus != 2) {
                            JoyrideUtils.sendPlayedNewbieShowUpdate();
                            userStateMap.put("user_status_for_gameshow", 2);
                        } else {
                            storedCount = showPlayedCount;
                        }
                    } else {
                        return;
                    }


                }

                //make a local update on the newbie status
                userStateMap.put("gameshow_count", storedCount);
                // The local status is saved before the server is told, so the server call runs
                // only when the status actually changed.
                PreferenceStore.putObject("USER_STATUS", userStateMap);

                //Compare the updated status with the old status.
                int newStatus = ((Number) userStateMap.get("user_status_for_gameshow")).intValue();
                if (oldStatus != newStatus) {
                    UserModel user = UserManager.getInstance().getUserModel();

                    if (user != null) {

                        String id = user.getUserIdAsString();

                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("showTypes", JoyrideUtils.getGameshowUserStatus() + "");
                        paramsMap.put("appLanguage", AppManager.getInstance().getContextHelper().getLocaleCode());

                        // The request is enqueued with no callbacks, as an error-free request, so
                        // its result is not observed here.
                        Call<Map<String, String>> apiCall = AppManager.getInstance().getCallbackHolder().apiClient.create(UsersApi.class).updateNewbieStatus(id, paramsMap);
                        RequestWrapper requestWrapper = new RequestWrapper(apiCall, null, null,
                                RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                        RequestManager.getInstance().enqueue(requestWrapper);
                    }
                }
            }
        }
    }

    /**
     * True only when both shows are challenger-influencer shows with influencer details, and those
     * details have the same user id.
     */
    public boolean isSameInfluencer(GameShowInfo gs1, GameShowInfo gs2) {
        boolean sameInfluencer = false;
        if (gs1 != null && gs2 != null && gs1.isChallengerInfluencerShow() && gs2.isChallengerInfluencerShow()) {
            ExtendedUserModel gs1Influencer = gs1.getInfluencerDetail();
            ExtendedUserModel gs2Influencer = gs2.getInfluencerDetail();
            if (gs1Influencer != null && gs2Influencer != null) {
                sameInfluencer = gs1Influencer.getUserId() == gs2Influencer.getUserId();
            }
        }
        return sameInfluencer;
    }

    /**
     * Sorts the shared list in place, then picks by preference. First, when the current show is an
     * influencer show, comes the earliest eligible show by the same influencer (skipping the
     * isSupported check). Next comes the earliest supported, eligible non-influencer show. Last
     * comes the earliest eligible influencer show, or null. Example: [I1 influencer, N1, N2], all
     * eligible, with a non-influencer current show, returns N1; if neither N1 nor N2 is eligible,
     * it returns I1.
     */
    public final synchronized GameShowInfo pickNextShow(boolean allowMissed) {
        GameShowInfo nextGameShow = null;

        if (gameShows == null || gameShows.size() <= 0) {
            return nextGameShow;
        }

        sortByStartTime(gameShows);

        GameShowInfo influencerGameShow = null;
        GameShowInfo selectedGameShow = null;

        GameShowInfo currentGameShow = getCurrentShow();
        if (currentGameShow != null && currentGameShow.isChallengerInfluencerShow()) {

            //Prefer a show by the same influencer as the current one.
            for (GameShowInfo gameShow : gameShows) {
                if (isSameInfluencer(currentGameShow, gameShow) && isEligibleShow(gameShow, allowMissed)) {
                    selectedGameShow = gameShow;
                    break;
                }
            }

            if (selectedGameShow != null) {
                return selectedGameShow;
            }
        }

        //Find a game show that user can watch/participate.
        for (GameShowInfo gameShow : gameShows) {
            if (!gameShow.isSupported()) {
                continue;
            }

            if (isEligibleShow(gameShow, allowMissed)) {
                if (gameShow.isChallengerInfluencerShow()) {
                    if (influencerGameShow == null) {
                        influencerGameShow = gameShow;
                    }
                    continue;
                }
                return gameShow;
            }
        }

        return influencerGameShow;
    }

    /**
     * The current show is never eligible, and a show with no remaining time is never eligible.
     * Otherwise allowMissed asks only whether the show is live now; without it, the show must be
     * displayable or joinable.
     */
    public final boolean isEligibleShow(GameShowInfo gameShow, boolean allowMissed) {
        boolean eligible = false;

        //Current game show. -1 if no game show is active.
        GameShowInfo currentGameShow = getCurrentShow();
        long activeGameShowId = -1;
        if (currentGameShow != null) {
            activeGameShowId = currentGameShow.getGameShowId();
        }
        if (gameShow != null && gameShow.getGameShowId() != activeGameShowId && gameShow.getRemainingTime() > 0) {
            if (allowMissed) {
                eligible = gameShow.isCurrentlyLive();
            } else {
                eligible = gameShow.canDisplayOrJoin();
            }
        }
        return eligible;
    }

    /**
     * Compares the logged-in user with the challenger id in the current influencer show's
     * metadata. Other show kinds give false.
     */
    public boolean isCurrentUserChallenger() {
        final LaunchPadModel launchPadModel = LaunchPadModel.getInstance();
        GameShowUserGroup groupCurrentGS = launchPadModel.getCurrentGameShow();
        GameShowInfo currentGS = null;
        if (groupCurrentGS != null) {
            currentGS = groupCurrentGS.getGameShowInfo();
        }
        if (currentGS != null && currentGS.isChallengerInfluencerShow()) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            return userModel != null && userModel.getUserId() == currentGS.getMetaData().getChallengerUserIdLong();
        }
        return false;
    }

    /**
     * Needs a user model, then defers to canUserView with the video-call parameter check on.
     */
    public boolean isJoinable(final GameShowInfo gameShowInfo) {
        return UserManager.getInstance().getUserModel() != null && canUserView(gameShowInfo, AppUtils.getCurrentMillis(), true);
    }

    /**
     * An online social-add group gets a presence publish. An offline one gets a server
     * notification event, whose text is the server template with {username} and {gameshow} filled
     * in, or a built-in text when the template is empty. Any other group also gets a presence
     * publish.
     */
    public void sendInvite(UserGroup group) {
        if (group instanceof SocialAddUserGroup) {
            if (((SocialAddUserGroup) group).isOnline()) {
                publishInvite(group);
            } else {
                String currentUserName = UserManager.getInstance().getUserModel().getFirstName();
                String showName = getCurrentShow().getTitle();
                String message = Utils.concatThreeDup(currentUserName, " has invited you to play ", showName);
                String serverMsg = AppParamModel.getInstance().getShowAddNotificationText();
                if (!TextUtils.isEmpty(serverMsg)) {
                    if (serverMsg.contains("{username}")) {
                        serverMsg = serverMsg.replace("{username}", currentUserName);
                    }
                    if (serverMsg.contains("{gameshow}")) {
                        serverMsg = serverMsg.replace("{gameshow}", showName);
                    }
                    // Checked again so the built-in text stays if the filled template ends up
                    // empty.
                    if (!TextUtils.isEmpty(serverMsg)) {
                        message = serverMsg;
                    }
                }

                Map<String, Object> data = Utils.newHashMapTwo("event", "addToGameShow");
                data.put("fromUserId", UserManager.getInstance().getUserModel().getUserIdAsString());
                data.put("type", "GAMESHOW_JOIN_TEAM");
                data.put("game_id", getCurrentShow().getSessionId());
                data.put("gameShowTypeName", getCurrentShow().getGameType().getGameName());
                data.put("sId", AppUtils.getActiveSessionId());
                data.put("game_name", getCurrentShow().getTitle());
                data.put("messageBody", message);
                NotificationHandler.getInstance().sendEvent(((SocialAddUserGroup) group).getCommaSeperatedUserIdsString(), null, "GAMESHOW_JOIN_TEAM", null, data);
            }
        } else {
            publishInvite(group);
        }
    }

    /**
     * Always applies the video-call parameter check.
     */
    public boolean isUserInShow(GameShowInfo gameShowInfo, long millis) {
        return canUserView(gameShowInfo, millis, true);
    }

    public String getWelcomeMessage2(GameType gameType) {
        String welcomeMessage = AppParamModel.getInstance().getWelcomeMessage(gameType.getGameName() + "_welcome_message");
        return welcomeMessage;
    }

    public boolean isUserInGroupShow(GameShowUserGroup groupGameShowInfo) {
        GameShowInfo groupShowInfo = groupGameShowInfo.getGameShowInfo();
        return isUserInShow(groupShowInfo, AppUtils.getCurrentMillis());
    }

    /**
     * Adds role and source only when presence is ready and a show is current. Checks run in order:
     * guest, buddy, the challenger flag, then suitor position, giving for example "Suitor-2". No
     * match leaves the role empty.
     */
    public void addAnalyticsRole(Map<String, Object> params) {
        GameShowManager gameShowManager = GameShowManager.getInstance();
        if (gameShowManager.isPresenceReady()) {
            GameShowInfo gsInfo = gameShowManager.getCurrentShow();
            if (gsInfo != null) {
                long myUserId = AppUtils.getCurrentMillis();
                String role = "";
                if (myUserId == gsInfo.getGuestUserId()) {
                    role = "Guest";
                } else if (myUserId == gsInfo.getBuddyUserId()) {
                    role = "Buddy";
                } else if (challenger) {
                    role = "Challenger";
                } else {
                    int index = getSuitorIndex(gsInfo, AppUtils.getCurrentMillis());
                    if (index != -1) {
                        role = Utils.newBuilderString("Suitor-").append(index).toString();
                    }
                }
                params.put("role", role);
                params.put("source", "app");
            }
        }
    }

    /**
     * Indexes the full participant list from 0. Returns -1 when there is no show or list, or the
     * index is past the end.
     */
    public long getParticipantUserId(int index) {
        GameShowManager gameShowManager = GameShowManager.getInstance();
        GameShowInfo gsInfo = gameShowManager.getCurrentShow();
        if (gsInfo != null && gsInfo.getParticipants() != null && gsInfo.getParticipants().size() > index) {
            return gsInfo.getParticipants().get(index).getUserId();
        }
        return -1l;
    }

    /**
     * Counts from 0 among participants of one type only. Example: [SUITOR a, GUEST b, SUITOR c]
     * with SUITOR and index 1 returns c's id. Returns -1 when there is no such match.
     */
    public long getNthParticipantUserId(Participant.ParticipantType inputType, int index) {
        GameShowManager gameShowManager = GameShowManager.getInstance();
        GameShowInfo gsInfo = gameShowManager.getCurrentShow();

        if (gsInfo != null && gsInfo.getParticipants() != null) {
            int currentIndex = 0;
            List<Participant> participantList = gsInfo.getParticipants();
            for (Participant participant : participantList) {
                if (participant.getParticipantType() == inputType) {
                    if (currentIndex == index) {
                        return participant.getUserId();
                    } else {
                        currentIndex++;
                    }
                }
            }
        }
        return -1l;
    }

    public int getSuitorIndex(GameShowInfo gsInfo, long userId) {
        return getParticipantIndex(gsInfo, Participant.ParticipantType.SUITOR, userId);
    }

    // Returns the 1-based position of the user among participants of the given type, or -1.
    public int getParticipantIndex(GameShowInfo gsInfo, Participant.ParticipantType inputType, long userId) {
        int index = 0;
        List<Participant> participantList = gsInfo.getParticipants();
        if (participantList != null) {
            for (Participant participant : participantList) {
                if (inputType == participant.getParticipantType()) {
                    // The counter rises only for matching types. In the list [SUITOR a, GUEST b,
                    // SUITOR c], user c gets 2. gsInfo must not be null.
                    index++;
                    if (participant.getUserId() == userId) {
                        return index;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Checks run in order and the first decisive one wins: the challenger flag, a null show, an
     * influencer show's challenger id, an automated show where the user is challenger, then the
     * video-call parameter gate. Last comes the role test: guest and buddy come from the show's
     * own flags, and only the suitor test uses userId.
     */
    public boolean canUserView(GameShowInfo gsInfo, long userId, boolean checkSdkParam) {
        if (challenger) {
            return true;
        }
        boolean userIsInShow = false;
        if (gsInfo == null) {
            return false;
        }

        if (gsInfo.isChallengerInfluencerShow() && gsInfo.getMetaData().getChallengerUserIdLong() == userId) {
            userIsInShow = true;
            return userIsInShow;
        }

        if (gsInfo.isAutomated() && gsInfo.amIChallenger()) {
            return true;
        }

        if (checkSdkParam) {
            boolean isVideoCallEnabled = AppParamModel.getInstance().isGameShowVideoCallEnabled();
            if (!isVideoCallEnabled) {
                return false;
            }
        }

        userIsInShow = (gsInfo.amIGuest() || gsInfo.amIBuddy() ||
                getParticipantIndex(gsInfo, Participant.ParticipantType.SUITOR, userId) != -1);

        return userIsInShow;
    }

    public String getGameRules(GameType gameType) {
        String gameRules = AppParamModel.getInstance().getGameRuleMessage(gameType.getGameName() + "_new_game_rules_message");
        return gameRules;
    }

    /**
     * Applies only to challenger-influencer shows; any other show is not accessible. Access is
     * granted to a friend or contact of the challenger, a follower, the challenger, an admin, or a
     * user whose stored deep-link session id matches this show.
     */
    public boolean isInfluencerShowAccessible(GameShowInfo gameShowInfo) {
        boolean accessible = false;

        if (gameShowInfo.isChallengerInfluencerShow()) {
            if (gameShowInfo.getMetaData() != null && UserHelper.getInstance().isFriendOrContact(gameShowInfo.getMetaData().getChallengerUserIdLong())) {
                accessible = true;
            } else if (FriendManager.getInstance().isFollowingUser(String.valueOf(gameShowInfo.getMetaData().getChallengerUserIdLong()))) {
                accessible = true;
            } else if (gameShowInfo.amIChallenger()) {
                accessible = true;
            } else if (UserManager.getInstance().isAdmin()) {
                accessible = true;
            } else {
                // "-1" is the default when no deep-link session id is stored.
                String privateShowId = PreferenceStore.getString("deeplinkChallengerShowSessionId", "-1");
                if (gameShowInfo.getSessionId().equals(privateShowId)) {
                    accessible = true;
                }
            }
        }

        return accessible;
    }

    /**
     * Returns a new list of gifts whose type string maps to inputType. When the flag is set, gifts
     * with any media component are left out.
     */
    public List<Gift> getGiftsOfType(final GiftType inputType, boolean avoidGiftWithMediaComponent) {
        List<Gift> gifts = new LinkedList<>();
        for (Gift gift : AppManager.getInstance().getDataManager().getGlobalDataHandler().getGiftsRepository().getGiftsData()) {
            if (avoidGiftWithMediaComponent && gift.getMediaComponents() != null && gift.getMediaComponents().size() > 0) {
                continue;
            }
            if (GiftType.getTypeFromString(gift.getType()) == inputType) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

}

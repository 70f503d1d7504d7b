/*
 * Routes decoded messages from three entry points (user, global and session channels) by their
 * "event" value to app state, popups and notifications. Every entry first offers the map to
 * blockHandler; the user channel then tries sessionEvents and the global channel partyRoomHandler,
 * and a handler returning true ends processing. Remaining user-channel messages go through a
 * switch and then a pubnub_message_received analytics record marked shown or ignored. Global
 * messages refresh or delete event-bound content, and session messages forward room lock changes.
 * Block events share blockCount across calls, and popup click listeners report back through
 * trackPopupClick.
 */
package app.pubnub;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.pubnub.interfaces.IPMessageListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adjust.request.Notification;
import app.adjust.request.OverloadedNotification;
import app.adjust.request.PayloadNotification;
import app.analytics2.BiEventManager;
import app.audition.faceswap.AuditionCache;
import app.battle.events.BattleEventStore;
import app.collectables.CollectablesState;
import app.contest.ContestDataHandler;
import app.crash.CrashHandler;
import app.domain.PopupType;
import app.invite.InviteManager;
import app.launchpad.LaunchPadModel;
import app.monetization.products.WalletBalanceUpdater;
import app.notification.NotificationHandler;
import app.notification.types.BaseInAppNotification;
import app.popup.SkippableAlertDialog;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.tournament.TournamentManager;
import app.tournament.cache.TournamentCache;
import app.user.block.BlockManager;
import app.util.Utils;
import com.google.gson.reflect.TypeToken;

@SuppressWarnings("unchecked")
public class PubnubMessageListener implements IPMessageListener {
    /**
     * Consulted by onMessageReceived only, after blockHandler has declined the message.
     */
    public FriendEventHandler sessionEvents = new FriendEventHandler();
    /**
     * Gets the first look at messages from all three channels; when it returns true nothing else
     * runs, including the analytics record on the user channel.
     */
    public GameShowEventHandler blockHandler = new GameShowEventHandler();
    /**
     * Consulted only for global-channel messages, after blockHandler.
     */
    public PartyRoomEventHandler partyRoomHandler = new PartyRoomEventHandler();
    /**
     * Counts, across calls, the plain block events that did not kick the user out; it goes back to
     * 0 when the second such event triggers the kick.
     */
    public int blockCount = 0;

    /**
     * Handles user-channel messages. A message consumed by blockHandler or sessionEvents returns
     * early and is never logged; every other one, known event or not, passes the switch and
     * reaches the analytics record at the end.
     */
    @Override
    public void onMessageReceived(Map<String, Object> stringObjectMap, String channel, long timeToken) {
        String logMessage = "onMessageReceived" + stringObjectMap;
        if (stringObjectMap == null) {
            return;
        }

        if (blockHandler.handleEvent(stringObjectMap)) {
            return;
        }

        if (sessionEvents.handleFriendEvent(stringObjectMap)) {
            return;
        }
        String eventTag = (String) stringObjectMap.get("event");
        // Branches that drop the message clear this, so the record is logged with status ignored.
        boolean successfullyParsed = true;
        switch (eventTag) {
            case "key_update":
                try {
                    UserModel userModel = UserManager.getInstance().getUserModel();

                    // key_count sets an absolute value and key_diff adjusts the current one; both
                    // are read as strings. Example: 5 keys and key_diff "-2" gives 3. A missing or
                    // non-numeric value throws before the model is changed and is reported.
                    if (stringObjectMap.containsKey("key_count")) {
                        int keyCount;
                        keyCount = Integer.valueOf((String) stringObjectMap.get("key_count"));
                        userModel.setKeyCount(keyCount);
                    } else {
                        int keyDiff = Integer.valueOf((String) stringObjectMap.get("key_diff"));
                        userModel.setKeyCount(userModel.getKeyCount() + keyDiff);
                    }

                    UserManager.getInstance().setUserModel(userModel);
                    EventBus.getDefault().post(new Notification.RemoteKeysUpdated());
                } catch (Exception e) {
                    CrashHandler.reportException(e);
                }
                break;
            case "recruited_count_update":
                try {

                    UserModel userModel = UserManager.getInstance().getUserModel();
                    // Starting from the current count means a message without recruited_count
                    // matches it and posts nothing.
                    long recCount = userModel.getRecruitedCount();
                    if (stringObjectMap.containsKey("recruited_count")) {
                        recCount = Long.valueOf((String) stringObjectMap.get("recruited_count"));
                    }

                    // The model is saved and listeners notified only when the count actually
                    // changed.
                    if (userModel.getRecruitedCount() != recCount) {
                        userModel.setRecruitedCount(recCount);
                        UserManager.getInstance().setUserModel(userModel);
                        EventBus.getDefault().post(new Notification.RecruitedCountUpdated());
                    }
                } catch (Exception e) {
                    CrashHandler.reportException(e);
                }
                break;
            case "collectableUpdate":
                AppManager.getInstance().getCollectablesStoreHelper().parseUserCollectables(stringObjectMap);
                break;
            case "BLOCK":
            case "GLOBAL_BLOCK":
                {
                    // Stays -1 when blockerUserId is missing or of an unlisted type, and the check
                    // below then treats the message as having no blocker.
                    long userIdToBlock = -1;
                    Object blockerUserId = stringObjectMap.get("blockerUserId");
                    if (blockerUserId != null) {
                        // Numeric ids may arrive as Double, Long or Integer depending on how the
                        // map was decoded, or as a string; all are narrowed to a long, so 1234.0
                        // becomes 1234.
                        if (blockerUserId instanceof Double)
                            userIdToBlock = ((Double) blockerUserId).longValue();
                        else if (blockerUserId instanceof Long)
                            userIdToBlock = (long) stringObjectMap.get("blockerUserId");
                        else if (blockerUserId instanceof Integer)
                            userIdToBlock = ((Integer) stringObjectMap.get("blockerUserId")).longValue();
                        else if (blockerUserId instanceof String) {
                            userIdToBlock = Long.valueOf((String) blockerUserId);
                        } else {
                            String unexpectedTypeMessage = "blockUserIdObj obj should be long or double or integer or string found: " + blockerUserId.getClass().getName();
                        }
                    }

                    // Only the string "1" counts as true; a missing key or any other value,
                    // including a numeric 1, gives false.
                    boolean isUserBanned = (stringObjectMap.get("isUserBanned") == null ? false :
                            stringObjectMap.get("isUserBanned").equals("1") ? true : false);
                    boolean isGlobalSwitchGameHost = (stringObjectMap.get("isParticipantGlobalHost") == null ? false :
                            stringObjectMap.get("isParticipantGlobalHost").equals("1") ? true : false);

                    String userCountInArenaStr = (String) stringObjectMap.get("userCountInSession");

                    // Only GLOBAL_BLOCK with a positive blocker id acts; a plain BLOCK, or an id
                    // that stayed -1, is logged as ignored.
                    if (userIdToBlock > 0 && eventTag.equals("GLOBAL_BLOCK")) {
                        BlockManager.getInstance().addBlockedBy(Long.toString(userIdToBlock));
                        PartyRoomManager.getInstance();
                        // The blocker is added to the persisted set of global chat blockers; a
                        // missing set starts empty.
                        Set<String> globalChatBlockers = PreferenceStore.getStringSet("globalChatBlockersList", null);
                        if (globalChatBlockers == null) {
                            globalChatBlockers = new HashSet<>();
                        }
                        globalChatBlockers.add(Long.toString(userIdToBlock));
                        PreferenceStore.putStringSet("globalChatBlockersList", globalChatBlockers);
                        HashMap<String, String> extraParams = new HashMap<String, String>();
                        extraParams.put("kicked_from_global_room", "YES");
                        extraParams.put("blockeruserId", Long.toString(userIdToBlock));

                        HashMap<String, String> popupExtraParams = new HashMap<String, String>();
                        popupExtraParams.put("popupType", "Block_popup");
                        popupExtraParams.put("extra_info_3", String.valueOf(userIdToBlock));
                        int userCountInArena = 0;
                        // An empty or missing count is taken as 0, which never matches the
                        // two-user case below.
                        if (!TextUtils.isEmpty(userCountInArenaStr)) {
                            userCountInArena = Integer.parseInt(userCountInArenaStr);
                        }
                        // Banned takes precedence: it hangs up and shows the suspension popup,
                        // whose button closes the activity. Otherwise a global host flag or a
                        // session count of exactly 2 kicks at once, and any other case kicks only
                        // on every second such block.
                        if (isUserBanned) {
                            EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_HANG_UP_ON_BLOCK", extraParams));
                            popupExtraParams.put("popupName", "On_Banned_Popup");
                            HashMap<String, BaseSpanAttr> spanAttrs = new HashMap<>();
                            spanAttrs.put("{Email}", new NoSpanAttr(AppStrings.developerEmail));
                            new SkippableAlertDialog.Builder(PopupType.OnBanned, "Account Suspended",
                                    "Your account has been suspended. Email {Email} if you believe this message is in error.")
                                    .setPrimaryButton("Dismiss")
                                    .putExtras(popupExtraParams)
                                    .setSpanAttr(spanAttrs)
                                    .setPrimaryClickListener(new BannedClickListener(this, userIdToBlock))
                                    .setDismissOnPrimaryClick(true)
                                    .showAsync();
                        } else if (isGlobalSwitchGameHost || userCountInArena == 2) {
                            // With the host flag set or exactly two users counted, the hang-up and
                            // popup come without waiting for a second block.
                            EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_HANG_UP_ON_BLOCK", extraParams));
                            popupExtraParams.put("popupName", "On_Blocked_Popup");
                            showKickedOutPopup(userIdToBlock, popupExtraParams);
                        } else {
                            // otherwise the user is only kicked out on every second block
                            blockCount = blockCount + 1;
                            if (blockCount >= 2) {
                                EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_HANG_UP_ON_BLOCK", extraParams));
                                popupExtraParams.put("popupName", "On_Blocked_Popup");
                                showKickedOutPopup(userIdToBlock, popupExtraParams);
                                // Resetting means the next kick again needs two more plain blocks.
                                blockCount = 0;
                            }
                        }
                    } else {
                        successfullyParsed = false;
                    }
                }
                break;
            case "REMOTE_DISCONNECT":
                // String concatenation turns a missing value into "null", so a missing sessionId
                // never equals a real session id.
                String blockerUserId = "" + stringObjectMap.get("blockerUserId");
                String sessionId = "" + stringObjectMap.get("sessionId");
                SessionStateModel sessionState = Utils.currentSessionState();
                String currentActiveSessionId = sessionState.getSessionId();
                // A disconnect aimed at another session is only written to the log and marked
                // ignored.
                if (!sessionId.equals(currentActiveSessionId)) {
                    Logger.log(Log.INFO, "Pubnub Message Listener", " Received disconnect request for different session " + sessionId + "current session is" + currentActiveSessionId);
                    successfullyParsed = false;
                    break;
                }
                // Both keys carry the blocker id; extra_info_4 then records 1 for a party room and
                // 0 otherwise.
                HashMap<String, String> extraParams = Utils.newHashMapFour("blockeruserId", blockerUserId, "extra_info_3", blockerUserId);
                if (sessionState.isPartyRoom()) {
                    extraParams.put("extra_info_4", "1");
                } else {
                    extraParams.put("extra_info_4", "0");
                }

                // A blockerUserId that is not numeric, including "null", leaves the id at -1.
                long blockerIdLong = -1;
                try {
                    blockerIdLong = Long.valueOf(blockerUserId);
                } catch (NumberFormatException e) {
                    blockerIdLong = -1;
                }
                boolean isPartyRoom = sessionState.isPartyRoom();

                new SkippableAlertDialog.Builder(PopupType.OnRemoteDiscont, "Try Joining Again!",
                        "There was an issue with your connection. Please try joining the room again.")
                        .setPrimaryButton("OK")
                        .setIconResId(-1)
                        .putExtras(extraParams)
                        .setPrimaryClickListener(new RemoteDisconnectClickListener(this, blockerIdLong, isPartyRoom))
                        .setDismissOnPrimaryClick(true)
                        .showAsync();
                // The hang-up is posted after the popup is requested, and the message is still
                // logged as ignored.
                EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_HANG_UP_ON_REQUEST_DISCONNECT", null));
                successfullyParsed = false;
                break;
            case "userJoin":
                LaunchPadModel.getInstance().onUserJoinedApp(stringObjectMap);
                break;
            case "addToGameShow":
                String teamCaptainId = (String) stringObjectMap.get("fromUserId");
                // The incoming map itself gets the collapse id before the notification is built
                // from it: fromUserId 42 yields join-team-42, and a missing sender yields
                // join-team-null.
                stringObjectMap.put("apnsCollapseId", "join-team-" + teamCaptainId);
                BaseInAppNotification notification = AppManager.getInstance().getFriendHelper().createNotification(stringObjectMap);
                NotificationHandler.getInstance().displayInAppNotification(notification);
                break;
            case "cash_update":
                WalletBalanceUpdater.getInstance().updateFromMap(stringObjectMap);
                break;
            case "wallet_update":
                AppManager.getInstance().getMediaHelper().deductionFlow.updateWalletFromServer(stringObjectMap);
                break;
            case "PUBNUB_SOCIAL_DISCOUNT_USED":
                AppManager.getInstance().getAccountHelper().applyDiscountFromMap(stringObjectMap);
                break;
            case "eventTimeRefreshDiff":
                AppManager.getInstance().getMatchDataHelper().contestDataHandler.updateEventTimes(stringObjectMap);
                break;
            case "garreVoInvite":
                BaseInAppNotification notification1 = AppManager.getInstance().getFriendHelper().createNotification(stringObjectMap);
                NotificationHandler.getInstance().displayInAppNotification(notification1);
                break;
            default:
                break;
        }

        // A missing aps or sender becomes an empty string, so those analytics fields never hold
        // null.
        String apsString = (String) stringObjectMap.get("aps");
        String msgSender = (String) stringObjectMap.get("fromUserId");

        if (apsString == null) {
            apsString = "";
        }
        if (msgSender == null) {
            msgSender = "";
        }
        final Map<String, String> eventMap = Utils.newArrayMapFour("message_type", eventTag, "fromUserId", msgSender);
        eventMap.put("toUserId", AppUtils.getCurrentUserIdString());
        eventMap.put("pubnub_message", apsString);
        eventMap.put("galtavikSessionId", AppUtils.getActiveSessionId());
        eventMap.put("status", successfullyParsed ? "shown" : "ignored");
        BiEventManager.getDefaultInstance().logPubnubMessage("pubnub_message_received", eventMap);
    }

    /**
     * Handles global-channel messages: blockHandler, then partyRoomHandler, may consume them, and
     * the rest are matched by event name ignoring case. The literal-first equalsIgnoreCase calls
     * let a missing event fall through every branch. Nothing here writes the analytics record.
     */
    @Override
    public void onMessageReceivedOnGlobalChannel(Map<String, Object> stringObjectMap, String channel, long timeToken) {
        String logMessage = "onMessageReceivedOnGlobalChannel" + stringObjectMap;
        if (stringObjectMap == null) {
            return;
        }
        String eventName = (String) stringObjectMap.get("event");

        if (blockHandler.handleEvent(stringObjectMap)) {
            return;
        }

        if (partyRoomHandler.handlePartyRoomEvent(stringObjectMap)) {
            return;
        }

        if ("collectableRefresh".equalsIgnoreCase(eventName)) {
            if (stringObjectMap.containsKey("collectables")) {
                Object collObject = stringObjectMap.get("collectables");
                try {
                    // The collectables value, whatever structure the map holds, is written back to
                    // JSON so Gson can rebuild typed Collectable objects; any failure drops the
                    // update.
                    String collObjStr = GsonParser.getSharedInstance().gson.toJson(collObject);
                    if (!TextUtils.isEmpty(collObjStr)) {
                        List<Collectable> collectableList = GsonParser.getSharedInstance().gson.fromJson(collObjStr, new TypeToken<List<Collectable>>() {
                        }.getType());
                        AppManager.getInstance().getCollectablesStoreHelper().state.updateCollectables(collectableList);
                    }
                } catch (Exception e) {
                    // malformed payloads are ignored
                }
            }
        } else if ("eventRefreshDiff".equalsIgnoreCase(eventName)) {
            if (stringObjectMap.containsKey("events")) {
                // Unlike collectables, events must already be a JSON string. The decoded list
                // updates stores, tournaments and merged events, then asks for a leaderboard
                // update and fresh audition and contest loads.
                String collObjStr = (String) stringObjectMap.get("events");
                if (!TextUtils.isEmpty(collObjStr)) {
                    try {
                        List<Event> eventList = GsonParser.getSharedInstance().gson.fromJson(collObjStr, new TypeToken<List<Event>>() {
                        }.getType());
                        AppManager.getInstance().getCollectablesStoreHelper().state.updateStores(eventList, true);
                        TournamentManager tournamentManager = AppManager.getInstance().getGameStateHelper();
                        tournamentManager.cache.storeTournaments(eventList, true);
                        tournamentManager.requestLeaderboardUpdate();
                        AppManager.getInstance().getStorageHelper().auditionCache.loadAuditions();
                        AppManager.getInstance().getMatchDataHelper().contestDataHandler.fetchContests(false);
                        AppManager.getInstance().getLogger().mergeEvents(eventList, true);
                    } catch (Exception e) {
                        // malformed payloads are ignored
                    }
                }
            }
        } else if ("eventDelete".equalsIgnoreCase(eventName)) {
            // Deletion removes the event's store and every tournament, audition, contest and
            // battle carrying the same event id, then publishes each updated collection.
            if (stringObjectMap.containsKey("deletedEvent")) {
                String eventId = (String) stringObjectMap.get("deletedEvent");
                if (!TextUtils.isEmpty(eventId)) {
                    CollectablesState collectablesState = AppManager.getInstance().getCollectablesStoreHelper().state;
                    collectablesState.storesByEventId.remove(eventId);
                    // The store list is rebuilt from the remaining map values and re-sorted by
                    // store order, so stores matches storesByEventId after the removal.
                    ArrayList sortedStores = new ArrayList<>(collectablesState.storesByEventId.values());
                    Collections.sort(sortedStores, CollectablesState::compareStoreOrder);
                    collectablesState.stores = sortedStores;
                    LaunchPadModel.getInstance().refreshAllData();
                    EventBus.getDefault().post(new Notification.UserCollectablesUpdated());

                    // drop the tournaments, auditions, contests and battles tied to the deleted event
                    TournamentManager tournamentManager = AppManager.getInstance().getGameStateHelper();
                    TournamentCache tournamentCache = tournamentManager.cache;
                    List<BTDetail> removedTournaments = new ArrayList<>();
                    // Matches are collected first and removed after the loop, because removing
                    // entries while iterating the map's values could throw
                    // ConcurrentModificationException.
                    for (BTDetail detail : tournamentCache.tournaments.values()) {
                        if (eventId.equals(detail.getEventId())) {
                            removedTournaments.add(detail);
                        }
                    }
                    for (BTDetail detail : removedTournaments) {
                        tournamentCache.tournaments.remove(detail.getTournamentId());
                    }
                    tournamentManager.requestLeaderboardUpdate();

                    AuditionCache auditionCache = AppManager.getInstance().getStorageHelper().auditionCache;
                    List<AuditionEvent> removedAuditions = new ArrayList<>();
                    for (AuditionEvent audition : auditionCache.events) {
                        if (eventId.equals(audition.getEventId())) {
                            removedAuditions.add(audition);
                        }
                    }
                    // Auditions leave both the list and the id map; one whose id is null is
                    // skipped for the map.
                    auditionCache.events.removeAll(removedAuditions);
                    for (AuditionEvent audition : removedAuditions) {
                        Long auditionId = audition.getAuditionId();
                        if (auditionId != null) {
                            auditionCache.eventsById.remove(auditionId);
                        }
                    }
                    // Observers receive a new list holding the remaining auditions.
                    auditionCache.eventsLiveData.postValue(new ArrayList<>(auditionCache.events));

                    ContestDataHandler contestDataHandler = AppManager.getInstance().getMatchDataHelper().contestDataHandler;
                    List<ContestDetails> removedContests = new ArrayList<>();
                    for (ContestDetails contest : contestDataHandler.getContests()) {
                        if (eventId.equals(contest.getContest().getEventId())) {
                            removedContests.add(contest);
                        }
                    }
                    contestDataHandler.getContests().removeAll(removedContests);
                    contestDataHandler.getContestsLiveData().postValue(contestDataHandler.getContests());

                    BattleEventStore battleEventStore = AppManager.getInstance().getLogger().getBattleStore();
                    // When no battle store exists, battles are left alone.
                    if (battleEventStore != null) {
                        List<BattleEvent> removedBattles = new ArrayList<>();
                        for (BattleEvent battle : battleEventStore.events) {
                            if (eventId.equals(battle.getEventId())) {
                                removedBattles.add(battle);
                            }
                        }
                        battleEventStore.events.removeAll(removedBattles);
                        battleEventStore.postEvents();
                    }
                }
            }
        } else if ("eventTimeRefreshDiff".equalsIgnoreCase(eventName)) {
            AppManager.getInstance().getMatchDataHelper().contestDataHandler.updateEventTimes(stringObjectMap);
        }
    }

    /**
     * Handles session-channel messages after blockHandler: Hello is dropped, LOCK_UNLOCK is
     * reposted with its whole map as a room-lock-changed notification, and any other event is
     * ignored.
     */
    @Override
    public void onMessageReceivedOnSessionChannel(Map<String, Object> stringObjectMap, String channelId, long timeToken) {
        String logMessage = "onMessageReceivedOnSessionChannel" + stringObjectMap;
        if (stringObjectMap == null) {
            return;
        }

        if (blockHandler.handleEvent(stringObjectMap)) {
            return;
        }

        String messageType = (String) stringObjectMap.get("event");
        if (messageType.equalsIgnoreCase("Hello")) {
            return;
        }
        switch (messageType) {
            case "LOCK_UNLOCK":
                PayloadNotification payloadNotification = new PayloadNotification("NOTIFICATION_ROOM_LOCKED_STATE_CHANGED", stringObjectMap);
                EventBus.getDefault().post(payloadNotification);
                break;
        }
    }

    /**
     * Shows the kicked-out popup; its Add Friends button records the click with the party-room
     * flag set and starts the invite flow with the party-room-blocked trigger.
     */
    public final void showKickedOutPopup(long blockerId, Map<String, String> extraParams) {
        new SkippableAlertDialog.Builder(PopupType.OnBlocked, "Oops you got kicked out 🙈", "Try to keep it clean in Groups.")
                .setPrimaryButton("Add Friends")
                .setIconResId(-1)
                .putExtras(extraParams)
                .setIsCancelable(true)
                .setPrimaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trackPopupClick("On_Blocked_Popup", "Add_friends", blockerId, true);
                        HashMap<String, String> goKartlyExtraParams = Utils.newHashMapTwo("extra_info_2", "got_blocked_in_party_room");
                        InviteManager.getInstance().invite(InviteTrigger.PartyRoomBlocked, null, goKartlyExtraParams, false);
                    }
                })
                .setDismissOnPrimaryClick(true)
                .showAsync();
    }

    /**
     * Posts a generic click action naming the popup and button, with the blocker id, the current
     * session id from the deep link helper and 1 or 0 for party room; both click listener classes
     * and the kicked-out popup report through it.
     */
    public final void trackPopupClick(String popupName, String buttonName, long blockerId, boolean isPartyRoom) {
        HashMap<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("viewName", popupName);
        extraParams.put("buttonName", buttonName);
        extraParams.put("clickDetailsOne", String.valueOf(blockerId));
        extraParams.put("clickDetailsTwo", AppManager.getInstance().getDeepLinkHelper().getSessionState().getSessionId());
        extraParams.put("clickDetailsFour", isPartyRoom ? "1" : "0");
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", extraParams, EventBus.getDefault());
    }
}

/*
 * Builds analytics maps of string keys and values for live group chat, bot messages and video-call
 * screens, and sends each one out. Most methods post the map through Utils.postHashAction onto the
 * default EventBus under a notification name, while sendBotMessageEvent and sendCustomBiEvent log
 * it directly through BiEventManager under an event name. Each call builds a fresh map, so no
 * state is shared between calls apart from the constant tag. The two static $default helpers null
 * the optional arguments picked by a bit mask and then delegate to the instance method of the same
 * name.
 */
package app.analytics.live;

import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.user.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.quest.UserService;
import app.util.Utils;

/**
 * Holds no per-call state, so one instance can serve any number of calls in any order.
 */
public final class LiveGroupBiHandler {

    public final String tag = "LiveGroupBiHandler";

    // Bits of mask mark the optional arguments that fall back to null.
    public static void sendGenericClickBiEventForExitPopUpButtons$default(LiveGroupBiHandler liveGroupBiHandler, String buttonName, String clickDetailsTwo, String clickDetailsThree, String clickDetailsFour, Long clickDetailsFive, int mask) {
        // Bit 2 is clickDetailsTwo, bit 8 is clickDetailsFour and bit 16 is clickDetailsFive. buttonName and clickDetailsThree are always passed through as
        // given, so a mask of 24 nulls only clickDetailsFour and clickDetailsFive.
        if ((mask & 2) != 0) {
            clickDetailsTwo = null;
        }
        if ((mask & 8) != 0) {
            clickDetailsFour = null;
        }
        if ((mask & 16) != 0) {
            clickDetailsFive = null;
        }
        liveGroupBiHandler.sendGenericClickBiEventForExitPopUpButtons(buttonName, clickDetailsTwo, clickDetailsThree, clickDetailsFour, clickDetailsFive);
    }

    /**
     * Fills a map whose viewName is always game_view. clickDetailsTwo and clickDetailsThree are
     * always present, as empty strings when null, while clickDetailsFour and clickDetailsFive are
     * added only when non-null. The map is posted as NOTIFICATION_GENERIC_CLICK.
     */
    public final void sendGenericClickBiEventForExitPopUpButtons(String buttonName, String clickDetailsTwo, String clickDetailsThree, String clickDetailsFour, Long clickDetailsFive) {
        HashMap<String, String> biInfo = Utils.newHashMapFour("viewName", "game_view", "buttonName", buttonName);
        // Defaulting to an empty string keeps the key in the map, so consumers always see
        // clickDetailsTwo.
        if (clickDetailsTwo == null) {
            clickDetailsTwo = "";
        }
        biInfo.put("clickDetailsTwo", clickDetailsTwo);
        if (clickDetailsThree == null) {
            clickDetailsThree = "";
        }
        biInfo.put("clickDetailsThree", clickDetailsThree);
        // Unlike the two fields above, a null here leaves the key out entirely rather than sending
        // an empty string.
        if (clickDetailsFour != null) {
            biInfo.put("clickDetailsFour", clickDetailsFour);
        }
        if (clickDetailsFive != null) {
            // The Long is written as plain decimal text, so 42L becomes "42".
            biInfo.put("clickDetailsFive", String.valueOf(clickDetailsFive.longValue()));
        }
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickBiEventForExitPopUpButtons(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", biInfo, EventBus.getDefault());
    }

    public final void sendBotMessageEvent(int botMessageCount, int userMessageCount, String message, long botUserId, String gameName, String gameSessionId) {
        Map<String, String> biInfo = new HashMap<>();
        // The user returned by retrieveUser() is dereferenced without a check, so a null user
        // throws NullPointerException before anything is logged.
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        String userIdAsString = retrieveUser.getUserIdAsString();
        biInfo.put("user_id", userIdAsString);
        biInfo.put("action_cat", "message");
        biInfo.put("action_type", "send_message");
        biInfo.put("bot_message_count", String.valueOf(botMessageCount));
        biInfo.put("user_message_count", String.valueOf(userMessageCount));
        // The message goes in as given; a HashMap accepts a null value, so a null message is
        // stored under the key rather than dropped.
        biInfo.put("text_message", message);
        // The checks run in order of precedence. With userMessageCount 3 and botMessageCount 5 the
        // type is reply. With 0 and 2 it is retry. With 0 and 1, or 0 and 0, it is new_message.
        if (userMessageCount > 0) {
            biInfo.put("message_type", "reply");
        } else if (botMessageCount > 1) {
            biInfo.put("message_type", "retry");
        } else {
            biInfo.put("message_type", "new_message");
        }
        biInfo.put("bot_user_id", String.valueOf(botUserId));
        // game_name and game_session_id are optional and are left out of the map when null.
        if (gameName != null) {
            biInfo.put("game_name", gameName);
        }
        if (gameSessionId != null) {
            biInfo.put("game_session_id", gameSessionId);
        }
        // The map is logged straight through BiEventManager as joyride_bot_action instead of going
        // through the EventBus.
        BiEventManager.getDefaultInstance().logEventWithParams("joyride_bot_action", biInfo);
    }

    // Bits of mask mark the optional arguments that fall back to null.
    public static void sendCustomBiEvent$default(LiveGroupBiHandler liveGroupBiHandler, String action, String messageType, String actualMessage, String chatRoomType, String identifier, int mask) {
        // Bit 2 is messageType, bit 4 is actualMessage and bit 8 is chatRoomType. action and identifier are always passed through,
        // so a mask of 6 nulls messageType and actualMessage.
        if ((mask & 2) != 0) {
            messageType = null;
        }
        if ((mask & 4) != 0) {
            actualMessage = null;
        }
        if ((mask & 8) != 0) {
            chatRoomType = null;
        }
        liveGroupBiHandler.sendCustomBiEvent(action, messageType, actualMessage, chatRoomType, identifier);
    }

    /**
     * action is stored as given, while each of the other four fields is always present, as an
     * empty string when null. The map is logged directly as non_persistent_chat.
     */
    public final void sendCustomBiEvent(String action, String messageType, String actualMessage, String chatRoomType, String identifier) {
        Map biInfo = Utils.newLinkedMapTwo("action", action);
        if (messageType == null) {
            messageType = "";
        }
        biInfo.put("message_type", messageType);
        if (actualMessage == null) {
            actualMessage = "";
        }
        biInfo.put("actual_message", actualMessage);
        if (chatRoomType == null) {
            chatRoomType = "";
        }
        biInfo.put("chat_room_type", chatRoomType);
        if (identifier == null) {
            identifier = "";
        }
        biInfo.put("identifier", identifier);
        StringBuilder sb = new StringBuilder();
        sb.append("sendCustomBiEvent(): biInfo - ");
        sb.append(biInfo);
        BiEventManager.getDefaultInstance().logEventWithParams("non_persistent_chat", biInfo);
    }

    public final void sendGenericClickEventOnVideoCallStartOrEndButtonClicked(String gameIdentifier, String buttonName, GameMode mode, String clickDetailsSeven, int participantCount) {
        HashMap biInfo = new HashMap();
        // Only GameMode.BATTLE maps to private_battle. Every other mode, including null, is
        // reported as public_room.
        biInfo.put("viewName", mode == GameMode.BATTLE ? "private_battle" : "public_room");
        biInfo.put("buttonName", buttonName);
        biInfo.put("clickDetailsOne", "chat_view");
        biInfo.put("clickDetailsThree", gameIdentifier);
        // The participant count is sent as decimal text, so 3 becomes "3". gameIdentifier above is
        // stored as given, even when null.
        biInfo.put("clickDetailsFour", String.valueOf(participantCount));
        if (clickDetailsSeven == null) {
            clickDetailsSeven = "";
        }
        biInfo.put("clickDetailsSeven", clickDetailsSeven);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnVideoCallStartOrEndButtonClicked(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", biInfo, EventBus.getDefault());
    }

    /**
     * viewName and buttonName are fixed here, so the game mode is reported under clickDetailsOne
     * instead of viewName.
     */
    public final void sendGenericClickEventOnVideoCallJoinedButtonClicked(String gameIdentifier, GameMode mode, String clickDetailsSeven) {
        HashMap biInfo = Utils.newHashMapFour("viewName", "incoming_video_call", "buttonName", "join_active_call");
        biInfo.put("clickDetailsOne", mode == GameMode.BATTLE ? "private_battle" : "public_room");
        biInfo.put("clickDetailsThree", gameIdentifier);
        if (clickDetailsSeven == null) {
            clickDetailsSeven = "";
        }
        biInfo.put("clickDetailsSeven", clickDetailsSeven);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnVideoCallJoinedButtonClicked(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", biInfo, EventBus.getDefault());
    }

    /**
     * Uses the popup key scheme (popupType, popupName, extra_info_N) rather than the click keys,
     * and posts as NOTIFICATION_GENERIC_POP_SHOWN. The caller id goes to extra_info_1 and the mode
     * choice to popupType.
     */
    public final void sendGenericPopupShownOnIncomingVideoCall(long callerId, String gameIdentifier, GameMode mode, String clickDetailsSeven) {
        HashMap biInfo = new HashMap();
        biInfo.put("popupType", mode == GameMode.BATTLE ? "private_battle" : "public_room");
        biInfo.put("popupName", "incoming_video_call");
        biInfo.put("extra_info_1", String.valueOf(callerId));
        biInfo.put("extra_info_3", gameIdentifier);
        if (clickDetailsSeven == null) {
            clickDetailsSeven = "";
        }
        biInfo.put("extra_info_7", clickDetailsSeven);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericPopupShownOnIncomingVideoCall(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", biInfo, EventBus.getDefault());
    }

    public final void sendGenericClickEventOnIncomingVideoCallButtonClicked(long callerId, String buttonName, String gameIdentifier, GameMode mode, String clickDetailsSeven) {
        HashMap biInfo = Utils.newHashMapFour("viewName", "incoming_video_call", "buttonName", buttonName);
        // The caller id is sent as decimal text under clickDetailsNineteen, next to the same mode
        // and identifier fields that the join-click event uses.
        biInfo.put("clickDetailsNineteen", String.valueOf(callerId));
        biInfo.put("clickDetailsOne", mode == GameMode.BATTLE ? "private_battle" : "public_room");
        biInfo.put("clickDetailsThree", gameIdentifier);
        if (clickDetailsSeven == null) {
            clickDetailsSeven = "";
        }
        biInfo.put("clickDetailsSeven", clickDetailsSeven);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnIncomingVideoCallButtonClicked(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", biInfo, EventBus.getDefault());
    }

    /**
     * viewName and buttonName are fixed. The other user's id is passed through unchanged as
     * clickDetailsOne.
     */
    public final void sendGenericClickEventOnAddFriendButtonClicked(String otherUserId, String clickDetailsSeven) {
        HashMap biInfo = Utils.newHashMapFour("viewName", "video_call_grid", "buttonName", "add_friend");
        biInfo.put("clickDetailsOne", otherUserId);
        if (clickDetailsSeven == null) {
            clickDetailsSeven = "";
        }
        biInfo.put("clickDetailsSeven", clickDetailsSeven);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnAddFriendButtonClicked(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", biInfo, EventBus.getDefault());
    }

    /**
     * The two booleans are sent as the text "1" or "0". mode and isparty_call are constants, and
     * the three id lists are stored as the strings given.
     */
    public final void sendVideoCallStartEvent(String gameIdentifier, String galtavikSessionId, int userCount, boolean callInitiated, String friendUserIds, String activeUserIds, String passiveUserIds, boolean partyCallStarted, long videoCallStartTime) {
        HashMap biInfo = Utils.newHashMapFour("galtavikSessionId", galtavikSessionId, "party_room_id", gameIdentifier);
        biInfo.put("userCount", String.valueOf(userCount));
        biInfo.put("callInitiated", callInitiated ? "1" : "0");
        biInfo.put("mode", "multiplayergame");
        biInfo.put("isparty_call", "5");
        biInfo.put("friendUserIds", friendUserIds);
        biInfo.put("activeUserList", activeUserIds);
        biInfo.put("passiveUserList", passiveUserIds);
        // party_room_name tells a caller who started the call (call_start) from one who joined it
        // (call_join).
        biInfo.put("party_room_name", partyCallStarted ? "call_start" : "call_join");
        biInfo.put("video_call_start_time", String.valueOf(videoCallStartTime));
        StringBuilder sb = new StringBuilder();
        sb.append("sendVideoCallStartEvent(): biInfo - ");
        sb.append(biInfo);
        Utils.postHashAction("NOTIFICATION_VIDEO_CALL_STARTED", biInfo, EventBus.getDefault());
    }

    public final void sendVideoCallEndEvent(String gameIdentifier, String galtavikSessionId, int userCount, boolean callInitiated, String friendUserIds, String activeUserIds, String passiveUserIds, long videoCallEndTime) {
        // The keys here mirror the start event, so both events can be matched on galtavikSessionId
        // and party_room_id. party_room_name is not sent.
        HashMap biInfo = Utils.newHashMapFour("galtavikSessionId", galtavikSessionId, "party_room_id", gameIdentifier);
        biInfo.put("userCount", String.valueOf(userCount));
        biInfo.put("callInitiated", callInitiated ? "1" : "0");
        biInfo.put("mode", "multiplayergame");
        biInfo.put("isparty_call", "5");
        biInfo.put("friendUserIds", friendUserIds);
        biInfo.put("activeUserList", activeUserIds);
        biInfo.put("passiveUserList", passiveUserIds);
        biInfo.put("video_call_start_time", String.valueOf(videoCallEndTime));
        StringBuilder sb = new StringBuilder();
        sb.append("sendVideoCallEndEvent(): biInfo - ");
        sb.append(biInfo);
        // Posting under NOTIFICATION_VIDEO_CALL_ENDED rather than the start notification is what
        // tells listeners on the bus that the call has ended.
        Utils.postHashAction("NOTIFICATION_VIDEO_CALL_ENDED", biInfo, EventBus.getDefault());
    }
}

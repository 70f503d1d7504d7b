/*
 * Receives game-show messages as maps and routes each one by its COMMAND string to a matching
 * view-model method. handleMessage applies its filters in a fixed order: messages from the current
 * user, a missing view model or a left show, out-of-order timestamps (only for commands that
 * shouldProcessMessage accepts), a missing sessionId, a detached view, and non-Lightstreamer
 * messages older than joinTime. A matched command is also passed to dispatchToViewModel, and only
 * then does the method return true. Its finally block updates the viewer count and logs a BI
 * record for every non-chat message, whether or not it was handled. lastTimestamp is the shared
 * ordering state, and it is read and written under synchronized(this).
 */
package app.gameshow.host;

import android.util.Log;
import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.IMessagingClient;
import com.draviria.joyride.game.gameshow.common.model.metadata.GameShowMetaData;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.adjust.request.ParamsNotification;
import app.analytics.events.BroadcastDelayEvent;
import app.analytics2.BiEventManager;
import app.domain.GameType;
import app.alerts.UserHelper;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.game.base.GameMessagingListener;
import app.stream.bi.BroadcastMessageData;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.ElapsedTimeClock;
import app.support.Logger;
import app.util.Utils;

public class GameShowMessageClient extends GameMessagingListener {

    /**
     * Set only in the constructor; when true, GAME_SHOW_HOST_EXIT posts no host-exit notification,
     * though the message still counts as handled.
     */
    public boolean isHost;
    /**
     * Non-Lightstreamer messages with a timeStamp earlier than this are dropped, so messages sent
     * before joining are not replayed.
     */
    public long joinTime;
    /**
     * Highest timeStamp accepted so far among messages that pass shouldProcessMessage; it is also
     * handed to several view-model handlers.
     */
    public long lastTimestamp;

    public GameShowMessageClient(GameShowGameViewModel gameShowGameViewModel, GameType gameType, long time) {
        super(gameShowGameViewModel, gameType);
        this.game = gameShowGameViewModel;
        this.gameType = gameType;
        // isHost becomes true only when the show's host user id equals the value returned by
        // AppUtils.getCurrentMillis(); otherwise it stays false.
        if (gameShowGameViewModel.getGameShowInfo().getHostUserId() == AppUtils.getCurrentMillis()) {
            isHost = true;
        }
        this.messagingClient = AppManager.getInstance().getChatMessagingClient();
        this.joinTime = time;
    }

    @Override
    public IMessagingClient getMessagingClient() {
        if (null == messagingClient)
            messagingClient = AppManager.getInstance().getChatMessagingClient();
        return messagingClient;
    }

    @Override
    public boolean shouldListenToSelfMessages() {
        return false;
    }

    /**
     * Builds a new list on each call and matches only the two host status commands; handleMessage
     * calls handleJoinClick for both of them before routing.
     */
    public final boolean isHostStatusCommand(String command) {

        ArrayList<String> commandList = new ArrayList<>();
        commandList.add("GAME_SHOW_HOST_NOT_JOINED");
        commandList.add("GAME_SHOW_HOST_READY");

        return commandList.contains(command);
    }

    /**
     * Decides whether a message goes through the timestamp ordering check. It returns false when
     * the current game is not a GameShowSession, when the host id matches, or when the command is
     * in the exempt set. For example, GAME_SHOW_QUESTION_MESSAGE returns true in a GameShowSession
     * with a non-matching host, while HB_UPDATE returns false; a null COMMAND is not in the set,
     * so it returns true.
     */
    public final boolean shouldProcessMessage(Map<String, Object> map) {

        BaseGame baseGame = GameManager.getInstance().currentGame;
        if (baseGame != null && baseGame instanceof GameShowSession) {
            GameShowSession gameShowSession = (GameShowSession) baseGame;

            // When the session has no show info, the show is looked up by the deep-link session id
            // instead; if that also fails, the host id falls back to 0.
            GameShowInfo finalShowInfo = gameShowSession.gameShowInfo;
            if (finalShowInfo == null) {
                String oldSessionId = AppManager.getInstance().getDeepLinkHelper().getSessionId2();
                finalShowInfo = GameShowManager.getInstance().findShowBySession(oldSessionId);
            }
            long hostId = finalShowInfo == null ? 0 : finalShowInfo.getHostUserId();
            if (AppUtils.getCurrentMillis() == hostId) {
                return false;
            }

            HashSet<String> setCommands = new HashSet<>();
            setCommands.add("COMMAND_CHAT_MESSAGE");
            setCommands.add("GAME_SHOW_MUTED");
            setCommands.add("GAME_SHOW_UNMUTED");
            setCommands.add("GAME_SHOW_HOST_NOT_JOINED");
            setCommands.add("PREMIUM_GIFT_RESPONSE");
            Utils.addFourToSet(setCommands, "GAME_SHOW_START_BONUS_ROUND", "GAME_SHOW_BONUS_JOIN_TIMER_END", "GAME_SHOW_COMMUNITY_GUEST", "GS_META_STATE");
            setCommands.add("HB_UPDATE");
            setCommands.add("LIVE_EVENT");

            return setCommands.contains(map.get("COMMAND")) ? false : true;
        }
        return false;
    }

    public final GameShowGameViewModel getViewModel() {
        return (GameShowGameViewModel) this.game;
    }


    @Override
    public boolean handleQueuedMessage(Map<String, Object> map, Session session, Connection connection) {
        return handleMessage(map, false, false, null);
    }


    /**
     * Returns true only when a command matches a branch and is dispatched; every other path
     * returns false. An exception, such as a bad number in the map, propagates to the caller, but
     * the finally block still runs.
     */
    public boolean handleMessage(Map map, boolean isLightstreamer, boolean isSelf, String channel) {
        GameShowGameViewModel viewModel = getViewModel();
        String command;
        Map<String, String> analyticsMap;
        boolean retVal = false;
        try {
            // Latency is measured before any filtering, so messages dropped below are reported
            // too.
            reportMessageLatency(map, isSelf);
            if (isFromCurrentUser(map)) {
                return retVal;
            }
            command = (String) map.get("COMMAND");
            String logLine = "handleMessageInQueue GSMC : " + map.get("COMMAND") + ", source=" + channel;
            if (null == viewModel) {
                AppUtils.logInfo("gameShowGameViewModel is null");
                return retVal;
            }
            // A self message on a game-state channel refreshes the feed before the left-show and
            // other checks, so the refresh happens even if the message is dropped later.
            if (isSelf && channel != null && channel.startsWith(app.gameshow.host.ChannelDefs.ChannelType.GAMESTATE.getChannelPrefix())) {
                viewModel.triggerFeedRefresh();
            }
            if (viewModel.isLeftShow()) {
                AppUtils.logInfo("Game ended: Received Message: " + command);
                return retVal;
            }

            if (isIgnoredCommand(command)) {
                logMessage("Ignoring older message::" + command);
                return retVal;
            }

            long messageTimestamp;
            // Ordering applies only to commands that shouldProcessMessage accepts, and a missing
            // timeStamp drops the message. With lastTimestamp at 1000, a message stamped 1000 is
            // rejected because equal counts as stale; 1001 is accepted and becomes the new
            // lastTimestamp.
            if (shouldProcessMessage(map)) {
                if (!map.containsKey("timeStamp")) {
                    logMessage("recievedMessage::Received message does not contain timestamp");
                    return retVal;
                }
                messageTimestamp = Long.parseLong((String) map.get("timeStamp"));

                // The compare and the update happen together under the lock, so two concurrent
                // messages cannot both pass with the same timestamp.
                synchronized (this) {
                    if (messageTimestamp <= lastTimestamp) {
                        logMessage("recievedMessage::Received message's timestamp is less than last message's timestamp");
                        return retVal;
                    }
                    lastTimestamp = messageTimestamp;
                }
            }

            // GAME_SHOW_HOST_READY then continues to its own branch below;
            // GAME_SHOW_HOST_NOT_JOINED has no branch, so after the state change it ends at the
            // final else and returns false.
            if (null != command && isHostStatusCommand(command)) {
                viewModel.handleJoinClick();
            }

            // GAME_SHOW_HOST_NOT_JOINED is the only command allowed without a sessionId; a message
            // without a command stops here.
            if ("GAME_SHOW_HOST_NOT_JOINED".equals(command)) {
                viewModel.setGameState((short) 15);
            } else if (command == null || map.get("sessionId") == null) {
                AppUtils.logInfo("Session Id null. message:" + command);
                return retVal;
            }

            // The view must be attached before any handler touches it.
            if (!viewModel.getView().isAdded()) {
                AppUtils.logInfo("View is not added to window. Command: " + command);
                return retVal;
            }


            // Even ordering-exempt commands need a timeStamp here unless they arrive through
            // Lightstreamer. With joinTime 5000, a message stamped 4999 is dropped and one stamped
            // 5000 is kept.
            if (!isLightstreamer) {
                if (!map.containsKey("timeStamp")) {
                    return retVal;
                }

                messageTimestamp = Long.parseLong((String) map.get("timeStamp"));
                if (joinTime > messageTimestamp) {
                    return retVal;
                }
            }


            // For automated shows with auto content, the winner list is cleared on every command
            // except SERVER_INITIALISED_SESSION.
            GameShowMetaData metaData = viewModel.getGameShowInfo().getMetaData();
            if (viewModel.isAutomatedWithoutPlayer() && metaData.getShowAutoContent() != null && !command.equals("SERVER_INITIALISED_SESSION")) {
                viewModel.clearWinnerList();
            }

            // command is non-null here because the sessionId check above returns early on null.
            if (command.equals("SERVER_INITIALISED_SESSION")) {
                viewModel.updateViewLater();
            } else if (command.equals("SERVER_ON_ASK_GAME_SHOW_END_OR_PROCEED")) {
                viewModel.scheduleNextQuestion(map);
            } else if (command.equals("COMMAND_CHAT_MESSAGE")) {
                viewModel.showNotice((String) map.get("CHAT_MESSAGE"));
            } else if (command.equals("COMMAND_START_GAME")) {
                viewModel.processTurnMetadata(map);
            } else if (command.equals("GAME_SHOW_COMPRESSED_RESULT_MESSAGE")) {
                // A null result type routes to no handler, yet the message is still dispatched and
                // counted as handled. Result types other than LS or NORMAL are only forwarded, and
                // only when not self.
                String resultType = (String) map.get("GAME_SHOW_RESULT_TYPE_V2");
                if (resultType == null) {
                    AppUtils.isNeverEnabled();
                } else {
                    if (!isSelf) viewModel.forwardQuestionUpdate(map);
                    if (resultType.equals("LS")) {
                        viewModel.handleLsResult(map, isSelf, lastTimestamp);
                    } else if (resultType.equals("NORMAL")) {
                        viewModel.handleTurnStartData(map, isSelf, lastTimestamp);
                    }
                }
            } else if (command.equals("GAME_SHOW_USER_STATS_MESSAGE")) {
                viewModel.clearView();
                viewModel.handleUserStats(map, isSelf, lastTimestamp);
            } else if (command.equals("GAME_SHOW_END_NO_WINNER")) {
                viewModel.clearView();
                viewModel.handleTurnStartFlow(isSelf);
            } else if (command.equals("GAME_SHOW_START_BONUS_ROUND")) {
                viewModel.clearView();
                viewModel.handleBonusPool(map, isSelf);
            } else if (command.equals("GAME_SHOW_BONUS_JOIN_TIMER_END")) {
                viewModel.clearView();
                viewModel.handleTurnEnd(map, isSelf);
            } else if (command.equals("GAME_SHOW_HOST_SHOW_WINNERS")) {
                viewModel.clearView();
                viewModel.showAutoComments();
            } else if (command.equals("GAME_SHOW_QUESTION_MESSAGE")) {
                viewModel.clearView();
                viewModel.handleQuestionMessage(map, isSelf, lastTimestamp);
            } else if (command.equals("GAME_SHOW_START_TURN_TIMER")) {
                viewModel.clearView();
                viewModel.handleStartTurnTimer(map, isSelf, lastTimestamp);
            } else if (command.equals("GAME_SHOW_OPTION_MESSAGE")) {
                viewModel.clearView();
                viewModel.handleOptionMessage(map, isSelf, lastTimestamp);
            } else if (command.equals("GAME_SHOW_QUESTION_RESET")) {
                viewModel.clearView();
                viewModel.handleTurnResult(map);
            } else if (command.equals("GAME_SHOW_HOST_RECONNECTED")) {
                viewModel.startGame(map);
            } else if (command.equals("GAME_SHOW_UPCOMING_SHOW")) {
                viewModel.clearView();
                viewModel.postAnnouncement(map);
            } else if (command.equals("GAME_SHOW_HOST_READY")) {
                viewModel.handleHostReady(map, isSelf);
            } else if (command.equals("GAME_SHOW_MUTED")) {
                // Mute and unmute change the microphone only when the message targets the current
                // user.
                applyMuteState(map, true);
            } else if (command.equals("GAME_SHOW_UNMUTED")) {
                applyMuteState(map, false);
            } else if ("GAME_SHOW_HIDE_UPCOMING_MESSAGE".equals(command)) {
                viewModel.onResultsView(isSelf);
            } else if ("GAME_SHOW_HIDE_RESULTS_MESSAGE".equals(command)) {
                viewModel.hideResults(map, isSelf);
            } else if ("GAME_SHOW_GUEST_REVEAL".equals(command)) {
                viewModel.handleQuestionStart(map, true);
            } else if ("GAME_SHOW_WINNER_PARTICIPANT".equals(command)) {
                viewModel.handleWinner(map);
            } else if ("GAME_SHOW_PARTICIPANT_REVEAL".equals(command)) {
                viewModel.handleQuestionStart(map, false);
            } else if ("GAME_SHOW_MARATHON_MODE_CHOICE".equals(command)) {
                viewModel.refreshScoreboard();
            } else if ("GAME_SHOW_MARATHON_MODE_CREATE_SHOW".equals(command)) {
                viewModel.showQuestionView();
            } else if ("GAME_SHOW_MARATHON_MODE_TIMED_OUT".equals(command)) {
                viewModel.showWinnerView();
            } else if ("GAME_SHOW_HOST_EXIT".equals(command) && !isSelf) {
                if (!isHost)
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsNotification("NOTIFICATION_HOST_EXIT", map));
            } else if ("GAME_SHOW_TRIGGER_NEXT_QUESTION".equals(command)) {
                // Both values are parsed from strings; a missing key makes parseInt throw, and the
                // exception leaves handleMessage.
                viewModel.startTurnView(Integer.parseInt((String) map.get("GAME_SHOW_QUESTION_NUMBER")), Integer.parseInt((String) map.get("GAME_SHOW_QUESTION_TOTAL_COUNT")), isSelf);
            } else if ("PREMIUM_GIFT_RESPONSE".equals(command)) {
                viewModel.postToView(map);
            } else if (command.equals("GS_META_STATE")) {
                viewModel.handleMetaState(map, isSelf);
            } else if (command.equals("GAME_SHOW_COMMUNITY_GUEST")) {
                viewModel.handleCommunityGuest(map);
            } else if ("GAME_SHOW_GAME_END_STATS".equals(command)) {
                viewModel.showRoundStatus(map);
            } else if ("GS_GM_END_VW_ONLY".equals(command)) {
                viewModel.handleMetaUpdate(map);
            } else if ("GAME_SHOW_INVENTORY_SOLD_OUT".equals(command)) {
                viewModel.handleInventorySoldOut(map, isSelf);
            } else if ("HB_UPDATE".equals(command)) {
                viewModel.handleHbUpdate(map, isSelf);
            } else if ("LIVE_EVENT".equals(command)) {
                viewModel.handleLiveEvent(map, isSelf);
            } else {
                // Unknown commands are neither dispatched nor counted as handled.
                return retVal;
            }

            // Every matched command also reaches handleLootCommand.
            this.dispatchToViewModel(map);
            retVal = true;
            return retVal;
        } finally {
            // Every received message except chat is reported to BI
            String gameShowId = map.containsKey("gameShowId") ? (String) map.get("gameShowId") : "";
            // The viewer count updates from any message carrying VIEWER_COUNT, even one that was
            // dropped; String.valueOf accepts both string and numeric values.
            if (map.containsKey("VIEWER_COUNT") && viewModel != null) {
                viewModel.setViewerCount(Integer.parseInt(String.valueOf(map.get("VIEWER_COUNT"))));
            }
            // command is re-read because an early exception can leave it unassigned in this block.
            command = (String) map.get("COMMAND");
            analyticsMap = new ArrayMap<>();
            if (viewModel != null)
                analyticsMap.putAll(viewModel.buildAnalyticsParams());

            BroadcastMessageData data;
            if (!"COMMAND_CHAT_MESSAGE".equals(command)) {
                // The success flag is "0" when handled and "1" otherwise, and the transport label
                // depends on isLightstreamer.
                data = new BroadcastMessageData(map.toString(), null, "RECEIVE", "SUBSCRIBER", gameShowId, command, isLightstreamer ? "soldanor" : "pubnub", retVal ? "0" : "1", analyticsMap);
                BiEventManager.getDefaultInstance().logBiData(data);
            }
        }
    }

    /**
     * Computes the delay as the ElapsedTimeClock reading minus the message timeStamp, and logs it
     * only when it exceeds the configured minimum. With a minimum of 2000 and a timeStamp of
     * 10000, a reading of 12500 is logged while 12000 is not. A missing timeStamp logs nothing.
     */
    public final void reportMessageLatency(Map<String, Object> map, boolean isLS) {
        String serverTime = (String) map.get("timeStamp");
        if (null == serverTime) return;

        long currentTime = ElapsedTimeClock.getInstance().getElapsedMillis();
        if ((currentTime - Long.parseLong(serverTime)) <= AppParamModel.getInstance().getMinDelayMessageForBi())
            return;
        BroadcastDelayEvent eventData = new BroadcastDelayEvent(map.toString(), currentTime + "", serverTime, isLS);
        BiEventManager.getDefaultInstance().logBiData(eventData);
    }

    public final void dispatchToViewModel(Map<String, Object> msgBody) {

        // Does nothing when no view model is set.
        GameShowGameViewModel viewModel = (GameShowGameViewModel) this.game;
        if (viewModel != null)
            viewModel.handleLootCommand(msgBody);
    }



    public final boolean isIgnoredCommand(String command) {
        Set<String> setCommands = new HashSet<>();
        return setCommands.contains(command) ? true : false;
    }

    public final void applyMuteState(Map<String, Object> message, boolean muted) {
        GameShowGameViewModel viewModel = (GameShowGameViewModel) game;
        if (viewModel == null) {
            return;
        }
        // Messages without TARGET_USER_ID are ignored; a non-numeric value makes parseLong throw.
        if (message.containsKey("TARGET_USER_ID")) {
            Long targetId = Long.parseLong((String) message.get("TARGET_USER_ID"));
            if (targetId == Utils.currentUserId()) {
                viewModel.setMicMuted(muted);
            }
        }
    }

    public final void logMessage(String message) {
        Logger.log(Log.INFO, "Shows::GSMClient", message);
    }

    /**
     * Returns true only when USER_ID is present and equals the signed-in user's id; USER_ID is
     * expected to be a String.
     */
    public final boolean isFromCurrentUser(Map map) {
        return map != null && map.containsKey("USER_ID") && ((String) map.get("USER_ID")).equals(UserHelper.getInstance().getCurrentUser().getUserId());
    }


}

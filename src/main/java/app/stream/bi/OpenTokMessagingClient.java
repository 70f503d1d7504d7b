package app.stream.bi;

import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.IMessagingClient;
import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import app.adjust.request.Notification;
import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.callback.ResultCallback;
import app.device.AppEnvironment;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.gameshow.host.GameShowSession;
import app.messaging.role.MessageRole;
import app.pubnub.PubNubClient;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.support.Logger;
import org.greenrobot.eventbus.EventBus;

public class OpenTokMessagingClient implements IMessagingClient {

    public IOpenTokMessagingListener listener;
    public long lastTimestamp;
    public boolean sendingEnabled = true;
    public boolean chatBatchEnabled;

    public final void log (String text) {
        Logger.log(Log.INFO, "Shows::R5PMClient", text);
    }

    public OpenTokMessagingClient() {
        this.chatBatchEnabled = AppParamModel.getInstance().isShowChatBatchEnabled();
    }

    @Override
    public void clearMessagingDelegate(IOpenTokMessagingListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public void recievedMessage(Map<String, String> dataMap) {
        if (listener == null)
            return;
        if (!listener.shouldListenToSelfMessages()) {
            boolean messageIsFromSelf = (dataMap != null && dataMap.containsKey("USER_ID") && dataMap.get("USER_ID").equals(UserHelper.getInstance().getCurrentUser().getUserId()));
            if (messageIsFromSelf) {
                return;
            }
        }
        String gameShowId = dataMap.containsKey("gameShowId")? dataMap.get("gameShowId"):"";
        String message = dataMap.toString();
        String command = dataMap.get("COMMAND");
        if (!"COMMAND_CHAT_MESSAGE".equals(command)) {
            BroadcastMessageData biData = new BroadcastMessageData(message,
                    null, "RECEIVE", MessageRole.SUBSCRIBER.name(), gameShowId, command, null);
            BiEventManager.getDefaultInstance().logBiData(biData);
            log("recievedMessage::" + message);
        }
        Set<String>ignoreMessagesSet = new HashSet<>();
        if(ignoreMessagesSet.contains(command)){
            log("Ignoring older message::" + command);
            return;
        }
        if (dataMap.containsKey("gameShowId")) {
            String messageGameShowId = dataMap.get("gameShowId");
            boolean chatMessage = false;
            if (command != null && "COMMAND_CHAT_MESSAGE".equalsIgnoreCase(command)) {
                chatMessage = true;
            }
            if (chatMessage && chatBatchEnabled) {
                EventBus.getDefault().post(new Notification.GameChatMessageReceived(dataMap));
                return;
            }
            BaseGame currentGame = GameManager.getInstance().currentGame;
            if (currentGame == null || !(currentGame instanceof GameShowSession)) {
                return;
            }
            GameShowInfo gameShowInfo = ((GameShowSession)currentGame).gameShowInfo;
            if (gameShowInfo == null) {
                gameShowInfo = GameShowManager.getInstance().findShowBySession(AppManager.getInstance().getDeepLinkHelper().getSessionId2());
            }
            if (gameShowInfo == null)
                return;
            long currentGameShowId = gameShowInfo.getGameShowId();
            if (Long.parseLong(messageGameShowId) != currentGameShowId) {
                return;
            }

            gameShowInfo = ((GameShowSession)GameManager.getInstance().
                    currentGame).gameShowInfo;
            if (gameShowInfo == null) {
                gameShowInfo = GameShowManager.getInstance().findShowBySession(AppManager.getInstance().getDeepLinkHelper().getSessionId2());
            }
            long hostUserId = gameShowInfo.getHostUserId();

            Set<String> userValidatedCommandsSet = new HashSet<>();
            userValidatedCommandsSet.add("COMMAND_CHAT_MESSAGE");
            userValidatedCommandsSet.add("GAME_SHOW_MUTED");
            userValidatedCommandsSet.add("GAME_SHOW_UNMUTED");
            // Messages not sent by the host must be newer than the last accepted one
            boolean needsToCheckUserId = (AppUtils.getCurrentMillis() != hostUserId) &&
                !userValidatedCommandsSet.contains(dataMap.get("COMMAND"));
            if (needsToCheckUserId) {
                if (!dataMap.containsKey("timeStamp")) {
                    log("recievedMessage::Received message does not contain timestamp");
                    return;
                }
                String messsageTimeStampString = dataMap.get("timeStamp");
                long messsageTimeStamp = Long.parseLong(messsageTimeStampString);
                if (messsageTimeStamp <= lastTimestamp) {
                    log("recievedMessage::Received message's timestamp is less than last message's timestamp");
                    return;
                }
                lastTimestamp = messsageTimeStamp;
            }

            listener.handleMessage(dataMap, null, null);
        }
    }

    @Override
    public boolean sendMessageToConnectionForSession(Map dataMap, Session session, Connection connection, ResultCallback callback, boolean sendToAllUserDevices) {
        return false;
    }

    @Override
    public boolean sendMessageToUser(Map dataMap, final long userId, final ResultCallback callback, boolean sendToAllDevices, Map<String, String> extraParams) {
        if (sendingEnabled) {
            publishMessage(dataMap, "" + userId, extraParams);
            if (callback != null)
                callback.onResult(true, null);
            return true;
        }
        if (callback != null)
            callback.onResult(false, null);
        return false;
    }

    @Override
    public boolean sendMessageToOtherParticipant(final Map dataMap, final ResultCallback callback, Map<String, String> extraParams) {

        if (sendingEnabled) {
            String message = "sendMessageToOtherParticipant::" + new JSONObject(dataMap);
            publishMessage(dataMap, null, extraParams);
            if (callback != null)
                callback.onResult(true, null);
            return true;
        }
        if (callback != null)
            callback.onResult(false, null);
        return false;
    }

    @Override
    public void setMessagingDelegate(IOpenTokMessagingListener listener) {
        this.listener = listener;
    }

    public void publishMessage(Map dataMap, String connectionId, Map<String, String> extraParams) {

        if (dataMap.get("USER_ID") == null) {
            dataMap.put("USER_ID", AppUtils.getCurrentUserId());
        }
        dataMap.put("event", "GAME_SHOW_MESSAGE");

        BaseGame currentGame = GameManager.getInstance().currentGame;
        if (currentGame == null || !(currentGame instanceof GameShowSession)) {

        } else {
            GameShowInfo gameShowInfo = ((GameShowSession)currentGame).gameShowInfo;
            if (gameShowInfo == null) {
                gameShowInfo = GameShowManager.getInstance().findShowBySession(AppManager.getInstance().getDeepLinkHelper().getSessionId2());
            }
            if (gameShowInfo != null) {
                long gameShowId = gameShowInfo.getGameShowId();
                dataMap.put("gameShowId", "" + gameShowId);
                long timeStamp = ElapsedTimeClock.getInstance().getElapsedMillis();
                dataMap.put("timeStamp", "" + timeStamp);
                String sessionId = gameShowInfo.getSessionId();
                dataMap.put("sessionId", sessionId);
                dataMap.put("environment_key", AppEnvironment.instance.envType.getName());
            }
        }
        String message = AppUtils.objectToString(dataMap);
        log("sendMessage::" + message);
        if (connectionId != null) {
            AppManager.getInstance().getPresenceClient().publish(dataMap, connectionId);
        } else {
            String command =(String ) dataMap.get("COMMAND");
            String sessionId = (String)dataMap.get("sessionId");
            String gameSessionCombinedId = sessionId;
            if ("COMMAND_CHAT_MESSAGE".equalsIgnoreCase(command)) {
                if (GameShowManager.getInstance().hasChatShards()) {
                    int shard = GameShowManager.getInstance().getUserShard();
                    gameSessionCombinedId = PubNubClient.buildSessionChannel(sessionId, shard);
                    AppManager.getInstance().getPresenceClient().publishToSession(dataMap, gameSessionCombinedId);
                } else {
                    gameSessionCombinedId = sessionId;
                    AppManager.getInstance().getPresenceClient().publishToSession(dataMap, gameSessionCombinedId);
                }
            } else {
                if (AppParamModel.getInstance().isHostMessagesOnGlobal()) {
                    AppManager.getInstance().getPresenceClient().publishToGlobalChannel(dataMap);
                } else {
                    AppManager.getInstance().getPresenceClient().publishToSession(dataMap, gameSessionCombinedId);
                }
            }
        }

        String showId = (String) dataMap.get("gameShowId");
        String command = (String) dataMap.get("COMMAND");
        BroadcastMessageData biData = new BroadcastMessageData(message,
                connectionId, "SEND", "SUBSCRIBER", showId, command, extraParams);
        BiEventManager.getDefaultInstance().logBiData(biData);
    }

}

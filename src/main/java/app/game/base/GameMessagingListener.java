package app.game.base;

import android.util.Log;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.IMessagingClient;
import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

import app.callback.ResultCallback;
import app.chat.viewmodel.GameBaseModel;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.support.AppUtils;
import app.support.Logger;

/**
 * Sends and receives OpenTok messages for one game.
 */
public class GameMessagingListener implements IOpenTokMessagingListener {
    public IMessagingClient messagingClient;
    public GameBaseModel game;
    public GameType gameType;

    public GameMessagingListener(GameBaseModel game, GameType gameType) {
        this.game = game;
        this.gameType = gameType;
        messagingClient = AppManager.getInstance().getMessagingClient();
    }

    /**
     * Sends message to other participant.
     *
     * @param messageData    message fields to send.
     * @param callback       callback passed on to the messaging client.
     * @param messageBuilder options passed on to the messaging client.
     */
    public void sendToOtherParticipant(Map messageData, ResultCallback callback, Map<String, String> messageBuilder) {
        new StringBuilder("sendMessageToOtherParticipant : ").append(messageData.get("COMMAND")).toString();
        // Both send methods write SOURCE_GAME and USER_ID into the caller's map, overwriting any
        // existing values. Receivers drop messages whose SOURCE_GAME is a different game.
        messageData.put("SOURCE_GAME", gameType.getGameName());
        // as text: the receivers read it as a String (OpenTokMessagingClient, GameShowMessageClient)
        messageData.put("USER_ID", AppUtils.getCurrentUserIdString());
        // If no client can be obtained, the message is dropped and the callback is never invoked.
        if (getMessagingClient() != null) {
            messagingClient.sendMessageToOtherParticipant(messageData, callback, messageBuilder);
        }
    }

    /**
     * Sends message to given recipient.
     *
     * @param messageData    message fields to send.
     * @param recipientId    Id of the receiver user.
     * @param callback       callback passed on to the messaging client.
     * @param sendToModator  flag passed on to the messaging client.
     * @param messageBuilder options passed on to the messaging client.
     */
    public void sendToUser(Map messageData, long recipientId, ResultCallback callback, boolean sendToModator, Map<String, String> messageBuilder) {
        messageData.put("SOURCE_GAME", gameType.getGameName());
        messageData.put("USER_ID", AppUtils.getCurrentUserIdString());
        if (getMessagingClient() != null) {
            messagingClient.sendMessageToUser(messageData, recipientId, callback, sendToModator, messageBuilder);
        }
    }

    /**
     * Called when an OpenTok message is received; handles it on the main thread.
     */
    @Override
    public void handleMessage(Map message, Session session, Connection connection) {
        Logger.log(Log.INFO, "Shows::BaseGameMC", "trivia client handle message %@" + message);
        // Handling is moved to the main thread, so messages are processed there in arrival order.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                handleQueuedMessage(message, session, connection);
            }
        });
    }

    /**
     * Expects a COMMAND string in the message. Returns false for start-game commands and for other
     * games' messages, and true otherwise, including unknown commands.
     */
    public boolean handleQueuedMessage(Map<String, Object> message, Session session, Connection connection) {

        Logger.log(Log.INFO, "Shows::BaseGameMC", gameType.getGameName() + " client handle message in queue " +  message);

        String commandName = (String) message.get("COMMAND");
        Logger.log(Log.INFO, "Shows::BaseGameMC", "Received command name " + commandName);

        if (commandName.equalsIgnoreCase("COMMAND_START_GAME")) {
            return false;
        }

        String sourceGame = (String) message.get("SOURCE_GAME");

        // Own messages are also delivered, since shouldListenToSelfMessages is true, and they pass
        // this check.
        if (GameType.getGameTypeFromString(sourceGame) != gameType) {
            return false;
        }

        if (AppEnvironment.instance.isNonProduction()) {
            Logger.log(Log.INFO, "Shows::BaseGameMC", "[Messaging][Received] " + (((game != null && game.isModerator()) ? "Received by moderator:\r\n" : "Received:\r\n") + commandName));
        }
        Logger.log(Log.INFO, "Shows::BaseGameMC", "[Galtavik][Message] Message command received : " + commandName );

        if (commandName.equalsIgnoreCase("COMMAND_CANCEL_GAME")) {
            // A cancel still counts as handled when no game is attached.
            if (this.game != null) {
                this.game.cancelGameRemote();
            }
            return true;
        }
        return true;
    }

    public void register() {
        if (getMessagingClient() != null) {
            messagingClient.setMessagingDelegate(this);
        }
    }

    public void unregister() {
        if (getMessagingClient() != null) {
            messagingClient.clearMessagingDelegate(this);
        }
    }

    @Override
    public void handleErrorForMessage(String message, Throwable error) {
        if (AppEnvironment.instance.isNonProduction()) {
            Logger.log(Log.INFO, "Shows::BaseGameMC", message);
        }
    }

    @Override
    public boolean shouldListenToSelfMessages() {
        return true;
    }

    /**
     * Re-fetches the client lazily in case it was unavailable at construction.
     */
    public IMessagingClient getMessagingClient() {
        if (messagingClient == null) {
            messagingClient = AppManager.getInstance().getMessagingClient();
        }
        return messagingClient;
    }
}

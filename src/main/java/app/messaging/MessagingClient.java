package app.messaging;

import android.util.Log;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.IMessagingClient;
import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashMap;
import java.util.Map;

import app.chat.viewmodel.ChatViewModel;
import app.support.AppUtils;
import app.support.Logger;

/**
 * The video chat's messaging over the call session: tells the other participants which filter,
 * overlays or anchor the user applied. Incoming signals already reach the EventBus through the
 * messaging client, so this listener only logs them, but for a game's start, which it hands to
 * the call's model.
 */
public class MessagingClient implements IOpenTokMessagingListener {

    public final ChatViewModel owner;

    public MessagingClient(ChatViewModel owner) {
        this.owner = owner;
    }

    public void setupDelegate() {
        IMessagingClient client = AppManager.getInstance().getMessagingClient();
        if (client != null) {
            client.setMessagingDelegate(this);
        }
    }

    public void clearDelegate() {
        IMessagingClient client = AppManager.getInstance().getMessagingClient();
        if (client != null) {
            client.clearMessagingDelegate(this);
        }
    }

    public void applyFilter(Map payload) {
        sendCommand("COMMAND_APPLY_FILTER", payload);
    }

    public void applyOverlaysFilter(Map payload) {
        sendCommand("COMMAND_APPLY_OVERLAYS_FILTER", payload);
    }

    public void applyAnchorFilter(Map payload) {
        sendCommand("COMMAND_APPLY_ANCHOR_FILTER", payload);
    }

    /**
     * The payload's fields go out with the command and the sender's id; a null payload sends the
     * command alone.
     */
    public final void sendCommand(String command, Map payload) {
        IMessagingClient client = AppManager.getInstance().getMessagingClient();
        if (client == null) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        if (payload != null) {
            message.putAll(payload);
        }
        message.put("COMMAND", command);
        message.put("USER_ID", AppUtils.getCurrentUserIdString());
        client.sendMessageToOtherParticipant(message, null, null);
    }

    @Override
    public boolean shouldListenToSelfMessages() {
        return false;
    }

    @Override
    public void handleMessage(Map message, Session session, Connection connection) {
        Logger.log(Log.INFO, "MessagingClient", "Received message " + message);
        // A game a participant started in the call (the game listeners leave this command to the
        // call's own listener) is started here too.
        if ("COMMAND_START_GAME".equals(message.get("COMMAND"))) {
            owner.trackSelfInitiated(message);
        }
    }

    @Override
    public void handleErrorForMessage(String message, Throwable errorThrowable) {
        Logger.log(Log.INFO, "MessagingClient", "Could not read message " + message);
    }
}

/*
 * Implements ILSMessagingClient over three LsChannel objects, of which only the game-play channel
 * is connected, subscribed or used for sending here. connectToLightstreamer replaces that
 * channel's session with a fresh LightstreamerSession watched by an LsStatusListener. subscribe
 * stores the Subscription, which the channel adds once connected. Incoming messages and
 * subscription events return through ChannelSubscriptionListener and go to the
 * IBattleLSMessagingListener, which setListener must supply before any of them arrive.
 */
package lightstreamer;

import android.util.Log;

import app.battle.mode.BattleChannelType;
import app.callback.ResultCallback;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

import com.draviria.joyride.battle.lightstreamer.ILSMessagingClient;
import com.draviria.joyride.battle.lightstreamer.LsConfiguration;
import com.draviria.joyride.battle.listener.IBattleLSMessagingListener;
import com.lightstreamer.client.Subscription;

import java.util.Map;

import app.lightstreamer.LightstreamerSession;
import app.gameshow.host.ChannelDefs.ChannelType;

/**
 * This class will handle Lightstreamer message transfer to and from Battle
 */

public class LsMessagingClient implements ILSMessagingClient {
    public String userId;
    public String adapterSet;

    public LsChannel matchMakingChannel;
    public LsChannel privateMatchMakingChannel;
    public LsChannel gamePlayChannel;
    public IBattleLSMessagingListener listener;

    static {
        String[] itemFields = {"message", "timestamp"};
    }

    /**
     * LsMessagingClient contains pointers to communication and message sending to Lightstreamer.
     */
    public LsMessagingClient(String userId, String adapterSet) {
        this.userId = userId;
        this.adapterSet = adapterSet;
        this.matchMakingChannel = new LsChannel("match_making");
        this.privateMatchMakingChannel = new LsChannel("pri_match_making");
        this.gamePlayChannel = new LsChannel("game_play");
        // Only the game-play channel gets a subscription listener, created with the PVP_SESSION
        // prefix as its session id.
        this.gamePlayChannel.subscriptionListener = new ChannelSubscriptionListener(this, ChannelType.PVP_SESSION.getChannelPrefix());
    }

    /**
     * Compares by reference against the given client's three channels; any other channel,
     * including null, yields null.
     */
    public static BattleChannelType channelTypeOf(LsMessagingClient messagingClient, LsChannel channel) {
        if (channel == messagingClient.matchMakingChannel) {
            return BattleChannelType.MatchMaking;
        } else if (channel == messagingClient.privateMatchMakingChannel) {
            return BattleChannelType.PrivateMatchMaking;
        } else if (channel == messagingClient.gamePlayChannel) {
            return BattleChannelType.GamePlay;
        } else {
            return null;
        }
    }

    public static void logBattleMessage(LsMessagingClient messagingClient, String msg) {
        messagingClient.logMessage(msg);
    }

    public final void logMessage(String msg) {
        Logger.log(Log.INFO, "Battle::LSMssgClient", msg);
    }

    @Override
    public void connectToLightstreamer(String serverAddress, LsConfiguration lsConfiguration) {
        LsChannel channel = gamePlayChannel;
        int maxDisconnectedWillRetryCount = lsConfiguration.maxDisconnectedWillRetryCount;
        StringBuilder b = Utils.newBuilderString("BattleLSClient:: disconnectingChannel, need to create new client:: isLSClientNull:");
        b.append((channel.lsClient == null) ? "yes" : "no");
        AppUtils.sendClientLog(b.toString(), true);
        // The channel stays suspended while its old session is torn down, so statuses from that
        // session neither disconnect the channel nor report onDisconnected to the listener.
        channel.setSuspended(true);
        channel.disconnect();
        LightstreamerSession client = new LightstreamerSession(this.userId, "", "", this.adapterSet);
        // A newly created session never equals the stored reference, so the state is reset to
        // DISCONNECTED. The new session's first status is then handled by the DISCONNECTED branch
        // of LsStatusListener.
        if (client != channel.lsClient) {
            channel.state = ChannelState.DISCONNECTED;
        }
        channel.lsClient = client;
        // The status listener is registered before connect() is called, so it sees the session's
        // first status change; it carries the retry limit from the configuration.
        LsStatusListener lsStatusListener = new LsStatusListener(this, client, channel, maxDisconnectedWillRetryCount);
        channel.clientListener = lsStatusListener;
        channel.lsClient.addListener(lsStatusListener);
        channel.setSuspended(false);
        LightstreamerSession session = channel.lsClient;
        // The connection options come from the configuration and are set before the server address
        // is applied and the session connects.
        session.client.connectionOptions.setStalledTimeout(lsConfiguration.stalledTimeout);
        session.client.connectionOptions.setReconnectTimeout(lsConfiguration.reconnectTimeout);
        session.client.connectionOptions.setReverseHeartbeatInterval(lsConfiguration.reverseHeartbeatInterval);
        session.client.connectionOptions.setSessionRecoveryTimeout(lsConfiguration.sessionRecoveryTimeout);
        session.client.connectionOptions.setRetryDelay(lsConfiguration.retryDelay);
        session.log("serverAddress: " + serverAddress);
        session.client.connectionDetails.setServerAddress(serverAddress);
        session.connect();
    }

    @Override
    public void subscribe(Subscription subscription, String channelPrefix) {
        //Listen to particular Channel
        subscription.addListener(gamePlayChannel.subscriptionListener);
        // The subscription is only stored here; the channel adds it to the session through
        // subscribeIfNeeded once a connected status arrives.
        gamePlayChannel.subscription = subscription;
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        // The argument is not used; the whole game-play channel is disconnected, including its
        // session, so connectToLightstreamer must run again before the channel can be used.
        gamePlayChannel.disconnect();
    }

    @Override
    public void setListener(IBattleLSMessagingListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Map map, boolean isSnapShot, String channelPrefix) {
        //noinspection unchecked
        listener.handleMessage(map, isSnapShot, channelPrefix);
    }

    @Override
    public void sendMessageToServer(Map message, boolean isGameServer, ResultCallback callback, Map<String, String> extraData) {
        // The caller's map is changed in place to carry the current user id when it has no USER_ID
        // key.
        if (!message.containsKey("USER_ID")) {
            message.put("USER_ID", AppUtils.getCurrentUserIdString());
        }

        Utils.newBuilderString("Send GamePlayMessage ").append(message.toString()).toString();

        LightstreamerSession channelClient = gamePlayChannel.lsClient;
        // Without a session the message is dropped, and this method does not call the callback.
        if (channelClient != null){
            channelClient.sendMessage(message, isGameServer, callback);
        }
    }

    @Override
    public void onSubscription(String onSession) {
        Utils.discardConcatTwo("Subscription Done ", onSession);
        listener.onSubscribe(onSession);
    }
}

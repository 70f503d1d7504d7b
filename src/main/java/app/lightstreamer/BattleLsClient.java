/*
 * Connects to a Lightstreamer server, keeps one channel subscription, and forwards incoming
 * messages and subscription events to a listener. It also sends messages tagged with the current
 * user's ID. Construction starts the connection on a background thread, so session stays null for
 * a short time; registerSubscription and StatusListener cover that gap. StatusListener tracks
 * connectionState and re-adds the stored subscription when connected. On a full disconnect it
 * calls initialize again, which builds a new session.
 */
package app.lightstreamer;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.battle.lightstreamer.ILSMessagingClient;
import com.draviria.joyride.battle.lightstreamer.LsConfiguration;
import com.draviria.joyride.battle.listener.IBattleLSMessagingListener;
import com.lightstreamer.client.Subscription;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.battle.analytics.BattleConfig;
import lightstreamer.ChannelState;
import lightstreamer.ChannelSubscriptionListener;
import app.callback.ResultCallback;
import app.lightstreamer.LightstreamerSession;
import app.support.AppUtils;

public class BattleLsClient implements ILSMessagingClient {

    public LightstreamerSession session;
    public IBattleLSMessagingListener listener;

    public ChannelSubscriptionListener subscriptionListener;

    public Subscription subscription;
    public String subscriptionKey;

    /**
     * Runs only the first initialize and then shuts down. Later calls to initialize from
     * StatusListener run on whatever thread delivers the status.
     */
    public final ExecutorService executor;
    public ChannelState connectionState = ChannelState.DISCONNECTED;

    {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            initialize();
            executor.shutdown();
        });
    }

    public final void initialize() {
        String serverUrl = BattleConfig.accessor.getPvpLsServerUrl();
        String str = "{ \n" +
                "   \"maxDisconnectedWillRetryCount\":3,\n" +
                "   \"stalledTimeout\":1000,\n" +
                "   \"reconnectTimeout\":2000,\n" +
                "   \"sessionRecoveryTimeout\":6000,\n" +
                "   \"retryDelay\":3000,\n" +
                "   \"reverseHeartbeatInterval\":2500\n" +
                "}";
        // Parses the timeouts, in milliseconds, into an LsConfiguration, for example
        // stalledTimeout 1000 and reconnectTimeout 2000. connectToLightstreamer then applies them.
        LsConfiguration config = GsonParser.getSharedInstance().gson.fromJson(BattleConfig.accessor.useCustomLsConfig()?"{ \n" +
                "   \"maxDisconnectedWillRetryCount\":3,\n" +
                "   \"stalledTimeout\":1000,\n" +
                "   \"reconnectTimeout\":2000,\n" +
                "   \"sessionRecoveryTimeout\":6000,\n" +
                "   \"retryDelay\":3000,\n" +
                "   \"reverseHeartbeatInterval\":2500\n" +
                "}":str, LsConfiguration.class);
        connectToLightstreamer(serverUrl, config);
    }

    @Override
    public void connectToLightstreamer(String serverUrl, LsConfiguration config) {
        // Each call replaces session with a new one that has its own StatusListener.
        session = new LightstreamerSession(serverUrl, "", "", "PVPHost");
        session.client.connectionOptions.setStalledTimeout(config.stalledTimeout);
        session.client.connectionOptions.setReconnectTimeout(config.reconnectTimeout);
        session.client.connectionOptions.setReverseHeartbeatInterval(config.reverseHeartbeatInterval);
        session.client.connectionOptions.setSessionRecoveryTimeout(config.sessionRecoveryTimeout);
        session.client.connectionOptions.setRetryDelay(config.retryDelay);
        // The listener is added before connect so it sees the first status changes.
        session.addListener(new StatusListener(this, session));
        session.connect();
    }

    @Override
    public void handleMessage(Map itemPrefixAndCommand, boolean isSnapshot, String subscriptionKey) {
        // Requires setListener to have been called first, because listener is used without a null
        // check.
        listener.handleMessage(itemPrefixAndCommand,isSnapshot,subscriptionKey);
    }

    @Override
    public void onSubscription(String subKey) {
        String message = "Subscription Done " + subKey;
        listener.onSubscribe(subKey);
    }

    @Override
    public void sendMessageToServer(Map data, boolean mayapproximateDuplicates, ResultCallback callback, Map<String, String> headers) {
        // Adds USER_ID to the caller's own map before sending, so the caller sees the added entry
        // too.
        data.put("USER_ID", AppUtils.getCurrentUserIdString());
        String str = "Send LSMessage " + data.toString();
        session.sendMessage(data, mayapproximateDuplicates, callback);
    }

    @Override
    public void setListener(IBattleLSMessagingListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(Subscription subscription, String subKey) {
        registerSubscription(subscription, subKey);
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        // Cleared so a later reconnect does not add it again. subscriptionKey is kept.
        // Callers pass a new Subscription for the channel, so the stored one is matched by items.
        if (this.subscription != null && Arrays.equals(subscription.getItems(), this.subscription.getItems())) {
            this.subscription.removeListener(subscriptionListener);
            this.subscription = null;
        }
        // Removed from the session even when it did not match the stored one. This needs session
        // to exist already.
        session.removeSubscription(subscription);
    }

    public void registerSubscription(Subscription subscription, String subKey) {
        // Overwrites any previous subscription, key and channel listener. StatusListener calls
        // this again on each connect with the stored values.
        this.subscription = subscription;
        subscriptionKey = subKey;
        subscriptionListener = new ChannelSubscriptionListener(this, subKey);
        subscription.addListener(subscriptionListener);
        // Before the first connect's thread has made the session, the connected status adds it.
        if (session != null) {
            session.addSubscription(subscription);
        }
    }
}

/*
 * Holds the state of one Lightstreamer channel: its session, subscription, listeners, connection
 * state, retry count, and suspended and subscribed flags. subscribeIfNeeded adds the subscription
 * to the session once per connection. disconnect tears everything down and clears the subscribed
 * flag, so the next connection subscribes again.
 */
package lightstreamer;

import app.lightstreamer.LightstreamerSession;
import app.util.Utils;

import com.lightstreamer.client.Subscription;

public class LsChannel {
    public String channelName;
    public Subscription subscription;
    public ChannelState state;
    public LightstreamerSession lsClient;
    public ChannelSubscriptionListener subscriptionListener;
    public LsClientListener clientListener;
    public boolean suspended;
    public int retryCount;
    public boolean subscribed;

    public LsChannel(String channelName) {
        suspended = false;
        state = ChannelState.DISCONNECTED;
        retryCount = 0;
        subscribed = false;
        this.channelName = channelName;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public final void subscribeIfNeeded() {
        // only the first call since the last disconnect adds the subscription
        boolean justSubscribed = false;
        // The test-and-set runs under the lock, so of several concurrent callers only one adds the
        // subscription; the add itself runs outside the lock.
        synchronized (this) {
            if (!subscribed) {
                justSubscribed = true;
                subscribed = true;
            }
        }

        if (justSubscribed) {
            if (lsClient != null) {
                lsClient.addSubscription(subscription);
            }
        }
    }

    public void disconnect() {
        if (lsClient != null) {
            state = ChannelState.DISCONNECTED;
            if (subscription != null) {
                lsClient.removeSubscription(subscription);
                subscription = null;
            }
            lsClient.removeListener(clientListener);
            // Clearing the flag lets the next subscribeIfNeeded after a reconnect add a
            // subscription again.
            subscribed = false;
            Utils.newBuilderString("Disconnect").append(channelName).append("Channel").toString();
            lsClient.disconnect();
            lsClient = null;
        }
    }
}

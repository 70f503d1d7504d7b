/*
 * Tracks a channel's connection state from the Lightstreamer session's status strings and decides
 * when a lost connection ends the channel. Each status moves channel.state according to its
 * current value, counts repeated "DISCONNECTED:WILL-RETRY" statuses in retryCount, and subscribes
 * the channel when a connected status arrives. While retrying is allowed and below maxRetryCount,
 * the session is left to reconnect. Otherwise an unsuspended channel is disconnected, and the
 * messaging client's listener gets onDisconnected with the channel's type.
 */
package lightstreamer;

import app.battle.analytics.BattleConfig;
import app.battle.mode.BattleChannelType;
import app.lightstreamer.LightstreamerSession;
import app.support.AppUtils;

public class LsStatusListener extends LsClientListener {
    public final LsChannel channel;
    public final LsMessagingClient messagingClient;
    public final int maxRetryCount;

    public LsStatusListener(LsMessagingClient messagingClient, LightstreamerSession lsClient, LsChannel channel, int maxRetryCount) {
        super(lsClient);
        this.messagingClient = messagingClient;
        this.channel = channel;
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public void onStatusChange(String lsStatusMessage) {
        super.onStatusChange(lsStatusMessage);
        // The state before this status is kept for the log line and to decide whether a retry
        // follows a drop from a live connection.
        ChannelState oldState = channel.state;
        // Once the channel has dropped its session, lsClient is null, so later statuses change no
        // state but are still logged and checked below.
        if (channel.lsClient != null) {
            // Any of the four transport variants counts as connected.
            boolean isConnectedStatus = lsStatusMessage.equals("CONNECTED:WS-STREAMING") ||
                    lsStatusMessage.equals("CONNECTED:HTTP-STREAMING") ||
                    lsStatusMessage.equals("CONNECTED:HTTP-POLLING") ||
                    lsStatusMessage.equals("CONNECTED:WS-POLLING");
            switch (channel.state) {
                case CONNECTING:
                case CONNECTED:
                    if (lsStatusMessage.equals("DISCONNECTED:WILL-RETRY")) {
                        channel.state = ChannelState.DISCONNECTED_WILL_RETRY;
                        // Entering the retry state starts the count at one; each further retry
                        // status in that state adds one.
                        channel.retryCount = 1;
                    } else if (isConnectedStatus) {
                        channel.state = ChannelState.CONNECTED;
                        channel.subscribeIfNeeded();
                    } else if (lsStatusMessage.equals("CONNECTING")) { // connecting
                        channel.state = ChannelState.CONNECTING;
                    } else if (lsStatusMessage.equals("DISCONNECTED")) {
                        channel.state = ChannelState.DISCONNECTED;
                    }
                    break;
                case DISCONNECTED_WILL_RETRY:
                    if (lsStatusMessage.equals("DISCONNECTED:WILL-RETRY")) {
                        channel.retryCount++;
                    } else if (isConnectedStatus) {
                        channel.state = ChannelState.CONNECTED;
                        channel.subscribeIfNeeded();
                    } else if (lsStatusMessage.equals("CONNECTING")) { // connecting
                        channel.state = ChannelState.CONNECTING;
                    } else if (lsStatusMessage.equals("DISCONNECTED")) {
                        channel.state = ChannelState.DISCONNECTED;
                    }
                    break;
                case DISCONNECTED:
                    if (lsStatusMessage.equals("DISCONNECTED:WILL-RETRY")) {
                        // From DISCONNECTED a retry status resets the count to one but leaves the
                        // state DISCONNECTED. The code below therefore disconnects and reports at
                        // once unless the channel is suspended.
                        channel.retryCount = 1;
                    } else if (isConnectedStatus) {
                        channel.state = ChannelState.CONNECTED;
                        channel.subscribeIfNeeded();
                    } else if (lsStatusMessage.equals("CONNECTING")) { // connecting
                        channel.state = ChannelState.CONNECTING;
                    } else if (lsStatusMessage.equals("DISCONNECTED")) {
                        // no state change necessary
                    }
                    break;
            }
        }
        AppUtils.sendClientLog("BattleLSClientState::stateChange:" + oldState + "->" + channel.state + ", lsStatusMessage:" + lsStatusMessage + ", retryCount:" + channel.retryCount, true);

        if (channel.state == ChannelState.DISCONNECTED_WILL_RETRY) {
            // skip the code below and let the client reconnect.
            boolean shouldRetryForChannel = oldState != ChannelState.CONNECTED;
            if (!shouldRetryForChannel && BattleConfig.accessor.isLsRetryAfterDisconnectedWillRetry()) {
                if (LsMessagingClient.channelTypeOf(messagingClient, channel) == BattleChannelType.MatchMaking || LsMessagingClient.channelTypeOf(messagingClient, channel) == BattleChannelType.PrivateMatchMaking){
                    shouldRetryForChannel = true;
                }
            }

            // With maxRetryCount 3, statuses CONNECTING then three WILL-RETRY give counts 1, 2 and
            // 3. The first two return here; the third, with 3 not below 3, falls through to
            // disconnect. A limit of 1 or less disconnects on the first retry.
            if (shouldRetryForChannel && channel.retryCount < maxRetryCount) {
                return;
            }
        }

        // Reaching here in DISCONNECTED_WILL_RETRY means either retrying is not allowed or the
        // retry limit is used up.
        if (channel.state == ChannelState.DISCONNECTED || channel.state == ChannelState.DISCONNECTED_WILL_RETRY) {
            LsMessagingClient.logBattleMessage(messagingClient, "onStatusChange disconnected");
            AppUtils.sendClientLog("BattleLSClient:: disconnectingChannel due to DISCONNECTED(_WILL_RETRY) state:: isLSClientNull:" + ((channel.lsClient == null) ? "yes" : "no"), true);
            // A suspended channel is neither disconnected nor reported. connectToLightstreamer
            // suspends the channel while it swaps sessions.
            if (!channel.suspended) {
                channel.disconnect();
                // The messaging client's listener must already be set, and the reported channel
                // type is null for a channel that client does not own.
                messagingClient.listener.onDisconnected(LsMessagingClient.channelTypeOf(messagingClient, channel));
            }
        }
    }
}

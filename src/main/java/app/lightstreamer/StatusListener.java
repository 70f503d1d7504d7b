/*
 * Handles Lightstreamer status strings for a BattleLsClient. It maps them to connectionState,
 * re-registers the stored subscription on any connected status, and logs each change. When the
 * state ends up DISCONNECTED it restarts the connection through initialize.
 */
package app.lightstreamer;

import lightstreamer.ChannelState;
import lightstreamer.LsClientListener;
import app.lightstreamer.LightstreamerSession;
import app.support.AppUtils;

public class StatusListener extends LsClientListener {

    public final BattleLsClient client;

    public StatusListener(BattleLsClient client, LightstreamerSession session) {
        super(session);
        this.client = client;
    }

    @Override
    public void onStatusChange(String statusString) {
        super.onStatusChange(statusString);
        // Saved before the update so the log shows the state change from old to new.
        ChannelState previousState = client.connectionState;
        if (client.session!=null) {
            // Any other status string not matched below leaves connectionState unchanged.
            boolean isConnected = statusString.equals("CONNECTED:WS-STREAMING") || statusString.equals("CONNECTED:HTTP-STREAMING")
                    || statusString.equals("CONNECTED:HTTP-POLLING") || statusString.equals("CONNECTED:WS-POLLING");
            //Update connnection event state detail
            if (statusString.equals("DISCONNECTED:WILL-RETRY")){
                client.connectionState = ChannelState.DISCONNECTED_WILL_RETRY;
            }
            else if (isConnected) {
                client.connectionState = ChannelState.CONNECTED;

                // re-register the last subscription once the connection is back
                if (client.subscription!=null&&client.subscriptionKey!=null){
                    client.registerSubscription(client.subscription, client.subscriptionKey);
                }
            } else if (statusString.equals("CONNECTING")) {
                client.connectionState = ChannelState.CONNECTING;
            } else if (statusString.equals("DISCONNECTED")) {
                client.connectionState = ChannelState.DISCONNECTED;
            }
        }
        String logMsg = "GlobalLSMessagingClient::stateChange:"+previousState+"->"+client.connectionState+", lsStatusMessage:"+statusString;
        AppUtils.sendClientLog(logMsg,true);
        // Runs for any status once the state is DISCONNECTED, even a status that did not set it,
        // such as an unmatched status arriving while the state is already DISCONNECTED. Each run
        // builds a new session.
        if (client.connectionState==ChannelState.DISCONNECTED)
            client.initialize();
    }

}

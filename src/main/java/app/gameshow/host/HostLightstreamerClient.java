/*
 * Connects the game show to Lightstreamer and routes its traffic. The constructor builds a session
 * from the app's server URL and credentials, registers this object for connection callbacks,
 * replaces the inherited messaging client with a no-op one and creates one
 * ShowSubscriptionListener per channel. subscribe connects, then adds heartbeat and live-update
 * subscriptions, plus game-state and personal ones for non-hosts; meta-state and priority are
 * added only through their own methods. Incoming messages reach handleMessage2, which passes them
 * to the GameShowMessageClient, and every connection callback is logged and sent as a BI event. A
 * DISCONNECTED status rebuilds all subscriptions that had been created.
 */
package app.gameshow.host;

import android.util.Log;
import app.analytics2.BiEventManager;
import app.callback.ResultCallback;
import app.domain.GameType;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.game.base.GameMessagingListener;
import app.lightstreamer.LightstreamerSession;
import app.lightstreamer.LsEventBiData;
import app.lightstreamer.ShowSubscriptionListener;
import app.NoOpMessagingClient;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.lightstreamer.client.ClientListener;
import com.lightstreamer.client.LightstreamerClient;
import com.lightstreamer.client.Subscription;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

import app.gameshow.host.ChannelDefs.ChannelType;

public class HostLightstreamerClient extends GameMessagingListener implements ClientListener {

    /**
     * Show id as text; used to build every channel item name and the BI event category.
     */
    public String gameShowId;

    public LightstreamerSession lsClient;
    public Subscription gameStateSubscription;
    public Subscription personalSubscription;
    /**
     * Holds the priority Subscription, whose listener is priorityListener2.
     */
    public Subscription priorityListener;
    public Subscription metaStateSubscription;
    public Subscription heartbeatSubscription;
    public Subscription liveUpdateSubscription;

    public ShowSubscriptionListener personalListener;
    public ShowSubscriptionListener metaStateListener;
    public ShowSubscriptionListener priorityListener2;
    public ShowSubscriptionListener gameStateListener;
    public ShowSubscriptionListener liveUpdateListener;
    public ShowSubscriptionListener heartbeatListener;

    /**
     * subscribe resets this to false; onStatusChange reconnects on DISCONNECTED only while it is
     * false.
     */
    public boolean reconnecting = false;

    /**
     * Every subscription requests exactly these two fields.
     */
    public static final String[] ITEM_FIELDS = {"message", "timestamp"};
    public GameShowMessageClient messageHandler;


    public HostLightstreamerClient(GameShowGameViewModel gameShowGameViewModel, GameType gameType, GameShowMessageClient gameShowMessageClient){
        super(gameShowGameViewModel, gameType);
        gameShowId = String.valueOf(gameShowGameViewModel.getGameShowInfo().getGameShowId());
        final String adapter = AppParamModel.getInstance().getLSServerUrl();
        String lsUserName = AppParamModel.getInstance().getLSUserName();
        String lsUserToken = AppParamModel.getInstance().getLSUserToken();
        this.lsClient = new LightstreamerSession(adapter,lsUserName,lsUserToken,"HOST");
        this.lsClient.addListener(this);

        // Outgoing show messages go through lsClient in sendGameShowMessage, not through this
        // inherited client.
        messagingClient = new NoOpMessagingClient();

        personalListener = new ShowSubscriptionListener(this,ChannelType.PERSONAL.getChannelPrefix());
        metaStateListener = new ShowSubscriptionListener(this,ChannelType.METASTATE_DATA.getChannelPrefix());
        priorityListener2 = new ShowSubscriptionListener(this,ChannelType.PRIORITY.getChannelPrefix());
        gameStateListener = new ShowSubscriptionListener(this,ChannelType.GAMESTATE.getChannelPrefix());
        liveUpdateListener = new ShowSubscriptionListener(this,ChannelType.LIVE_UPDATE.getChannelPrefix());
        heartbeatListener = new ShowSubscriptionListener(this,ChannelType.HEARTBEAT.getChannelPrefix());
        this.messageHandler = gameShowMessageClient;
    }

    public void subscribe(boolean host) {
        reconnecting = false;
        // The connection is requested before subscriptions are added, and the same subscription
        // objects are then handed to lsClient.
        lsClient.connect();

        // Only non-hosts receive game state and personal messages. Game state uses DISTINCT with a
        // snapshot, so every update arrives and the current state is delivered on subscribe.
        // Personal uses RAW without a snapshot, so only updates sent after subscribing arrive.
        if(!host) {
            gameStateSubscription = new Subscription("DISTINCT", ChannelType.GAMESTATE.getItemName(gameShowId), ITEM_FIELDS);
            gameStateSubscription.setRequestedSnapshot("yes");
            gameStateSubscription.setDataAdapter("HOST_ADAPTER");
            gameStateSubscription.addListener(gameStateListener);
            lsClient.addSubscription(gameStateSubscription);

            personalSubscription = new Subscription("RAW", ChannelType.PERSONAL.getItemName(gameShowId), ITEM_FIELDS);
            personalSubscription.setRequestedSnapshot("no");
            personalSubscription.setDataAdapter("HOST_ADAPTER");
            personalSubscription.addListener(personalListener);
            lsClient.addSubscription(personalSubscription);
        }

        // MERGE with a snapshot keeps only the latest heartbeat value and delivers it on
        // subscribe.
        heartbeatSubscription = new Subscription("MERGE", ChannelType.HEARTBEAT.getItemName(gameShowId), ITEM_FIELDS);
        heartbeatSubscription.setRequestedSnapshot("yes");
        heartbeatSubscription.setDataAdapter("HOST_ADAPTER");
        heartbeatSubscription.addListener(heartbeatListener);
        lsClient.addSubscription(heartbeatSubscription);

        liveUpdateSubscription = new Subscription("DISTINCT", ChannelType.LIVE_UPDATE.getItemName(gameShowId), ITEM_FIELDS);
        liveUpdateSubscription.setRequestedSnapshot("yes");
        liveUpdateSubscription.setDataAdapter("HOST_ADAPTER");
        liveUpdateSubscription.addListener(liveUpdateListener);
        lsClient.addSubscription(liveUpdateSubscription);
    }

    /**
     * Null checks skip subscriptions that were never created, such as game state for a host. The
     * fields are not cleared, so onStatusChange can still see which optional subscriptions existed
     * and recreate them.
     */
    public final void unsubscribeAll() {
        if (gameStateSubscription != null) {
            lsClient.removeSubscription(gameStateSubscription);
        }
        if (personalSubscription != null) {
            lsClient.removeSubscription(personalSubscription);
        }

        if (priorityListener != null) {
            lsClient.removeSubscription(priorityListener);
        }

        if (metaStateSubscription != null) {
            lsClient.removeSubscription(metaStateSubscription);
        }
        if (heartbeatSubscription != null) {
            lsClient.removeSubscription(heartbeatSubscription);
        }
        if (liveUpdateSubscription != null) {
            lsClient.removeSubscription(liveUpdateSubscription);
        }
    }

    /**
     * Not part of subscribe; callers add it separately, and a reconnect re-adds it only if this
     * field was set before.
     */
    public void subscribeMetaState() {
        metaStateSubscription = new Subscription("DISTINCT", ChannelType.METASTATE_DATA.getItemName(gameShowId), ITEM_FIELDS);
        metaStateSubscription.setRequestedSnapshot("yes");
        metaStateSubscription.setDataAdapter("HOST_ADAPTER");
        metaStateSubscription.addListener(metaStateListener);
        lsClient.addSubscription(metaStateSubscription);
    }

    public void subscribePriority() {
        priorityListener = new Subscription("DISTINCT", ChannelType.PRIORITY.getItemName(gameShowId), ITEM_FIELDS);
        priorityListener.setRequestedSnapshot("yes");
        priorityListener.setDataAdapter("HOST_ADAPTER");
        priorityListener.addListener(priorityListener2);
        lsClient.addSubscription(priorityListener);
    }


    @Override
    public void onListenEnd(LightstreamerClient client) {
        // Each connection callback sends a BI event with the client's status, then logs it.
        postEvent(LsEventBiData.CallbackType.LISTEN_END, client.getStatus(), null);
        log("onListenEnd: "+ client);
    }

    @Override
    public void onListenStart(LightstreamerClient client) {
        postEvent(LsEventBiData.CallbackType.LISTEN_START, client.getStatus(), null);
        log("onListenStart: "+client);
    }

    @Override
    public void onPropertyChange(String message) {
        log("onPropertyChange message: "+message);
    }

    @Override
    public void onServerError(int errorCode, String message) {
        // The error code goes into the BI event's extra info as text, and the message goes into
        // its callback data.
        postEvent(LsEventBiData.CallbackType.SERVER_ERROR, message, ""+errorCode);
        log("onServerError: "+errorCode+", message: "+message);
    }

    @Override
    public void onStatusChange(String status) {
        postEvent(LsEventBiData.CallbackType.STATUS_CHANGE, status, null);
        log("onStatusChange message: "+status);
        // The match ignores case. Subscriptions are removed before disconnect, and subscribe then
        // reconnects. subscribe does not recreate meta-state or priority, so those are re-added
        // here when they were subscribed before.
        if (status.equalsIgnoreCase("DISCONNECTED") && !reconnecting) {
            log("onStatusChange disconnected doing autoreconnect");
            unsubscribeAll();
            lsClient.disconnect();
            subscribe(GameShowManager.getInstance().isCurrentUserHost());
            if (metaStateSubscription != null) {
                subscribeMetaState();
            }
            if (priorityListener != null) {
                subscribePriority();
            }
        }

    }

    public void handleMessage2(Map message, Session session, Connection from, boolean isPersonalMessage, String contentId) {
        // The personal-message flag is reported as a snapshot, both in the BI event ("snapshot" as
        // extra info) and to the handler.
        boolean isSnapshot = isPersonalMessage;
        postEvent(LsEventBiData.CallbackType.HANDLE_MESSAGE, AppUtils.mapToJsonString(message), (isSnapshot? "snapshot" : null));
        log("handle message: "+message);
        messageHandler.handleMessage(message,true, isSnapshot,contentId);
    }

    public final void log(String message) {
        Logger.log(Log.INFO, "Shows::LSMssgClient", message);
    }

    public final void postEvent(LsEventBiData.CallbackType callbackType, String callbackData, String extraInfo) {
        StringBuilder gameCategoryBuilder = new StringBuilder();
        // The category is built from gameShowId through Utils.appendTwoStrings with an empty
        // second part.
        LsEventBiData biData = new LsEventBiData(lsClient,callbackType,callbackData,Utils.appendTwoStrings(gameCategoryBuilder, gameShowId, "")
                , extraInfo);
        BiEventManager.getDefaultInstance().logBiData(biData);

    }

    public void sendGameShowMessage(Map message, boolean isRequired, ResultCallback callback, Map<String, String>extraParams) {
        // These keys are written into the caller's own map, before any check decides whether the
        // message is sent.
        message.put("SOURCE_GAME", gameType.getGameName());
        message.put("USER_ID",AppUtils.getCurrentUserId());
        message.put("event","GAME_SHOW_MESSAGE");
        BaseGame currentGame = GameManager.getInstance().currentGame;

        // Messages are sent only while the current game is a GameShowSession; otherwise the method
        // returns without sending and without calling callback.
        if(currentGame != null && currentGame instanceof GameShowSession) {
            GameShowInfo info = ((GameShowSession) currentGame).gameShowInfo;

            if (info == null) {
                // When the session has no show info, the show is looked up by the deep-link
                // session id; if that also fails, nothing is sent.
                info = GameShowManager.getInstance().findShowBySession(AppManager.getInstance().getDeepLinkHelper().getSessionId2());
            }

            if (info == null) {
                return;
            }

            message.put("gameShowId","" + info.getGameShowId());
            message.put("sessionId",info.getSessionId());

            lsClient.sendMessage(message, isRequired, callback);
        }
    }

    @Override
    public boolean shouldListenToSelfMessages() {
        return false;
    }



}

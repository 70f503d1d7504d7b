/*
 * Receives Lightstreamer subscription callbacks for one subscription and passes server messages on
 * to an ILSMessagingClient. Each item update is logged, and its "message" field is parsed from
 * JSON. The resulting map is forwarded only for non-snapshot updates on a PVP session, PVP player
 * or private player item. Subscribe and unsubscribe events are logged as BI events tagged with
 * sessionId, and a completed subscription is also reported to the messaging client.
 */
package lightstreamer;

import android.util.Log;

import app.analytics2.BiEventManager;
import app.gameshow.host.ChannelDefs.ChannelType;
import app.lightstreamer.LsEventBiData;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

import com.draviria.joyride.battle.lightstreamer.ILSMessagingClient;
import com.lightstreamer.client.ItemUpdate;
import com.lightstreamer.client.Subscription;
import com.lightstreamer.client.SubscriptionListener;

import java.util.Map;

/**
 * This class will receive message from Server.
 */
public class ChannelSubscriptionListener implements SubscriptionListener {

    public ILSMessagingClient messagingClient;
    /**
     * Holds the subscription string given to the constructor; it becomes the reason in BI events
     * and the value passed to the client's onSubscription.
     */
    public String sessionId = "";
    public String logTag = "PvP::LSSubscriptionListener";

    public ChannelSubscriptionListener(ILSMessagingClient messagingClient, String subscription) {
        this.messagingClient = messagingClient;
        this.sessionId = subscription;
    }

    @Override
    public void onClearSnapshot(String itemName, int itemPos) {
    }

    @Override
    public void onCommandSecondLevelItemLostUpdates(int lostUpdates, String key) {
    }

    @Override
    public void onCommandSecondLevelSubscriptionError(int code, String message, String key) {
    }

    @Override
    public void onEndOfSnapshot(String itemName, int itemPos) {

    }

    @Override
    public void onItemLostUpdates(String itemName, int itemPos, int lostUpdates) {
        Utils.discardConcatTwo("OnItemLostUpdates ", itemName);

    }

    @Override
    public void onItemUpdate(ItemUpdate itemUpdate) {

        Map<String, String> itemMap = itemUpdate.getFields();
        String message = Utils.newBuilderString("Update for ").append(itemUpdate.getItemName()).append(", item: ").append(itemMap).toString();
        Logger.log(Log.INFO, logTag, message);

        String logText = "Item Received: " + itemUpdate.getFields().toString();
        // Parsing happens before the prefix check; a null result from jsonStringToMap keeps the
        // update from being forwarded below.
        Map<String, Object> receivedDictionary = AppUtils.jsonStringToMap(itemMap.get("message"));
        // Updates on items outside these three channel prefixes are only logged above and are
        // never forwarded.
        if (itemUpdate.getItemName().startsWith(ChannelType.PVP_SESSION.getChannelPrefix()) ||
                itemUpdate.getItemName().startsWith(ChannelType.PVP_PLAYER.getChannelPrefix()) ||
                itemUpdate.getItemName().startsWith(ChannelType.PRIVATE_PLAYER.getChannelPrefix())) {
            if (!itemUpdate.isSnapshot() && receivedDictionary != null) {
                // Because snapshots are filtered out here, the snapshot flag this listener passes
                // to the client is always false.
                messagingClient.handleMessage(receivedDictionary, false, itemUpdate.getItemName());
            } else {
                // 1. snapshot message or
                // 2. message was not able to convert to dictionary.
                String s = Utils.newBuilderString("Update for ").append(itemUpdate.getItemName()).append(", item: ").append(itemMap)
                        .append(", not sent to client as message was not able to convert to dictionary").toString();
                Logger.log(Log.INFO, logTag, s);
            }
        }

    }

    @Override
    public void onListenEnd(Subscription subscription) {

    }

    @Override
    public void onListenStart(Subscription subscription) {

    }

    @Override
    public void onRealMaxFrequency(String frequency) {

    }

    @Override
    public void onSubscription() {
        // The BI event is logged before the client is told, and the client receives the stored
        // sessionId rather than the item name.
        reportEvent("battle_ls_subscribed", this.sessionId);
        messagingClient.onSubscription(this.sessionId);
    }

    @Override
    public void onSubscriptionError(int code, String message) {
        Utils.discardConcatTwo("onSubscriptionError message:: ", message);
    }

    @Override
    public void onUnsubscription() {
        reportEvent("battle_ls_unsubscribed", this.sessionId);
    }

    public final void reportEvent(String message, String reason) {
        // Every event from this listener is a SUBSCRIPTION callback, with no first value, an empty
        // fourth field and the given reason, which callers set to the session id.
        LsEventBiData eventData = new LsEventBiData(null,
                LsEventBiData.CallbackType.SUBSCRIPTION, message, "", reason);
        BiEventManager.getDefaultInstance().logBiData(eventData);
    }
}

/*
 * Routes updates from a show's Lightstreamer subscription to a HostLightstreamerClient. Each
 * update's "message" field is parsed into a map and passed to handleMessage2 when the item name
 * starts with a known channel prefix. Confirmation of the subscription triggers a user update for
 * the show through the handler's game. Other subscription callbacks only write to the log.
 */
package app.lightstreamer;

import com.lightstreamer.client.ItemUpdate;
import com.lightstreamer.client.Subscription;
import com.lightstreamer.client.SubscriptionListener;

import java.util.Map;

import app.game.base.GameMessagingListener;
import app.gameshow.host.GameShowGameViewModel;
import app.gameshow.host.HostLightstreamerClient;
import app.gameshow.host.ChannelDefs.ChannelType;
import app.support.AppUtils;
import app.support.Logger;

public class ShowSubscriptionListener implements SubscriptionListener
{
    public String                  logTag     = "Shows::LSSubscriptionListener";
    /**
     * The handler must be set before updates or subscription callbacks arrive, because both use it
     * without a null check.
     */
    public HostLightstreamerClient handler    = null;
    /**
     * The show key passed to sendUserUpdate once the subscription is confirmed.
     */
    public String                  showKey    = "";

    public ShowSubscriptionListener(HostLightstreamerClient handler, String key)
    {
        this.handler = handler;
        this.showKey = key;
    }

    public final void log(String logMsg)
    {
        Logger.log(4, logTag, logMsg);
    }

    /////////
    // SubscriptionListener Implementation
    /////////

    @Override
    public void onClearSnapshot(String itemName, int itemPos)
    {
        log("clear snapshot call for: " + itemName + ", itemPos: " + itemPos);
    }

    @Override
    public void onCommandSecondLevelItemLostUpdates(int lostUpdates, String key)
    {
        log("Not expecting 2nd level events for key: " + key + ", lostUpdates: " + lostUpdates);
    }

    @Override
    public void onCommandSecondLevelSubscriptionError(int code, String message, String key)
    {
        log("Not expecting 2nd level events with message: " + message + ", for Key: " + key + ", with code: " + code);
    }

    @Override
    public void onEndOfSnapshot(String itemName, int itemPos)
    {
        log("Snapshot end for " + itemName + ", itemPos: " + itemPos);
    }

    @Override
    public void onItemLostUpdates(String itemName, int itemPos, int lostUpdates)
    {
        log("Not expecting lost updates for itemName: " + itemName + ", lostUpdates: " + itemPos + ", itemPos: " + lostUpdates);
    }

    @Override
    public void onItemUpdate(ItemUpdate itemUpdate)
    {
        // Item names are tested against the prefixes in order, and the first match decides the
        // branch. Game-state, heartbeat, priority, live-update and metastate channels forward
        // snapshots as well as live updates, and they log when the message cannot be parsed. The
        // personal channel skips snapshots and drops unparsable messages silently. Items matching
        // no prefix are ignored.
        Map<String, String> item = itemUpdate.getFields();
        log("Update for " + itemUpdate.getItemName() + ", item: " + item);
        Map<String, Object> msg = AppUtils.jsonStringToMap(item.get("message"));
        if(itemUpdate.getItemName().startsWith(ChannelType.GAMESTATE.getChannelPrefix()) || itemUpdate.getItemName().startsWith(ChannelType.HEARTBEAT.getChannelPrefix()) || itemUpdate.getItemName().startsWith(ChannelType.PRIORITY.getChannelPrefix()) || itemUpdate.getItemName().startsWith(ChannelType.LIVE_UPDATE.getChannelPrefix()) || itemUpdate.getItemName().startsWith(ChannelType.METASTATE_DATA.getChannelPrefix())) {
            if(msg != null) {
                handler.handleMessage2(msg, null, null, itemUpdate.isSnapshot(), itemUpdate.getItemName());
            }
            else log("Update for " + itemUpdate.getItemName() + ", item: " + item + ", not sent to client as message was not able to convert to dictionary");
        }
        else if(itemUpdate.getItemName().startsWith(ChannelType.PERSONAL.getChannelPrefix())) {
            if(!itemUpdate.isSnapshot() && msg != null) handler.handleMessage2(msg, null, null, itemUpdate.isSnapshot(), itemUpdate.getItemName());
        }
    }

    @Override
    public void onListenEnd(Subscription subscription)
    {
        Logger.log(4, logTag, "stop listening");
    }

    @Override
    public void onListenStart(Subscription subscription)
    {
        Logger.log(4, logTag, "start listening");
    }

    @Override
    public void onRealMaxFrequency(String frequency)
    {
        log("Frequency is " + frequency);
    }

    @Override
    public void onSubscription()
    {
        Logger.log(4, logTag, "Subscribed");
        GameMessagingListener messageHandler = handler.messageHandler;
        if(messageHandler != null)
        {
            ((GameShowGameViewModel)messageHandler.game).sendUserUpdate(showKey);
        }
    }

    @Override
    public void onSubscriptionError(int code, String message)
    {
        log("Subscription error " + code + ": " + message);
    }

    @Override
    public void onUnsubscription()
    {
        Logger.log(4, logTag, "Unsubscribed");
    }
}

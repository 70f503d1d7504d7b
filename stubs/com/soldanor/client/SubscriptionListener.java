// Stand-in for the "Soldanor" real-time client (a Lightstreamer-style host, not rebuilt here): told of a subscription's state and item updates.
package com.soldanor.client;

public interface SubscriptionListener {
    void onClearSnapshot(String itemName, int itemPos);

    void onCommandSecondLevelItemLostUpdates(int lostUpdates, String key);

    void onCommandSecondLevelSubscriptionError(int code, String message, String key);

    void onEndOfSnapshot(String itemName, int itemPos);

    void onItemLostUpdates(String itemName, int itemPos, int lostUpdates);

    void onItemUpdate(ItemUpdate update);

    void onListenEnd(Subscription subscription);

    void onListenStart(Subscription subscription);

    void onRealMaxFrequency(String frequency);

    void onSubscription();

    void onSubscriptionError(int code, String message);

    void onUnsubscription();
}

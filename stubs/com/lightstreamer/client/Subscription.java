// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): a subscription to items and their fields.
package com.lightstreamer.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subscription {

    private final String mode;
    private final String[] items;
    private final String[] fields;
    private String requestedSnapshot;
    private String dataAdapter;
    private final List<SubscriptionListener> listeners = new CopyOnWriteArrayList<>();
    boolean active;

    public Subscription(String mode, String item, String[] fields) {
        this(mode, new String[]{item}, fields);
    }

    public Subscription(String mode, String[] items, String[] fields) {
        this.mode = mode;
        this.items = items;
        this.fields = fields;
    }

    public String getMode() {
        return mode;
    }

    public String[] getItems() {
        return items;
    }

    public String[] getFields() {
        return fields;
    }

    public void setRequestedSnapshot(String requestedSnapshot) {
        this.requestedSnapshot = requestedSnapshot;
    }

    public String getRequestedSnapshot() {
        return requestedSnapshot;
    }

    public void setDataAdapter(String dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    public String getDataAdapter() {
        return dataAdapter;
    }

    public void addListener(SubscriptionListener listener) {
        listeners.add(listener);
        listener.onListenStart(this);
    }

    public void removeListener(SubscriptionListener listener) {
        if (listeners.remove(listener)) {
            listener.onListenEnd(this);
        }
    }

    public List<SubscriptionListener> getListeners() {
        return listeners;
    }

    public boolean isActive() {
        return active;
    }
}

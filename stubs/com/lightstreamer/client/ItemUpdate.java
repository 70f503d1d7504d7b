// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): one update of a subscribed item.
package com.lightstreamer.client;

import java.util.Map;

public class ItemUpdate {

    private final String itemName;
    private final int itemPos;
    private final boolean snapshot;
    private final Map<String, String> fields;

    public ItemUpdate(String itemName, int itemPos, boolean snapshot, Map<String, String> fields) {
        this.itemName = itemName;
        this.itemPos = itemPos;
        this.snapshot = snapshot;
        this.fields = fields;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemPos() {
        return itemPos;
    }

    public boolean isSnapshot() {
        return snapshot;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public String getValue(String fieldName) {
        return fields.get(fieldName);
    }
}

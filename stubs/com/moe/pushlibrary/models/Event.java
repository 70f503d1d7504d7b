// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a tracked event, its attributes as JSON text.
package com.moe.pushlibrary.models;

import org.json.JSONObject;

public class Event {

    public String name;
    public String details;
    public long time;

    public Event(String name, JSONObject attributes) {
        this.name = name;
        this.details = attributes != null ? attributes.toString() : new JSONObject().toString();
        this.time = System.currentTimeMillis();
    }
}

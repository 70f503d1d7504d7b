// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): a tracked event, its attributes as JSON text.
package com.moe.pushlibrary.models;

import org.json.JSONObject;

public class Event {

    public String eventName;
    public String details;
    public long time;
    /** False when the attributes mark the event NON_INTERACTIVE. */
    public boolean isInteractiveEvent;

    public Event(String eventName, JSONObject attributes) {
        this.eventName = eventName;
        this.details = attributes != null ? attributes.toString() : new JSONObject().toString();
        this.time = System.currentTimeMillis();
        Object flag = attributes != null ? attributes.opt("NON_INTERACTIVE") : null;
        this.isInteractiveEvent = !(Boolean.TRUE.equals(flag) || Integer.valueOf(1).equals(flag));
    }
}

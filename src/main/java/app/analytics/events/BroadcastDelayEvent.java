/*
 * Packages a broadcast-delay record as name/value pairs for an IBiData consumer. The constructor
 * stores the four values as given in public mutable fields. getData copies them into a fresh list
 * on each call, so a field changed later shows up in the next call.
 */
package app.analytics.events;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;

public class BroadcastDelayEvent implements IBiData {

    public String message;
    public String receivedTime;
    public String createdTime;
    public boolean snapshot;

    public BroadcastDelayEvent(String message, String receivedTime, String createdTime, boolean snapshot) {
        this.message = message;
        this.receivedTime = receivedTime;
        this.createdTime = createdTime;
        this.snapshot = snapshot;
    }

    @Override
    public Collection<EventParam> getData() {
        Collection<EventParam> eventParams = new LinkedList<>();
        eventParams.add(new EventParam("eventName", "broadcast_message_delay"));
        eventParams.add(new EventParam("message", message));
        eventParams.add(new EventParam("created_time", createdTime));
        eventParams.add(new EventParam("received_time", receivedTime));
        // The flag is sent as the text "1" or "0", not "true" or "false".
        eventParams.add(new EventParam("is_snapshot", snapshot ? "1" : "0"));
        return eventParams;
    }
}

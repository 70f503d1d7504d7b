/*
 * Wraps one message as a client_log analytics event: getData returns a fresh list of two params,
 * eventName first and then message, on every call.
 */
package app.analytics2;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;

public class ClientLogData implements IBiData {
    public String message;

    public ClientLogData(String message) {
        this.message = message;
    }

    @Override
    public Collection<EventParam> getData() {
        // A null message becomes "" when these params go through BiEventQueue.buildParams.
        Collection<EventParam> params = new LinkedList<>();
        params.add(new EventParam("eventName", "client_log"));
        params.add(new EventParam("message", message));
        return params;
    }
}

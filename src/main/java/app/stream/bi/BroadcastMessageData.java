/*
 * Turns one broadcast-message event into an ordered list of named string parameters for the
 * IBiData getData contract. The public fields are set by either constructor and can be changed
 * afterwards. getData reads them at call time, so the list shows their latest values plus a
 * battery reading taken at that moment.
 */
package app.stream.bi;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import app.analytics2.EventParam;
import app.support.AppUtils;

public class BroadcastMessageData implements IBiData {

    public String message;
    public String type;
    public String toUserId;
    public String showId;
    public String role;
    public String command;
    public Map<String, String>extraParams;
    public String source;
    public String ignored;

    /**
     * Leaves source and ignored null, so getData omits both keys.
     */
    public BroadcastMessageData(String message, String toUserId, String type, String role, String showId, String command,
                                Map<String, String> extraParams) {
        this.message = message;
        this.toUserId = toUserId;
        this.type = type;
        this.showId = showId;
        this.role = role;
        this.command = command;
        this.extraParams = extraParams;
    }

    public BroadcastMessageData(String message, String toUserId, String type, String role, String showId, String command,
                                String source, String ignored, Map<String, String> extraParams) {
        this.message = message;
        this.toUserId = toUserId;
        this.type = type;
        this.showId = showId;
        this.role = role;
        this.command = command;
        this.source = source;
        this.ignored = ignored;
        this.extraParams = extraParams;
    }

    @Override
    public Collection<EventParam> getData() {
        // LinkedList keeps insertion order, so eventName comes first and battery_level last.
        Collection<EventParam> params = new LinkedList<>();
        params.add(new EventParam("eventName", "broadcast_message"));
        params.add(new EventParam("type", type));
        params.add(new EventParam("message", message));
        if (toUserId != null) {
            params.add(new EventParam("toUserId", toUserId));
        }
        // show_id and role are added even when null, unlike toUserId.
        params.add(new EventParam("show_id", showId));
        params.add(new EventParam("role", role));
        if (command != null)
            params.add(new EventParam("command", command));
        if (source != null)
            params.add(new EventParam("source", source));
        // The ignored field is reported under the key isIgnored.
        if (ignored != null)
            params.add(new EventParam("isIgnored", ignored));
        if (extraParams != null) {
            // Extra entries are appended, not merged, so a key such as type here yields a second
            // type entry.
            for ( Map.Entry<String, String> entry : extraParams.entrySet()) {
                params.add(new EventParam(entry.getKey(), entry.getValue() ));
            }
        }
        // The percentage becomes text through string concatenation, so 57 becomes "57".
        params.add(new EventParam("battery_level", "" + AppUtils.getBatteryPercent() ));
        return params;
    }
}

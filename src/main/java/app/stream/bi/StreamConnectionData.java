/*
 * Packages one stream-connection step as a broadcast_flow event made of named string parameters.
 * The class never refers to the StreamState names, and connectionEvent is a free string that is
 * not checked against them.
 */
package app.stream.bi;

import android.text.TextUtils;

import com.draviria.joyride.bi.IBiData;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;

public class StreamConnectionData implements IBiData {

    public enum StreamState {
        START, START_ABORT, RUN, CREATE_STREAM, STOP, PAUSE, RESUME, START_RECONNECT, RECONNECT, HOST_RECONNECT, FETCH_HOSTNAME,
        FETCH_HOSTNAME_SUCCESS, FETCH_HOSTNAME_FAILURE, REINIT_VIEWS, VIDEO_RENDER_STOP, VIDEO_RENDER_ERROR,
        VIDEO_RENDER_START, STREAM_CONNECTED, VIDEO_RENDER_PAUSED, VIDEO_RENDER_RESUMED
    }
    public String connectionEvent;
    public String connectionMessage;
    public String showId;
    public String extraInfo;
    public String role;

    public StreamConnectionData(String connectionEvent, String connectionMessage, String showId, String extraInfo, String role) {
        this.connectionEvent = connectionEvent;
        this.connectionMessage = connectionMessage;
        this.showId = showId;
        this.extraInfo = extraInfo;
        this.role = role;
    }

    @Override
    public Collection<EventParam> getData() {
        // Writes the empty string back into the field, so a null message is replaced for good and
        // later calls also see "".
        if (connectionMessage == null) {
            connectionMessage = "";
        }
        Collection<EventParam> params = new LinkedList<>();
        params.add(new EventParam("eventName", "broadcast_flow"));
        params.add(new EventParam("connection_event", connectionEvent));
        params.add(new EventParam("connection_message", connectionMessage));
        params.add(new EventParam("show_id", showId));
        // TextUtils.isEmpty is true for both null and "", so extra_info is left out in either
        // case.
        if (!TextUtils.isEmpty(extraInfo)) {
            params.add(new EventParam("extra_info", extraInfo));
        }
        // Unlike extra_info, role is always added, even when null.
        params.add(new EventParam("role", role));
        return params;
    }
}

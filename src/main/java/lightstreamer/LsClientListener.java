/*
 * Receives Lightstreamer client callbacks for one session and null-checks each object parameter.
 * It then records an analytics event through BiEventManager and writes an info log line under a
 * fixed tag. Listen start, listen end, server error and status change each produce both an event
 * and a log line, while property changes are only logged. LsStatusListener calls onStatusChange
 * through super before acting on the status.
 */
package lightstreamer;

import android.util.Log;

import app.analytics2.BiEventManager;
import app.lightstreamer.LightstreamerSession;
import app.lightstreamer.LsEventBiData;
import app.support.Logger;

import com.lightstreamer.client.ClientListener;
import com.lightstreamer.client.LightstreamerClient;

/**
 * Base client listener that turns each callback into an analytics event and a log line.
 * LsStatusListener builds on onStatusChange.
 */
public class LsClientListener implements ClientListener {

    public final String logTag;
    /**
     * Attached to every analytics event this listener reports, and never null once construction
     * succeeds.
     */
    public final LightstreamerSession lsClient;

    public LsClientListener(LightstreamerSession lsClient) {
        // A null session never returns normally, because throw null raises NullPointerException.
        if (lsClient == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "lsClient");
            throw null;
        }
        this.lsClient = lsClient;
        this.logTag = "Battle::LSClientListener";
    }

    public final void reportEvent(LsEventBiData.CallbackType callbackType, String message, String reason) {
        // The event is built from the stored session, the callback type, the message, an empty
        // string and the reason, which the listen and status callbacks pass as null.
        LsEventBiData eventData = new LsEventBiData(lsClient, callbackType, message, "", reason);
        BiEventManager.getDefaultInstance().logBiData(eventData);
    }

    public final void log(String message) {
        Logger.log(Log.INFO, logTag, message);
    }

    @Override
    public void onListenEnd(LightstreamerClient client) {
        // A null client ends in a NullPointerException before any event is reported or line
        // logged; the other callbacks check their arguments the same way.
        if (client == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "client");
            throw null;
        }
        // The event's message is the client's current status string at the time of the callback.
        reportEvent(LsEventBiData.CallbackType.LISTEN_END, client.getStatus(), null);
        String message = "onListenEnd: " + client;
        log(message);
    }

    @Override
    public void onListenStart(LightstreamerClient client) {
        if (client == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "client");
            throw null;
        }
        reportEvent(LsEventBiData.CallbackType.LISTEN_START, client.getStatus(), null);
        String message = "onListenStart: " + client;
        log(message);
    }

    @Override
    public void onPropertyChange(String property) {
        // Property changes produce a log line only, with no analytics event.
        if (property == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "property");
            throw null;
        }
        String info = "onPropertyChange message: " + property;
        log(info);
    }

    @Override
    public void onServerError(int errorCode, String errorMessage) {
        if (errorMessage == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "errorMessage");
            throw null;
        }
        // The numeric error code goes into the event's reason field as a string.
        reportEvent(LsEventBiData.CallbackType.SERVER_ERROR, errorMessage, "" + errorCode);
        // For error code 41 with message "x", this logs "onServerError: 41, message: x".
        String message = "onServerError: " + errorCode + ", message: " + errorMessage;
        log(message);
    }

    @Override
    public void onStatusChange(String status) {
        if (status == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "status");
            throw null;
        }
        // Every status is reported here. LsStatusListener calls this first, before its own
        // handling.
        reportEvent(LsEventBiData.CallbackType.STATUS_CHANGE, status, null);
        String info = "onStatusChange message: " + status;
        log(info);
    }
}

// Stand-in for the Lightstreamer Android client (com.lightstreamer:ls-android-client, not served here): the client's connection settings.
package com.lightstreamer.client;

import java.util.Map;

public class ConnectionOptions {

    private boolean earlyWSOpenEnabled = true;
    private boolean httpExtraHeadersOnSessionCreationOnly;
    private Map<String, String> httpExtraHeaders;
    private long stalledTimeout = 2000;
    private long reconnectTimeout = 3000;
    private long reverseHeartbeatInterval;
    private long sessionRecoveryTimeout = 15000;
    private long retryDelay = 4000;

    public void setEarlyWSOpenEnabled(boolean enabled) {
        earlyWSOpenEnabled = enabled;
    }

    public void setHttpExtraHeadersOnSessionCreationOnly(boolean onlyOnCreation) {
        httpExtraHeadersOnSessionCreationOnly = onlyOnCreation;
    }

    public void setHttpExtraHeaders(Map<String, String> headers) {
        httpExtraHeaders = headers;
    }

    public Map<String, String> getHttpExtraHeaders() {
        return httpExtraHeaders;
    }

    public void setStalledTimeout(long millis) {
        stalledTimeout = millis;
    }

    public void setReconnectTimeout(long millis) {
        reconnectTimeout = millis;
    }

    public void setReverseHeartbeatInterval(long millis) {
        reverseHeartbeatInterval = millis;
    }

    public void setSessionRecoveryTimeout(long millis) {
        sessionRecoveryTimeout = millis;
    }

    public void setRetryDelay(long millis) {
        retryDelay = millis;
    }
}

// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): one client's connection to a session.
package com.opentok.android;

public class Connection {

    private final String connectionId;
    private final String data;
    private final long creationTime;

    Connection(String connectionId, String data) {
        this.connectionId = connectionId;
        this.data = data;
        this.creationTime = System.currentTimeMillis();
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }

    public long getCreationTime() {
        return creationTime;
    }
}

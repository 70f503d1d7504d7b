// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): a published audio/video stream.
package com.opentok.android;

import java.util.UUID;

public class Stream {

    private final Session session;
    private final Connection connection;
    private final String streamId = UUID.randomUUID().toString();
    private final String name;
    private final boolean hasAudio;
    private final boolean hasVideo;

    Stream(Session session, Connection connection, String name, boolean hasAudio, boolean hasVideo) {
        this.session = session;
        this.connection = connection;
        this.name = name;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
    }

    public Session getSession() {
        return session;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}

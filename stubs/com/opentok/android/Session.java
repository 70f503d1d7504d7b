// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): a session that connects, publishes and signals locally.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;
        private boolean connectionEventsSuppressed;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Builder connectionEventsSuppressed(boolean suppressed) {
            connectionEventsSuppressed = suppressed;
            return this;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId);
        }
    }

    public static class Capabilities {
        public boolean canPublish;
        public boolean canSubscribe;
    }

    private final Context context;
    private final String apiKey;
    private final String sessionId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PublisherKit> publishers = new ArrayList<>();
    private SessionListener sessionListener;
    private ConnectionListener connectionListener;
    private ReconnectionListener reconnectionListener;
    private SignalListener signalListener;
    private Connection connection;

    protected Session(Context context, String apiKey, String sessionId) {
        this.context = context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Connection getConnection() {
        return connection;
    }

    public Capabilities getCapabilities() {
        Capabilities capabilities = new Capabilities();
        capabilities.canPublish = connection != null;
        capabilities.canSubscribe = connection != null;
        return capabilities;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setReconnectionListener(ReconnectionListener listener) {
        reconnectionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public void connect(final String token) {
        handler.post(() -> {
            connection = new Connection(UUID.randomUUID().toString(), connectionData(token));
            if (sessionListener != null) {
                sessionListener.onConnected(Session.this);
            }
        });
    }

    public void disconnect() {
        handler.post(() -> {
            for (PublisherKit publisher : new ArrayList<>(publishers)) {
                dropPublisher(publisher);
            }
            // as the SDK: only a connected session reports its disconnect, its connection still readable
            if (sessionListener != null && connection != null) {
                sessionListener.onDisconnected(Session.this);
            }
            connection = null;
        });
    }

    public void onPause() {
        for (PublisherKit publisher : new ArrayList<>(publishers)) {
            publisher.onPause();
        }
    }

    public void onResume() {
        for (PublisherKit publisher : new ArrayList<>(publishers)) {
            publisher.onResume();
        }
    }

    public void publish(final PublisherKit publisher) {
        handler.post(() -> {
            PublisherKit.PublisherListener listener = publisher.getPublisherListener();
            if (connection == null) {
                if (listener != null) {
                    listener.onError(publisher, new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                            OpentokError.ErrorCode.SessionIllegalState, "Session is not connected"));
                }
                return;
            }
            publisher.session = Session.this;
            // as the SDK: a published camera captures
            BaseVideoCapturer capturer = publisher.getCapturer();
            if (capturer != null && !capturer.isCaptureStarted()) {
                capturer.init();
                capturer.startCapture();
            }
            publisher.stream = new Stream(Session.this, connection, publisher.getName(),
                    publisher.getPublishAudio(), publisher.getPublishVideo());
            publishers.add(publisher);
            if (listener != null) {
                listener.onStreamCreated(publisher, publisher.stream);
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        handler.post(() -> dropPublisher(publisher));
    }

    private void dropPublisher(PublisherKit publisher) {
        if (!publishers.remove(publisher)) {
            return;
        }
        Stream stream = publisher.stream;
        publisher.stream = null;
        publisher.session = null;
        if (publisher.getPublisherListener() != null) {
            publisher.getPublisherListener().onStreamDestroyed(publisher, stream);
        }
    }

    public void subscribe(final SubscriberKit subscriber) {
        handler.post(() -> {
            SubscriberKit.SubscriberListener listener = subscriber.getSubscriberListener();
            if (listener == null) {
                return;
            }
            if (connection == null) {
                listener.onError(subscriber, new OpentokError(OpentokError.Domain.SubscriberErrorDomain,
                        OpentokError.ErrorCode.SessionIllegalState, "Session is not connected"));
            } else {
                listener.onConnected(subscriber);
            }
        });
    }

    public void unsubscribe(SubscriberKit subscriber) {
    }

    /** A signal to the whole session reaches every client, this one included. */
    public void sendSignal(String type, String data, boolean retryAfterReconnect) {
        sendSignal(type, data, null, retryAfterReconnect);
    }

    public void sendSignal(final String type, final String data, final Connection to, boolean retryAfterReconnect) {
        handler.post(() -> {
            if (connection != null && signalListener != null && (to == null || to == connection)) {
                signalListener.onSignalReceived(Session.this, type, data, connection);
            }
        });
    }

    /** An OpenTok token ("T1==" + base64 of its parameters) carries the connection data the app's server put in it. */
    private static String connectionData(String token) {
        if (token == null || !token.startsWith("T1==")) {
            return null;
        }
        try {
            String decoded = new String(Base64.decode(token.substring(4), Base64.DEFAULT), "UTF-8");
            for (String part : decoded.split("[&:]")) {
                if (part.startsWith("connection_data=")) {
                    return URLDecoder.decode(part.substring("connection_data=".length()), "UTF-8");
                }
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
        return null;
    }
}

/*
 * Implements IMessagingClient without doing anything. Incoming messages and delegate changes are
 * ignored, and each send method returns false without using its arguments, so callers always see
 * the send as not performed.
 */
package app;

import com.draviria.joyride.IMessagingClient;
import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

import app.callback.ResultCallback;

public class NoOpMessagingClient implements IMessagingClient {

    @Override
    public void recievedMessage(final Map<String, String> message) {

    }

    @Override
    public boolean sendMessageToOtherParticipant(final Map message, final ResultCallback listener, final Map<String, String> headers) {
        return false;
    }

    @Override
    public boolean sendMessageToUser(final Map message, final long userId, final ResultCallback listener, boolean pushNotification, final Map<String, String> headers) {
        return false;
    }

    @Override
    public boolean sendMessageToConnectionForSession(final Map message, final Session session, final Connection connection, final ResultCallback listener, boolean pushNotification) {
        return false;
    }

    @Override
    public void setMessagingDelegate(final IOpenTokMessagingListener delegate) {

    }

    @Override
    public void clearMessagingDelegate(final IOpenTokMessagingListener delegate) {

    }
}

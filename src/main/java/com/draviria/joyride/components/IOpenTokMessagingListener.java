package com.draviria.joyride.components;

import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

/**
 * Receives OpenTok session messages and any error raised for a given message.
 */
public interface IOpenTokMessagingListener {
    boolean shouldListenToSelfMessages();
    void handleMessage(Map message, Session session, Connection connection);
    void handleErrorForMessage(String message, Throwable errorThrowable);
}

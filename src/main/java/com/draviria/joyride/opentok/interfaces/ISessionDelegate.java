package com.draviria.joyride.opentok.interfaces;

import com.draviria.joyride.opentok.model.SessionData;
import com.opentok.android.Connection;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

/**
 * In onSessionCleanup, retryConnection says whether a new connection attempt should follow the
 * cleanup.
 */
public interface ISessionDelegate {

	/*
	 * On MediaSession create
	 */
	void onSessionCreated(Session session);
	
	/*
	 * Session should clean up
	 */
	void onSessionCleanup(SessionData sessionData, Session session, boolean retryConnection);

	/**
	 * Unlike the other callbacks, this one returns a value: the SubscriberKit the implementer
	 * creates for the new stream.
	 */
	SubscriberKit onSessionStreamCreated(Session session, Stream stream);

	/*
	 * Reset the previous connection
	 */
	void resetPreviousSessionConnection();

	/*
	 * Set timer for next session connect retry
	 */
	void setTimerForNextSessionConnectRetry(SessionData sessionData);

	/*
	 *  When someone connected
	 */
	void onSessionConnectionCreated(Session session, Connection connection);


	/*
	 * On someone disconnected
	 */
	void onSessionConnectionDestroyed(Session session, Connection connection);


	/*
	 * On stream destroyed
	 */
	void onSessionStreamDestroyed(Session session, Stream stream);
	
	/*
	 * On session signal received
	 */
	void onSessionSignalReceived(Session session, Connection connection, String type, String data);
}

/*
 * Delivers a session signal with its type, sending connection and payload.
 */
package com.draviria.joyride.opentok.interfaces;

import com.opentok.android.Connection;
import com.opentok.android.Session;

public interface ISignalingDelegate {

	void onSessionSignalReceived(Session session, String type, Connection connection, String data);
}

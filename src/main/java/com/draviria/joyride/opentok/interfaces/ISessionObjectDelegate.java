package com.draviria.joyride.opentok.interfaces;

import com.draviria.joyride.opentok.model.SessionData;

/**
 * The failure callback carries no SessionData and no cause.
 */
public interface ISessionObjectDelegate {

    /*
     * On session object received
     */
    void onSessionObjectReceived(SessionData sessionData);

    /*
     * On session object failed to receive
     */
    void onSessionObjectReceiveFailed();
}

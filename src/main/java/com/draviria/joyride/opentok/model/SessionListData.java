package com.draviria.joyride.opentok.model;

import java.util.List;

/**
 * Response of the user sessions request: the sessions handed out, in server order.
 */
public class SessionListData {
    public List<SessionData> sessions;

    public List<SessionData> getSessions() {
        return sessions;
    }
}

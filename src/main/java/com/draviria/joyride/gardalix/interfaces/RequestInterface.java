/*
 * Request item that extends MessageInterface with detail text, a contact, a state settable from a
 * string, a RequestState and a second seen check.
 */
package com.draviria.joyride.gardalix.interfaces;

import app.gardalix.state.RequestState;

public interface RequestInterface extends MessageInterface {
    String getDetail();
    ContactInterface getContact();
    void setState(String state);
    boolean hasBeenSeen();
    RequestState getRequestState();
}

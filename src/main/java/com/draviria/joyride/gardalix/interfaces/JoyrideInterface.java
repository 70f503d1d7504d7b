/*
 * List item for a contact tied to a User, with detail text, a contact, a state settable from a
 * string, and a JoyrideState.
 */
package com.draviria.joyride.gardalix.interfaces;

import com.draviria.joyride.models.user.User;

import app.gardalix.state.JoyrideState;

public interface JoyrideInterface extends GardaLixType{
    String getDetail();
    ContactInterface getContact();
    User getUser();
    void setState(String state);
    JoyrideState getJoyrideState();
}

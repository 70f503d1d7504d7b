/*
 * List item for a phone-number contact with a contact and state but no User accessor.
 */
package com.draviria.joyride.gardalix.interfaces;

import app.gardalix.state.NotJoyrideState;

public interface NotJoyrideInterface extends GardaLixType {
    String getNumber();
    ContactInterface getContact();
    NotJoyrideState getNotJoyrideState();
}

/*
 * Suggested-contact item tied to a User, with detail text, a contact, a state settable from a
 * string, and a SuggestionState.
 */
package com.draviria.joyride.gardalix.interfaces;

import com.draviria.joyride.models.user.User;

import app.gardalix.state.SuggestionState;

public interface SuggestionInterface extends GardaLixType{
    String getDetail();
    ContactInterface getContact();
    User getUser();
    void setState(String state);
    SuggestionState getSuggestionState();
}

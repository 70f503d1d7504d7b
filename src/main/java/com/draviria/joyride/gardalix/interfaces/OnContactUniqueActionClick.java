/*
 * Single-button row callback, overloaded so each item kind gets a handler; the overload is chosen
 * by the argument's static type.
 */
package com.draviria.joyride.gardalix.interfaces;

public interface OnContactUniqueActionClick {
    void onActionClick(JoyrideInterface friend);
    void onActionClick(NotJoyrideInterface nonFriend);
    void onActionClick(SuggestionInterface suggestion);
}

/*
 * Callback contract for keyboard height and orientation changes and hide requests.
 */
package com.draviria.joyride.game.gameshow.common;

public interface KeyboardObserver {
    void onKeyboardHeightChanged(int keyboardHeight, int orientation);
    void hideKeyBoard();
}

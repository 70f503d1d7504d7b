/*
 * Callback reporting a clicked list item, whether selected, and whether free.
 */
package com.draviria.joyride.game.gameshow.chat.interfaces;

public interface OnGiftListItemClicked<T> {
    void itemClicked(T item, boolean isClicked, boolean isFree);
}

/*
 * Listener notified when a loot drop becomes enabled or is activated.
 */
package com.draviria.joyride.game.LootDrop;

public interface OnLootDropListener {
    void onLootDropEnabled();
    void onLootDropActivated();
}

/*
 * Holds the gameDataList that GameConfigRepository parses from JSON and caches.
 */
package com.draviria.joyride.diff.local.models;

import java.util.List;

public final class GameConfigData {
    public List<PlatformGameData> gameDataList;

    public final List<PlatformGameData> getGameDataList() {
        return this.gameDataList;
    }
}

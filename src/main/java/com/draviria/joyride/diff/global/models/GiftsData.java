/*
 * Wraps the gift list; GiftsRepository rejects a payload whose list is null.
 */
package com.draviria.joyride.diff.global.models;

import com.draviria.joyride.models.gameshow.chat.Gift;

import java.util.List;

public final class GiftsData {
    public List<Gift> giftsDataList;

    public final List<Gift> getGiftsDataList() {
        return this.giftsDataList;
    }
}

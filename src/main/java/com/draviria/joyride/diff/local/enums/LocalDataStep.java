/*
 * Each local data kind carries the category string that LocalDataApiHandler sends to the diff API
 * when it fetches that kind.
 */
package com.draviria.joyride.diff.local.enums;

public enum LocalDataStep {
   LOCAL_DATA_VERSION("dataVersions"),
   GAME_DATA("gameData"),
   BATTLES("battles"),
   CONTESTS("contests"),
   GAME_SHOWS("gameShows"),
   PRODUCTS("products");

   public final String category;

   private LocalDataStep(String category) {
      this.category = category;
   }

   public final String getCategory() {
      return this.category;
   }
}

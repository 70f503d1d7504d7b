/*
 * Hands out Headshot content ids to players in equal, consecutive slices taken from one batch
 * drawn through the parent manager. The result is kept in the public wordsByPlayer map, which
 * HeadshotGame also replaces and adds to directly.
 */
package app.headshot.game;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.device.AppEnvironment;
import app.game.base.ContentSurfacingManager;

public class HeadshotContentDistributor extends ContentSurfacingManager {

  public Map<String, List<String>> wordsByPlayer = new HashMap<String, List<String>>();


  public HeadshotContentDistributor(List<? extends BaseGameContent> sourceContent, String currentUserId, Set<String> seenContent) {
    super(sourceContent, currentUserId, seenContent);
  }


  /**
   * Draws players × wordToContent ids, clears the map and gives each player the next slice in
   * turn. With 2 players, 3 words and 6 ids, the slices are [0,3) and [3,6). With only 4 ids, the
   * second slice is clipped to [3,4). If wordToContent is larger than the batch, no player gets an
   * entry. In non-production builds a short batch throws instead. Each slice is a subList view of
   * the drawn batch, and the returned map is the field itself, not a copy.
   */
  public Map<String, List<String>> assignWords(int wordToContent, List<String> players) {
    int totalWords = wordToContent;
    List<String> pickcontentIds = super.pickContentIds(players.size() * totalWords);
    if (pickcontentIds.size() < players.size() * totalWords) {
      if (AppEnvironment.instance.isNonProduction()) {
        throw new RuntimeException("Not enough content not enough content "
            + pickcontentIds.size() + "  , required - " + (players.size() * totalWords));
      }
    }
    wordsByPlayer.clear();

    int i = 0;
    for (String player : players) {
      int startIndex = 0;
      int endIndex = 0;
      if (i >= 0 && i < pickcontentIds.size() && totalWords < pickcontentIds.size() + i) {
        startIndex = i;
        endIndex = startIndex + totalWords;
      } else {
        if (i >= 0 && i < pickcontentIds.size()) {
          startIndex = i;
          endIndex = pickcontentIds.size() + i;
        } else {
          startIndex = 0;
          endIndex = startIndex + totalWords;
        }
      }

      if (i < pickcontentIds.size() && totalWords <= pickcontentIds.size()) {
        List<String> words = pickcontentIds.subList(startIndex, Math.min(endIndex, pickcontentIds.size()));
        wordsByPlayer.put(player, words);
        i += totalWords;
      }
    }
    return wordsByPlayer;

  }

}

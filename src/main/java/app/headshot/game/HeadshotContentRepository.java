/*
 * Holds the Headshot match contents in one lazily created, process-wide instance, indexed by the
 * string form of each match id. Supplying contents also switches the Headshot game type between
 * supported and unsupported.
 */
package app.headshot.game;

import com.draviria.joyride.game.model.HeadshotMatchGameContent;
import com.draviria.joyride.game.model.MatchGameContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.domain.GameType;

public class HeadshotContentRepository {

  public static volatile HeadshotContentRepository instance;

  public Map<String, HeadshotMatchGameContent> contentsById = new HashMap<String, HeadshotMatchGameContent>();

  public List<HeadshotMatchGameContent> headshotContents;

  public HeadshotContentRepository() {
    new ArrayList<HeadshotMatchGameContent>();
  }

  /**
   * Uses double-checked locking on the volatile field, so concurrent first callers share a single
   * instance.
   */
  public static HeadshotContentRepository getInstance() {
    if (instance == null) {
      synchronized (HeadshotContentRepository.class) {
        if (instance == null) {
          instance = new HeadshotContentRepository();
        }
      }
    }
    return instance;
  }

  public HeadshotMatchGameContent getContent(String matchId) {
    return contentsById.get(matchId);
  }

  /**
   * Returns a fresh list each time, built from the map's values, so its order follows the HashMap
   * and not the load order.
   */
  public List<HeadshotMatchGameContent> getAllContents() {
    return new ArrayList<HeadshotMatchGameContent>(contentsById.values());
  }

  /**
   * Keeps the input order and drops ids that have no known content or whose content is not
   * rendered at source.
   */
  public List<String> getRenderableIds(List<String> wordIds) {
    List<String> renderableIds = new ArrayList<String>();
    for (String wordId : wordIds) {
      MatchGameContent content = getContent(wordId);
      if (content != null && content.isRenderAtSource()) {
        renderableIds.add(wordId);
      }
    }
    return renderableIds;
  }


  /**
   * A null or empty list only marks the game unsupported and leaves any earlier contents in place.
   * Otherwise the map is rebuilt and swapped in whole. If two contents share a match id, the later
   * one wins.
   */
  public void setContents(List<HeadshotMatchGameContent> contents) {
    boolean disableGame = contents == null || contents.size() == 0;

    if (disableGame) {
      GameType.HEADSHOT.setSupported(false);
    } else {
      GameType.HEADSHOT.setSupported(true);
      headshotContents = new ArrayList<HeadshotMatchGameContent>(contents);
      Map<String, HeadshotMatchGameContent> contentsMap = new HashMap<String, HeadshotMatchGameContent>();
      for (HeadshotMatchGameContent content : headshotContents) {
        contentsMap.put("" + content.getMatchId(), content);
      }
      contentsById = new HashMap<String, HeadshotMatchGameContent>(contentsMap);
    }

  }

}

/*
 * Holds one round's match content and its word list. getFilter returns null when no content was
 * given.
 */
package app.headshot.game;

import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.game.model.HeadshotMatchGameContent;

import java.util.List;

public class HeadshotRoundData {
    public Filter getFilter(){
        return gameContent !=null?gameContent.getFilter():null;
    }

    public HeadshotMatchGameContent gameContent;
    public List<String> words;

    public HeadshotRoundData( HeadshotMatchGameContent data,List<String> words) {
        this.gameContent = data;
        this.words = words;
    }
}

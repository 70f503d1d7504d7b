/*
 * Loads the lobby entries for the current show and passes them to an optional scroll view.
 * loadContents checks the lobby feature flag and the current show, records the show's newbie and
 * challenger flags, and stores the filtered list in contents. refreshLobby reloads and then
 * refreshes the view.
 */
package lobby.content;

import android.view.ViewGroup;

import com.draviria.joyride.game.lobby.view.LobbyInfiniteScrollView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.ArrayList;
import java.util.List;

import app.support.GameShowManager;

public class LobbyContentHolder {

    public LobbyContentRepository repository = new LobbyContentRepository();
    /**
     * The filter shares this repository, so lists fetched into it show up on the next load.
     */
    public LobbyContentFilter contentFilter = new LobbyContentFilter(repository);
    public List<LobbyContent> contents;
    public ViewGroup container;
    public LobbyInfiniteScrollView scrollView;
    public boolean newbieShow = false, challengerShow = false;

    public List<LobbyContent> loadContents() {
        // When the feature is off or there is no current show, contents becomes a new empty list
        // rather than null.
        if (isLobbyEnabled()) {
            // newbieShow is cleared before the show is read, so it stays false when there is no
            // current show.
            newbieShow = false;
            GameShowInfo info = GameShowManager.getInstance().getCurrentShow();
            if (info != null) {
                newbieShow = info.isNewbieShow();
                challengerShow = info.isChallengerInfluencerShow();
                contents = contentFilter.getFilteredContents(newbieShow, challengerShow);
            } else {
                contents = new ArrayList<>();
            }
        } else {
            contents = new ArrayList<>();
        }
        return contents;
    }

    public final boolean isLobbyEnabled() {
        return AppParamModel.getInstance().isLobbyFeatureEnabled();
    }

    /**
     * Reloads the cards after one of them changed and shows them again.
     */
    public void refreshLobby() {
        // The reload runs first, so contents holds the new list before the scroll view refreshes.
        loadContents();
        refreshScrollView();
    }

    public void refreshScrollView() {
        // With no scroll view set, only the list is reloaded.
        if (scrollView != null) {
            scrollView.refreshContent();
        }
    }
}

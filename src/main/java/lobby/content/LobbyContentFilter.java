/*
 * Narrows the repository's list for a show down to the entries the lobby can render. An entry is
 * kept only if it is non-null, its type is one of 15 listed types, its category is one of 8 listed
 * categories, and it reports itself active. Kept entries stay in the repository's order.
 */
package lobby.content;

import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.ArrayList;
import java.util.List;

public class LobbyContentFilter {

    public LobbyContentRepository repository;

    public LobbyContentFilter(LobbyContentRepository repository) {
        this.repository = repository;
    }

    /**
     * startUsingInLobby is called on every kept entry while filtering, so each call to this method
     * marks the entries it returns.
     */
    public List<LobbyContent> getFilteredContents(boolean isNewbie, boolean isChallengerShow) {
        List<LobbyContent> filteredLobbyContents = new ArrayList<>();
        // The repository's list is only read, never reordered or changed; results go into a new
        // list.
        List<LobbyContent> lobbyContents = this.repository.getLobbyContents(isNewbie, isChallengerShow);

        for (int index = 0; index < lobbyContents.size(); index++) {
            LobbyContent content = lobbyContents.get(index);
            // Null entries are skipped, not added.
            if (content != null) {
                // For example, content of type CHALLENGER_SHOW in category CHALLENGER_CATEGORY
                // passes both checks, while an unlisted type is dropped before its category is
                // checked.
                boolean isContentAllowed = content.isWithType("IMESSAGE_SHARE") ||
                        content.isWithType("TEXT") ||
                        content.isWithType("SHOW_JOIN") ||
                        content.isWithType("FACEBOOK_SHARE") ||
                        content.isWithType("TWITTER_SHARE") ||
                        content.isWithType("FACEBOOK_LIVESTREAM") ||
                        content.isWithType("FACEBOOK_LIKE") ||
                        content.isWithType("TWITTER_FOLLOW") ||
                        content.isWithType("STARTER_PACK_FREE_TRIAL") ||
                        content.isWithType("SUBSCRIPTION") ||
                        content.isWithType("DSI_REWARD") ||
                        content.isWithType("SUBSCRIPTION_DAY_REWARD") ||
                        content.isWithType("SUBSCRIPTION_EXPIRY_DAY_REWARD") ||
                        content.isWithType("CHALLENGER_SHOW") ||
                        content.isWithType("WEB_LINK_MESSAGE");
                if (isContentAllowed) {
                    boolean isContentAllowedToDisplay = content.isWithCategory("TITLE_MESSAGE_BUTTON") ||
                            content.isWithCategory("TITLE_MESSAGE") ||
                            content.isWithCategory("MESSAGE_BUTTON") ||
                            content.isWithCategory("MESSAGE") ||
                            content.isWithCategory("SOCIAL_SHARE") ||
                            content.isWithCategory("SOCIAL_LIKE") ||
                            content.isWithCategory("CHALLENGER_CATEGORY") ||
                            content.isWithCategory("WEB_LINK");
                    // The active check runs last, so only content with a known type and category
                    // is asked whether it is active.
                    if (isContentAllowedToDisplay && content.isLobbyContentActive()) {
                        content.startUsingInLobby();
                        filteredLobbyContents.add(content);
                    }
                }
            }
        }
        return filteredLobbyContents;
    }
}

/*
 * Gson type token subclass whose getType yields List<LobbyContent>, letting the repository parse
 * its cached JSON.
 */
package lobby.content;

import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.List;

public class LobbyContentListType extends com.google.gson.reflect.TypeToken<List<LobbyContent>> {
    public LobbyContentListType(LobbyContentRepository lobbyContentRepository) {
    }
}

// Stand-in for the app's backend: the launchpad feed (lobby contents whoever runs the stand-in published, minus those tied to shows that ended).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LaunchpadRoutes implements BackendServer.Routes {

    /** LobbyContent items, in the order they were published. */
    public final List<JsonObject> lobbyContents = new ArrayList<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("GET", "/lobbyContent", r -> {
            JsonArray feed = new JsonArray();
            GameShowRoutes shows = server.area(GameShowRoutes.class);
            for (JsonObject content : lobbyContents) {
                long showId = Json.num(content, "showId", 0);
                JsonObject show = shows.shows.get(showId);
                if (showId == 0 || (show != null && !show.has("ended"))) {
                    feed.add(content);
                }
            }
            return feed;
        });
    }

    /** Publishes a lobby content (it needs lobbyCategory and lobbyMessageType); gives it an id. */
    public JsonObject publish(JsonObject content) {
        content.addProperty("id", server.state.nextId());
        lobbyContents.add(content);
        return content;
    }
}

// Stand-in for the app's backend: live game shows (shows a host creates and starts, reservations, host messages, loot, winners, end of a show) and the stream manager that names the server of a show's streams.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameShowRoutes implements BackendServer.Routes {

    /** GameShowInfo of every show, by game show id. */
    public final Map<Long, JsonObject> shows = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> reservations = new LinkedHashMap<>();
    public final Map<Long, List<JsonObject>> hostMessages = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> lootActivated = new LinkedHashMap<>();
    /** Winners of a show, reported by its host (a host message with "winners", comma-separated user ids). */
    public final Map<Long, List<Long>> winners = new LinkedHashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("POST", "/v1/user/{userId}/allocateShow", r -> allocate(state.userId(r.path("userId")), r.bodyObject()));
        server.on("POST", "/v1/user/{userId}/activateShow/{sessionId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject show = show(showIdOf(r.path("sessionId")));
            if (Json.num(show.getAsJsonObject("host"), "userId", -1) != userId) {
                throw new ApiError(403, "only the host starts a show");
            }
            show.addProperty("isLive", 1);
            publish(show);
            return null;
        });
        server.on("GET", "/v1/user/{userId}/deeplinkShow/{showSessionId}", r -> {
            state.userId(r.path("userId"));
            return show(showIdOf(r.path("showSessionId")));
        });
        server.on("POST", "/v1/user/{userId}/reserve/{showId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject show = show(r.pathLong("showId"));
            Set<Long> reserved = BackendState.set(reservations, r.pathLong("showId"));
            reserved.add(userId);
            show.addProperty("reservedUsersCount", reserved.size());
            return null;
        });
        // a live guest activates the show's loot drop with keys, then drops it (LootDropListener)
        server.on("GET", "/user/{userId}/gameShow/{gameShowId}/loot/drop", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject show = show(r.pathLong("gameShowId"));
            if (!BackendState.set(lootActivated, r.pathLong("gameShowId")).contains(userId)) {
                throw new ApiError(409, "the loot drop was not activated");
            }
            show.addProperty("lootDropped", true);
            return null;
        });
        server.on("GET", "/user/{userId}/gameShow/{gameShowId}/loot/activate", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject show = show(r.pathLong("gameShowId"));
            if (!show.getAsJsonObject("metaData").get("isLootDropEnabled").getAsBoolean()) {
                throw new ApiError(409, "this show has no loot drop");
            }
            BackendState.set(lootActivated, r.pathLong("gameShowId")).add(userId);
            return null;
        });
        server.on("POST", "/gameShow/hostMessage", r -> {
            long showId = Long.parseLong(r.param("gameShowId", "" + showIdOf(r.param("sessionId", "-0"))));
            show(showId);
            JsonObject message = r.bodyObject();
            hostMessages.computeIfAbsent(showId, k -> new ArrayList<>()).add(message);
            String reported = Json.str(message, "winners");
            if (reported != null) {
                List<Long> ids = new ArrayList<>();
                for (String id : reported.split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(Long.parseLong(id.trim()));
                    }
                }
                winners.put(showId, ids);
            }
            // the app hands the answer to its message handler as a received command: the command itself
            return message;
        });
        // the stream manager: the edge (this machine) that serves a live show's stream ("<session>") or its guest's ("<session>-guest")
        server.on("GET", "/streammanager/api/4.0/event/live/{streamName}", r -> {
            String stream = r.path("streamName");
            JsonObject show = show(showIdOf(stream.replaceFirst("-guest$", "")));
            if (show.has("ended") || Json.num(show, "isLive", 0) != 1) {
                throw new ApiError(404, "no live stream " + stream);
            }
            return Json.obj("name", stream, "scope", "live", "serverAddress", "127.0.0.1", "region", "local");
        });
        server.on("GET", "/gameShow/{sessionId}/showWinners", r -> {
            long showId = showIdOf(r.path("sessionId"));
            JsonObject show = show(showId);
            JsonArray list = new JsonArray();
            // the app reads the winners as teams (GameWinnerModel), one a winner; the prize is split
            JsonObject teams = new JsonObject();
            List<Long> ids = winners.getOrDefault(showId, new ArrayList<>());
            for (long id : ids) {
                JsonObject user = state.user(id);
                JsonObject player = Json.obj("userId", id, "userName", Json.str(user, "userName"),
                        "profileUrl", Json.str(user, "profileImage"));
                list.add(player);
                JsonObject won = Json.copy(player);
                // the app reads this answer as a Map and back: ids come as text to stay whole
                won.addProperty("userId", "" + id);
                won.add("winnings", Json.obj("amount", "" + Json.num(show, "prize", 0) / ids.size()));
                teams.add("" + id, Json.obj("team", Json.obj("teamId", "" + id, "teamPlayers", Json.arr(java.util.Collections.singletonList(won)))));
            }
            return Json.obj("gameShowId", showId, "winners", list, "winnersCount", list.size(),
                    "prize", show.get("prize"), "winnerModelMap", teams);
        });
        server.on("POST", "/gameShow/endGame/v3/{gameId}", r -> {
            JsonObject show = show(r.pathLong("gameId"));
            show.addProperty("ended", true);
            show.addProperty("isLive", 0);
            for (long id : winners.getOrDefault(r.pathLong("gameId"), new ArrayList<>())) {
                JsonObject user = state.user(id);
                user.addProperty("winCount", Json.num(user, "winCount", 0) + 1);
            }
            publish(show);
            return shows();
        });
    }

    /** A host's show: his open one, or a new show of the asked type (live at once with autoStart). */
    public JsonObject allocate(long hostId, JsonObject params) throws ApiError {
        BackendState state = server.state;
        boolean forceNew = "true".equals(Json.str(params, "forceNewShow"));
        if (!forceNew) {
            for (JsonObject show : shows.values()) {
                if (hostId == Json.num(show.getAsJsonObject("host"), "userId", -1) && !show.has("ended")) {
                    return show;
                }
            }
        }
        long id = state.nextId();
        JsonObject host = state.publicUserModel(hostId);
        JsonObject show = Json.obj("gameShowId", id, "gameShowType", Json.str(params, "gameShowType"),
                "title", Json.str(params, "gameShowType"), "startTime", System.currentTimeMillis(),
                // 3: not yet started by its host, yet active for the app (it takes 0 for discarded)
                "isLive", "true".equals(Json.str(params, "autoStart")) ? 1 : 3,
                "host", host, "hostName", Json.str(host, "displayName"), "hostImage", Json.str(host, "profileImage"),
                "reservedUsersCount", 0, "prize", 0, "prizeKeys", 0, "questionCount", 0, "extraParams", new JsonObject(),
                "metaData", Json.obj("isLootDropEnabled", "true".equals(Json.str(params, "isLootDropEnabled")),
                        "challengerUserId", "" + hostId));
        if (params.has("geo")) {
            JsonArray languages = new JsonArray();
            languages.add(params.get("geo"));
            show.add("languages", languages);
        }
        if (params.has("genre")) {
            show.add("contentIdentifier", params.get("genre"));
        }
        shows.put(id, show);
        JsonObject stored = state.user(hostId);
        stored.addProperty("createdShowsCount", Json.num(stored, "createdShowsCount", 0) + 1);
        publish(show);
        return show;
    }

    /** Shows not yet ended, soonest first. */
    public JsonArray shows() {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject show : shows.values()) {
            if (!show.has("ended")) {
                open.add(show);
            }
        }
        open.sort(Comparator.comparingLong(s -> Json.num(s, "startTime", 0)));
        return Json.arr(open);
    }

    long hostedCount(long userId) {
        long n = 0;
        for (JsonObject show : shows.values()) {
            if (Json.num(show.getAsJsonObject("host"), "userId", -1) == userId) {
                n++;
            }
        }
        return n;
    }

    private JsonObject show(long id) throws ApiError {
        JsonObject show = shows.get(id);
        if (show == null) {
            throw new ApiError(404, "This show is not available");
        }
        return show;
    }

    /** The app names a show's session "<environment>-<gameShowId>". */
    static long showIdOf(String sessionId) throws ApiError {
        try {
            return Long.parseLong(sessionId.substring(sessionId.lastIndexOf('-') + 1));
        } catch (NumberFormatException e) {
            throw new ApiError(404, "no show session " + sessionId);
        }
    }

    /** Keeps the startup sync's gameShows data in step with the shows. */
    private void publish(JsonObject show) {
        server.state.catalogs.get("gameShows").put("gameShowId", show);
    }
}

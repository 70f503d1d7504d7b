// Stand-in for the app's backend: PvP battle sessions (join, leave with a score), key tournaments (reserve a spot with keys, leaderboards).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BattleRoutes implements BackendServer.Routes {

    /** Players of each PvP session (by pvpSessionId): user id to his entry, with "score" once he left. */
    public final Map<String, Map<Long, JsonObject>> sessions = new LinkedHashMap<>();
    /** Keys each user put into each tournament, by tournament id. */
    public final Map<Long, Map<Long, Long>> tournamentKeys = new LinkedHashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("POST", "/user/{userId}/pvp/sessionJoin", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject body = r.bodyObject();
            String session = Json.str(body, "pvpSessionId");
            if (session == null) {
                throw new ApiError(400, "pvpSessionId is needed");
            }
            sessions.computeIfAbsent(session, k -> new LinkedHashMap<>()).put(userId,
                    Json.obj("battleEventId", body.get("battleEventId"), "userEntryInfo", body.get("userEntryInfo")));
            return null;
        });
        server.on("POST", "/user/{userId}/pvp/sessionLeave", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject body = r.bodyObject();
            JsonObject player = sessions.getOrDefault(Json.str(body, "pvpSessionId"), new LinkedHashMap<>()).get(userId);
            if (player == null) {
                throw new ApiError(404, "You did not join this battle");
            }
            player.add("score", body.get("score"));
            return null;
        });
        server.on("POST", "/mileNor/{tournamentId}/reserveSpot/user/{userId}", r -> {
            long userId = state.userId(r.path("userId"));
            long tournamentId = r.pathLong("tournamentId");
            long keys = Long.parseLong(r.param("keyCount", "0"));
            if (keys < 0) {
                throw new ApiError(400, "keyCount can't be negative");
            }
            state.changeKeys(userId, -keys);
            tournamentKeys.computeIfAbsent(tournamentId, k -> new LinkedHashMap<>()).merge(userId, keys, Long::sum);
            return Json.obj("totalKeys", state.keys(userId),
                    "mileNorLeaderBoard", "1".equals(r.param("fetchLeaderboard")) ? board(tournamentId, userId) : null);
        });
        server.on("POST", "/mileNor/getLeaderBoard/user/{userId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonArray boards = new JsonArray();
            for (long id : ids(r.param("tournamentIds", ""))) {
                boards.add(board(id, userId));
            }
            return boards;
        });
        server.on("POST", "/mileNor/getLeaderBoardPosition/user/{userId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject positions = new JsonObject();
            for (long id : ids(r.param("tournamentIds", ""))) {
                JsonObject self = item(id, userId);
                if (self != null) {
                    positions.add("" + id, self);
                }
            }
            return positions;
        });
    }

    private JsonObject board(long tournamentId, long userId) throws ApiError {
        List<Long> ranking = ranking(tournamentId);
        JsonArray items = new JsonArray();
        for (long id : ranking) {
            items.add(item(tournamentId, id));
        }
        return Json.obj("tournamentId", tournamentId, "participantsCount", ranking.size(), "winnersCount", 0,
                "leaderboardItems", items, "selfEntry", item(tournamentId, userId), "rewardsCalculated", 0);
    }

    private JsonObject item(long tournamentId, long userId) throws ApiError {
        int rank = ranking(tournamentId).indexOf(userId);
        if (rank < 0) {
            return null;
        }
        return Json.obj("userId", userId, "keys", tournamentKeys.get(tournamentId).get(userId), "rank", rank + 1,
                "userProfileData", server.area(UserRoutes.class).profileData(userId));
    }

    private List<Long> ranking(long tournamentId) {
        Map<Long, Long> keys = tournamentKeys.getOrDefault(tournamentId, new LinkedHashMap<>());
        List<Long> ids = new ArrayList<>(keys.keySet());
        ids.sort((a, b) -> Long.compare(keys.get(b), keys.get(a)));
        return ids;
    }

    private static List<Long> ids(String commaSeparated) {
        List<Long> ids = new ArrayList<>();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }
}

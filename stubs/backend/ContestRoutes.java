// Stand-in for the app's backend: contests (details, entries, leaderboards) over the published contest events, Playground scores and leaderboards, friends' challenges, and each user's achievements.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.draviria.joyride.friends.GoodFriends;

import k.a.a.d3.lzw.CryptoUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContestRoutes implements BackendServer.Routes {

    /** Best score of each user in each contest, by contest id. */
    public final Map<Long, Map<Long, Long>> contestScores = new HashMap<>();
    /** Best Playground score of each user in each game, by game id. */
    public final Map<String, Map<Long, Long>> gameScores = new LinkedHashMap<>();
    /** Each user's achievements as the profile tab lists them, by user id. */
    public final Map<Long, JsonArray> achievements = new HashMap<>();
    /** When each user set his best score in a game: "gameId:userId". */
    private final Map<String, Long> scoreTimes = new HashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("GET", "/contest/{contestId}/user/{userId}", r ->
                details(r.pathLong("contestId"), state.userId(r.path("userId"))));
        server.on("GET", "/contest/user/{userId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonArray list = new JsonArray();
            for (String id : r.param("contestIds", "").split(",")) {
                if (!id.trim().isEmpty() && event(Long.parseLong(id.trim())) != null) {
                    list.add(details(Long.parseLong(id.trim()), userId));
                }
            }
            return list;
        });
        server.on("GET", "/contest/{contestId}/user/{userId}/leaderboard", r -> {
            state.userId(r.path("userId"));
            long contestId = r.pathLong("contestId");
            JsonObject event = contest(contestId);
            List<Long> ranking = ranking(contestScores.get(contestId));
            int start = Integer.parseInt(r.param("start", "0"));
            JsonArray list = new JsonArray();
            for (int i = start; i < Math.min(ranking.size(), start + 50); i++) {
                list.add(boardItem(ranking.get(i), contestStats(contestId, ranking.get(i), event)));
            }
            return list;
        });
        server.on("POST", "/contest/v2/user/{userId}/submit", r -> {
            long userId = state.userId(r.path("userId"));
            // the app sends {"contestId","score"} encrypted by its CryptoUtils under its key piece; the
            // stand-in reads it with the app's own classes (the piece is empty in this tree, so that fails)
            JsonObject submit = r.body.isJsonPrimitive() ? JsonParser.parseString(CryptoUtils.decrypt(
                    r.body.getAsString(), GoodFriends.getKeyFragment())).getAsJsonObject() : null;
            if (submit == null || !submit.has("contestId") || !submit.has("score")) {
                throw new ApiError(400, "The score could not be read");
            }
            long contestId = submit.get("contestId").getAsLong();
            contest(contestId);
            contestScores.computeIfAbsent(contestId, k -> new HashMap<>())
                    .merge(userId, submit.get("score").getAsLong(), Math::max);
            return details(contestId, userId);
        });

        server.on("POST", "/user/{userId}/playground/submitScore", r -> {
            long userId = state.userId(r.path("userId"));
            String gameId = r.param("gameId");
            long score = Long.parseLong(r.param("score", "0"));
            Map<Long, Long> scores = gameScores.computeIfAbsent(gameId, k -> new HashMap<>());
            if (score > scores.getOrDefault(userId, Long.MIN_VALUE)) {
                scores.put(userId, score);
                scoreTimes.put(gameId + ":" + userId, System.currentTimeMillis());
            }
            return board(gameId, 0, 10, userId);
        });
        server.on("GET", "/playground/getLeaderboardGlobal/game/{gameId}/start/{startRank}/count/{count}", r ->
                board(r.path("gameId"), Integer.parseInt(r.path("startRank")), Integer.parseInt(r.path("count")), -1));
        server.on("GET", "/playground/getLeaderboardGeo/game/{gameId}/start/{startRank}/count/{count}", r ->
                board(r.path("gameId"), Integer.parseInt(r.path("startRank")), Integer.parseInt(r.path("count")), -1));
        server.on("GET", "/user/{userId}/playground/getUserLeaderboardGlobal/game/{gameId}/count/{count}", r ->
                board(r.path("gameId"), 0, Integer.parseInt(r.path("count")), state.userId(r.path("userId"))));
        server.on("GET", "/user/{userId}/playground/getUserLeaderboardGeo/game/{gameId}/count/{count}", r ->
                board(r.path("gameId"), 0, Integer.parseInt(r.path("count")), state.userId(r.path("userId"))));
        server.on("POST", "/user/playground/getUserRelativeLeaderboardPositions", r -> {
            JsonObject body = r.bodyObject();
            String gameId = Json.str(body, "gameId");
            List<Long> ranking = ranking(gameScores.get(gameId));
            JsonObject positions = new JsonObject();
            for (JsonElement id : body.getAsJsonArray("userIds")) {
                long userId = Long.parseLong(id.getAsString());
                int rank = ranking.indexOf(userId);
                if (rank >= 0) {
                    positions.add(id.getAsString(), Json.obj("highScore", gameScores.get(gameId).get(userId), "rank", rank + 1));
                }
            }
            return positions;
        });
        server.on("GET", "/user/{userId}/achievements", r ->
                achievements.getOrDefault(state.userId(r.path("userId")), new JsonArray()));
        server.on("GET", "/social/user/{userId}/challenge", r -> {
            long userId = state.userId(r.path("userId"));
            JsonArray list = new JsonArray();
            for (long friend : BackendState.set(state.friends, userId)) {
                JsonObject u = state.user(friend);
                for (Map.Entry<String, Map<Long, Long>> game : gameScores.entrySet()) {
                    Long score = game.getValue().get(friend);
                    if (score != null) {
                        list.add(Json.obj("fromUser", Json.obj("id", friend, "url", Json.str(u, "profileImage"),
                                "uname", Json.str(u, "userName")), "gameId", game.getKey(), "score", score,
                                "createdAt", scoreTimes.get(game.getKey() + ":" + friend)));
                    }
                }
            }
            return list;
        });
    }

    /** Ids of the catalogue's live games, the Playground's cards. */
    JsonArray liveGames() {
        JsonArray games = new JsonArray();
        for (JsonElement game : server.state.catalogs.get("gameData").list()) {
            if ("LIVE".equals(Json.str(game.getAsJsonObject(), "releaseState"))) {
                games.add(Json.str(game.getAsJsonObject(), "gameId"));
            }
        }
        return games;
    }

    /** Details of the contests the user entered. */
    JsonArray userContests(long userId) throws ApiError {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Map<Long, Long>> e : contestScores.entrySet()) {
            if (e.getValue().containsKey(userId) && event(e.getKey()) != null) {
                list.add(details(e.getKey(), userId));
            }
        }
        return list;
    }

    private JsonObject event(long contestId) {
        for (JsonElement e : server.state.catalogs.get("contests").list()) {
            if (e.isJsonObject() && Json.num(e.getAsJsonObject(), "contestId", -1) == contestId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject contest(long contestId) throws ApiError {
        JsonObject event = event(contestId);
        if (event == null) {
            throw new ApiError(404, "This contest is not available");
        }
        return event;
    }

    private JsonObject details(long contestId, long userId) throws ApiError {
        JsonObject event = contest(contestId);
        Map<Long, Long> scores = contestScores.getOrDefault(contestId, new HashMap<>());
        List<Long> ranking = ranking(scores);
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(3, ranking.size()); i++) {
            top.add(boardItem(ranking.get(i), contestStats(contestId, ranking.get(i), event)));
        }
        return Json.obj("contest", event, "contestId", contestId,
                "rewardDistribution", event.get("rewardDistribution"),
                // the bands the Rewards tab lists: the contest's maximum ones, else its only ones
                "maxRewardDistribution", event.has("maxRewardDistribution") ? event.get("maxRewardDistribution")
                        : event.get("rewardDistribution"),
                "totalEntries", scores.size(), "isUserParticipated", scores.containsKey(userId),
                "isConcluded", event.has("isConcluded") && event.get("isConcluded").getAsBoolean(),
                "reward", event.has("reward") ? event.get("reward") : Json.of(BigDecimal.ZERO),
                "userLeaderboardStats", scores.containsKey(userId) ? contestStats(contestId, userId, event) : null,
                "topList", top, "priority", event.get("priority"));
    }

    private JsonObject contestStats(long contestId, long userId, JsonObject event) {
        Map<Long, Long> scores = contestScores.get(contestId);
        int rank = ranking(scores).indexOf(userId) + 1;
        BigDecimal reward = BigDecimal.ZERO;
        if (event.has("rewardDistribution") && event.get("rewardDistribution").isJsonArray()) {
            for (JsonElement d : event.getAsJsonArray("rewardDistribution")) {
                JsonObject band = d.getAsJsonObject();
                if (rank >= Json.num(band, "min", 0) && rank <= Json.num(band, "max", 0)) {
                    reward = band.get("value").getAsBigDecimal();
                }
            }
        }
        return Json.obj("highScore", scores.get(userId), "rank", rank, "reward", reward);
    }

    private JsonObject boardItem(long userId, JsonObject stats) {
        JsonObject u = server.state.users.get(userId);
        return Json.obj("userId", userId, "profileUrl", Json.str(u, "profileImage"), "userName", Json.str(u, "userName"),
                "lbStats", stats, "guestUser", u.has("isGuestUser") && u.get("isGuestUser").getAsBoolean());
    }

    /** PlaygroundLeaderboardResponse: count entries from a rank, and the ones around the user. */
    private JsonObject board(String gameId, int start, int count, long userId) {
        Map<Long, Long> scores = gameScores.getOrDefault(gameId, new HashMap<>());
        List<Long> ranking = ranking(scores);
        JsonArray topItems = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(ranking.size(), start + count); i++) {
            topItems.add(boardItem(ranking.get(i), Json.obj("highScore", scores.get(ranking.get(i)), "rank", i + 1)));
        }
        JsonArray userItems = new JsonArray();
        int at = ranking.indexOf(userId);
        if (at >= 0) {
            for (int i = Math.max(0, at - 1); i <= Math.min(ranking.size() - 1, at + 1); i++) {
                userItems.add(boardItem(ranking.get(i), Json.obj("highScore", scores.get(ranking.get(i)), "rank", i + 1)));
            }
        }
        return Json.obj("topItems", topItems, "userItems", userItems);
    }

    /** User ids by score, best first. */
    private static List<Long> ranking(Map<Long, Long> scores) {
        List<Long> ids = new ArrayList<>(scores == null ? new HashMap<Long, Long>().keySet() : scores.keySet());
        ids.sort((a, b) -> Long.compare(scores.get(b), scores.get(a)));
        return ids;
    }
}

// Stand-in for the app's backend: the startup sync (DiffService / DataManager): static data versions and payloads, the user diff, the shows diff and the device check.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiffRoutes implements BackendServer.Routes {

    /** Each category the startup sync downloads, by the name of the app's step for it (GlobalDataStep, LocalDataStep), which the app matches the data versions by. */
    static final Map<String, String> GLOBAL = steps("APP_PARAMS", "appParams", "CURRENCY", "currency", "TRANSLATIONS", "translations",
            "GIFTS", "gifts", "EXTRAS", "extras", "GEOS", "geoGroups");
    static final Map<String, String> LOCAL = steps("GAME_DATA", "gameData", "BATTLES", "battles", "CONTESTS", "contests",
            "GAME_SHOWS", "gameShows", "PRODUCTS", "products");

    private BackendServer server;
    /** The root score each user's device last sent with its user diff, as the backend keeps it. */
    public final Map<Long, String> rootScores = Collections.synchronizedMap(new HashMap<>());

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.on("GET", "/diff/global/{category}", r -> staticData(GLOBAL, r.path("category")));
        server.on("GET", "/diff/local/{category}", r -> staticData(LOCAL, r.path("category")));
        server.on("POST", "/diff/userData/{userId}", r -> {
            long userId = server.state.userId(r.path("userId"));
            rootScores.put(userId, r.param("rootScore"));
            String device = r.param("id1", r.param("kiwiDeviceId", ""));
            return userDiff(userId, device, r.param("geo"));
        });
        server.on("GET", "/diff/compositeDiff", r -> showsDiff(r));
        server.on("GET", "/auth/diff/compositeDiff", r -> showsDiff(r));
        server.on("POST", "/v2/device", r -> {
            String device = r.param("id1", "");
            boolean isNew = !server.state.devices.containsKey(device);
            return Json.obj("kiwiDeviceId", server.state.deviceNumber(device), "isNewDevice", isNew ? 1 : 0,
                    "fueRewardVariant", 0, "serverEpochTimeInMillis", System.currentTimeMillis());
        });
        server.on("GET", "/diff/{category}", r -> {
            BackendState.Catalog c = server.state.catalogs.get(r.path("category"));
            if (c == null) {
                throw new ApiError(404, "no data category " + r.path("category"));
            }
            return Json.obj("version", c.version, "data", c.data);
        });
    }

    private static Map<String, String> steps(String... stepsAndCategories) {
        Map<String, String> steps = new LinkedHashMap<>();
        for (int i = 0; i < stepsAndCategories.length; i += 2) {
            steps.put(stepsAndCategories[i], stepsAndCategories[i + 1]);
        }
        return steps;
    }

    private JsonObject staticData(Map<String, String> steps, String category) throws ApiError {
        if ("dataVersions".equals(category)) {
            JsonObject versions = new JsonObject();
            for (Map.Entry<String, String> step : steps.entrySet()) {
                versions.addProperty(step.getKey(), server.state.catalogs.get(step.getValue()).version);
            }
            return Json.obj("staticDataVersions", versions);
        }
        if (!steps.containsValue(category)) {
            throw new ApiError(404, "no data category " + category);
        }
        BackendState.Catalog c = server.state.catalogs.get(category);
        return Json.obj("version", c.version, "data", c.data);
    }

    /** The user's diff (UserDiffDataModel): the user with wallet, shows, contests, auditions and rooms. */
    JsonObject userDiff(long userId, String deviceKey, String geo) throws ApiError {
        long start = System.currentTimeMillis();
        BackendState state = server.state;
        boolean newDevice = !deviceKey.isEmpty() && !state.devices.containsKey(deviceKey);
        long device = deviceKey.isEmpty() ? 0 : state.deviceNumber(deviceKey);
        JsonObject user = state.userModel(userId);
        String token = state.tokenOfUser.get(userId);
        JsonArray userCollectables = new JsonArray();
        state.collectables.getOrDefault(userId, new java.util.HashMap<>()).forEach((id, count) ->
                userCollectables.add(Json.obj("collectableId", id, "count", count)));
        JsonObject diff = Json.obj(
                "user", user,
                "kiwiDeviceId", device,
                "isNewDevice", newDevice ? 1 : 0,
                "jwtToken", token != null ? token : state.newToken(userId),
                "geo", Json.str(user, "countryIsoCode") != null ? Json.str(user, "countryIsoCode") : geo,
                "currencyCode", state.wallet(userId).currencyCode,
                "isAdminUser", false,
                "abTests", new JsonObject(),
                "userCollectables", userCollectables,
                "collectables", new JsonArray(),
                "events", server.state.catalogs.get("events").list(),
                "toBeRemovedPrefs", new JsonArray(),
                "playgroundGameList", server.area(ContestRoutes.class).liveGames(),
                "garreVoList", privateGames(),
                "gameShowsInfo", server.area(GameShowRoutes.class).shows(),
                "contests", server.area(ContestRoutes.class).userContests(userId),
                "auditions", server.area(AuditionRoutes.class).auditions(userId),
                "battles", server.state.catalogs.get("battles").list(),
                "kycStatus", server.area(WalletRoutes.class).kycStatus(userId),
                "serverEpochTime", System.currentTimeMillis(),
                "serverEpochTimeInMillis", System.currentTimeMillis());
        PartyRoomRoutes rooms = server.area(PartyRoomRoutes.class);
        diff.add("partyRooms", rooms.rooms());
        diff.add("userPartyRooms", rooms.userRooms(userId));
        diff.add("suggestedPartyRooms", new JsonArray());
        diff.addProperty("serverDiffProcessingTime", System.currentTimeMillis() - start);
        return diff;
    }

    /** Ids of the games that offer a private-game mode, from the game data. */
    private JsonArray privateGames() {
        JsonArray ids = new JsonArray();
        for (JsonElement game : server.state.catalogs.get("gameData").list()) {
            JsonElement modes = game.getAsJsonObject().get("gameModeDataList");
            for (JsonElement mode : modes != null && modes.isJsonArray() ? modes.getAsJsonArray() : new JsonArray()) {
                if ("PRIVATE_GAME".equals(Json.str(mode.getAsJsonObject(), "gameMode"))) {
                    ids.add(game.getAsJsonObject().get("gameId"));
                }
            }
        }
        return ids;
    }

    private JsonObject showsDiff(BackendRequest r) throws ApiError {
        JsonObject diff = Json.obj("gameShowsInfo", server.area(GameShowRoutes.class).shows());
        PartyRoomRoutes rooms = server.area(PartyRoomRoutes.class);
        diff.add("partyRooms", rooms.rooms());
        String userId = r.param("userId");
        diff.add("userPartyRooms", userId == null ? new JsonArray() : rooms.userRooms(server.state.userId(userId)));
        diff.addProperty("serverEpochTimeInMillis", System.currentTimeMillis());
        return diff;
    }
}

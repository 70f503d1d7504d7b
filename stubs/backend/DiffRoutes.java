// Stand-in for the app's backend: the startup sync (DiffService / DataManager): static data versions and payloads, the user diff, the shows diff and the device check.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiffRoutes implements BackendServer.Routes {

    static final List<String> GLOBAL = Arrays.asList("appParams", "currency", "translations", "gifts", "extras", "geoGroups");
    static final List<String> LOCAL = Arrays.asList("gameData", "battles", "contests", "gameShows", "products");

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

    private JsonObject staticData(List<String> categories, String category) throws ApiError {
        if ("dataVersions".equals(category)) {
            JsonObject versions = new JsonObject();
            for (String name : categories) {
                versions.addProperty(name, server.state.catalogs.get(name).version);
            }
            return Json.obj("staticDataVersions", versions);
        }
        if (!categories.contains(category)) {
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
                "playgroundGameList", server.area(ContestRoutes.class).gamesPlayed(userId),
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

    /** The ids of the games offered for private games: the game data's games with a PRIVATE_GAME mode. */
    private JsonArray privateGames() {
        JsonArray ids = new JsonArray();
        for (com.google.gson.JsonElement game : server.state.catalogs.get("gameData").list()) {
            JsonArray modes = game.getAsJsonObject().getAsJsonArray("gameModeDataList");
            for (int i = 0; modes != null && i < modes.size(); i++) {
                if ("PRIVATE_GAME".equals(Json.str(modes.get(i).getAsJsonObject(), "gameMode"))) {
                    ids.add(game.getAsJsonObject().get("gameId"));
                    break;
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

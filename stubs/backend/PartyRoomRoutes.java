// Stand-in for the app's backend: party rooms (published rooms, rooms made from a template, subscriptions, sessions in a room).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PartyRoomRoutes implements BackendServer.Routes {

    /** PartyRoomModel of each room, by room id. */
    public final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** Rooms each user subscribed to. */
    public final Map<Long, Set<String>> subscriptions = new LinkedHashMap<>();
    public final List<JsonObject> sessionStates = new ArrayList<>();
    /** Video session ids handed to each user, in order. */
    public final Map<Long, List<String>> sessionsIssued = new LinkedHashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("GET", "/user/{userId}/partyRooms", r -> diff(state.userId(r.path("userId"))));
        server.on("PUT", "/user/{userId}/subscribeTo/{roomId}", r -> {
            long userId = state.userId(r.path("userId"));
            room(r.path("roomId"));
            subscribed(userId).add(r.path("roomId"));
            return diff(userId);
        });
        server.on("PUT", "/user/{userId}/subscribeToPartyRooms", r -> {
            long userId = state.userId(r.path("userId"));
            String key = r.param("qualificationKey");
            String value = r.param("qualificationValue");
            for (Map.Entry<String, JsonObject> e : rooms.entrySet()) {
                JsonElement qualifiers = e.getValue().get("partyRoomQualifiers");
                if (qualifiers != null && qualifiers.isJsonArray()) {
                    for (JsonElement q : qualifiers.getAsJsonArray()) {
                        if (key != null && key.equals(Json.str(q.getAsJsonObject(), "qualificationKey"))
                                && value != null && value.equals(Json.str(q.getAsJsonObject(), "qualificationValue"))) {
                            subscribed(userId).add(e.getKey());
                        }
                    }
                }
            }
            return diff(userId);
        });
        server.on("DELETE", "/user/{userId}/unSubscribeNew/room/{roomId}", r -> {
            subscribed(state.userId(r.path("userId"))).remove(r.path("roomId"));
            return new JsonArray();
        });
        server.on("POST", "/user/{userId}/subscribeToTemplate/{templateRoomId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject room = room(r.path("templateRoomId")).deepCopy();
            String roomId = r.path("templateRoomId") + "-" + state.nextId();
            room.addProperty("roomId", roomId);
            room.addProperty("isDynamic", true);
            room.add("sessionList", new JsonArray());
            if (r.param("roomName") != null) {
                room.addProperty("roomName", r.param("roomName"));
            }
            rooms.put(roomId, room);
            subscribed(userId).add(roomId);
            return diff(userId);
        });
        server.on("PUT", "/partyrooms/room/{roomId}/addSession/{sessionId}", r -> {
            JsonObject room = room(r.path("roomId"));
            JsonArray sessions = room.has("sessionList") && room.get("sessionList").isJsonArray()
                    ? room.getAsJsonArray("sessionList") : new JsonArray();
            sessions.add(r.path("sessionId"));
            room.add("sessionList", sessions);
            return null;
        });
        server.on("POST", "/partyRoomState", r -> {
            sessionStates.add(r.bodyObject());
            return null;
        });
        // video sessions (SessionListData): the one asked for by id, else new ones for the pool
        server.on("POST", "/user/{userId}/sessions/{count}", r -> {
            long userId = state.userId(r.path("userId"));
            String asked = Json.str(r.bodyObject(), "sessionId");
            JsonArray sessions = new JsonArray();
            for (int i = 0; i < Integer.parseInt(r.path("count")); i++) {
                String sessionId = i == 0 && asked != null ? asked : "vs-" + state.nextId();
                sessionsIssued.computeIfAbsent(userId, k -> new ArrayList<>()).add(sessionId);
                sessions.add(Json.obj("apiKey", "joyride-video", "sessionId", sessionId,
                        "token", "vt-" + userId + "-" + sessionId));
            }
            return Json.obj("sessions", sessions);
        });
    }

    /** Publishes (or replaces) a room, as the backend's operators would. */
    public void publish(JsonObject room) {
        rooms.put(Json.str(room, "roomId"), room);
    }

    JsonArray rooms() {
        return Json.arr(rooms.values());
    }

    /** UserPartyRoomModel of each room the user subscribed to, with his friends there. */
    JsonArray userRooms(long userId) {
        JsonArray list = new JsonArray();
        for (String roomId : subscribed(userId)) {
            JsonObject room = rooms.get(roomId);
            if (room == null) {
                continue;
            }
            List<Long> friendIds = new ArrayList<>();
            for (long friend : BackendState.set(server.state.friends, userId)) {
                if (subscribed(friend).contains(roomId)) {
                    friendIds.add(friend);
                }
            }
            list.add(Json.obj("roomId", roomId, "partyRoom", room, "notificationEnabledState", 1,
                    "friendIds", friendIds, "isRoomSuggested", false));
        }
        return list;
    }

    private JsonObject diff(long userId) {
        return Json.obj("partyRooms", rooms(), "suggestedPartyRooms", new JsonArray(), "userPartyRooms", userRooms(userId));
    }

    private Set<String> subscribed(long userId) {
        return subscriptions.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>());
    }

    private JsonObject room(String roomId) throws ApiError {
        JsonObject room = rooms.get(roomId);
        if (room == null) {
            throw new ApiError(404, "This room is not available");
        }
        return room;
    }
}

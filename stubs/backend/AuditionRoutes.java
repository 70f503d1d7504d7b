// Stand-in for the app's backend: auditions (published events, submitted entries, likes, views and poll votes).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AuditionRoutes implements BackendServer.Routes {

    /** AuditionEvent of each audition, by audition id, as whoever runs the stand-in published them. */
    public final Map<Long, JsonObject> events = new LinkedHashMap<>();
    /** UserAuditionEntry of each entry, by entry id. */
    public final Map<Long, JsonObject> entries = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> likes = new HashMap<>();
    /** Each user's poll vote, by entry id. */
    public final Map<Long, Map<Long, Integer>> votes = new HashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("GET", "/user/{userId}/audition", r -> auditions(state.userId(r.path("userId"))));
        server.on("GET", "/user/{userId}/audition/{auditionId}", r -> {
            long userId = state.userId(r.path("userId"));
            long auditionId = r.pathLong("auditionId");
            event(auditionId);
            JsonArray list = entriesOf(auditionId, null, userId);
            return Json.obj("auditionId", auditionId, "userAuditionEntries", list, "totalEntry", list.size(),
                    "winnersCount", events.get(auditionId).get("winnersCount"), "isRewardsCalculated", false);
        });
        server.on("GET", "/user/{userId}/userVideos", r -> {
            long userId = state.userId(r.path("userId"));
            long owner = Long.parseLong(r.param("userIdForUserVideosAudition", "" + userId));
            JsonArray list = entriesOf(null, owner, userId);
            return Json.obj("userAuditionEntries", list, "totalEntry", list.size(),
                    "maxBonusCutPercentage", 0, "maxWinningsCutPercentage", 0);
        });
        server.on("POST", "/user/{userId}/audition/{auditionId}/entry", r -> {
            long userId = state.userId(r.path("userId"));
            long auditionId = r.pathLong("auditionId");
            JsonObject event = event(auditionId);
            long already = entriesOf(auditionId, userId, userId).size();
            if (event.has("maxEntryCount") && already >= event.get("maxEntryCount").getAsLong()) {
                throw new ApiError(409, "You have already entered this audition");
            }
            JsonObject entry = r.bodyObject().deepCopy();
            long id = state.nextId();
            long now = System.currentTimeMillis();
            entry.addProperty("id", id);
            entry.addProperty("auditionId", auditionId);
            entry.addProperty("auditionName", Json.str(event, "displayName"));
            entry.addProperty("userId", userId);
            entry.addProperty("createdAt", now);
            entry.addProperty("updatedAt", now);
            entry.addProperty("creationTime", (int) (now / 1000));
            entry.addProperty("likeCount", 0);
            entry.addProperty("viewCount", 0);
            entries.put(id, entry);
            return view(entry, userId);
        });
        server.on("GET", "/user/{userId}/audition/{auditionId}/entry/{entryId}", r ->
                view(entry(r.pathLong("entryId")), state.userId(r.path("userId"))));
        server.on("PUT", "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/like", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject entry = entry(r.pathLong("entryId"));
            BackendState.set(likes, r.pathLong("entryId")).add(userId);
            entry.addProperty("likeCount", BackendState.set(likes, r.pathLong("entryId")).size());
            return view(entry, userId);
        });
        server.on("PUT", "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/unlike", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject entry = entry(r.pathLong("entryId"));
            BackendState.set(likes, r.pathLong("entryId")).remove(userId);
            entry.addProperty("likeCount", BackendState.set(likes, r.pathLong("entryId")).size());
            return view(entry, userId);
        });
        server.on("PUT", "/user/{userId}/audition/{auditionId}/entry/{entryId}/action/view", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject entry = entry(r.pathLong("entryId"));
            entry.addProperty("viewCount", Json.num(entry, "viewCount", 0) + 1);
            return view(entry, userId);
        });
        server.on("PUT", "/user/{userId}/auditionEntry/{entryId}/vote/{optionId}", r -> {
            long userId = state.userId(r.path("userId"));
            entry(r.pathLong("entryId"));
            votes.computeIfAbsent(r.pathLong("entryId"), k -> new HashMap<>()).put(userId, Integer.parseInt(r.path("optionId")));
            return null;
        });
        server.on("POST", "/user/{userId}/audition/{auditionId}/faceSwap", r -> {
            throw new ApiError(503, "Face swap is not available");
        });
    }

    /** Publishes (or replaces) an audition event, as the backend's operators would. */
    public void publish(JsonObject auditionEvent) {
        events.put(Json.num(auditionEvent, "auditionId", 0), auditionEvent);
    }

    JsonArray auditions(long viewerId) throws ApiError {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : events.entrySet()) {
            JsonObject event = e.getValue().deepCopy();
            JsonArray own = entriesOf(e.getKey(), null, viewerId);
            event.add("userAuditionEntries", own);
            event.addProperty("totalEntry", own.size());
            list.add(event);
        }
        return list;
    }

    long likesReceived(long userId) {
        long n = 0;
        for (Map.Entry<Long, JsonObject> e : entries.entrySet()) {
            if (Json.num(e.getValue(), "userId", -1) == userId) {
                n += BackendState.set(likes, e.getKey()).size();
            }
        }
        return n;
    }

    private JsonArray entriesOf(Long auditionId, Long ownerId, long viewerId) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries.values()) {
            if ((auditionId == null || Json.num(entry, "auditionId", -1) == auditionId)
                    && (ownerId == null || Json.num(entry, "userId", -1) == ownerId)
                    && !BackendState.set(server.state.blocked, Json.num(entry, "userId", -1)).contains(viewerId)) {
                list.add(view(entry, viewerId));
            }
        }
        return list;
    }

    /** The entry as one viewer sees it: his like and vote, the poll's counts, the maker's profile. */
    private JsonObject view(JsonObject entry, long viewerId) throws ApiError {
        long id = Json.num(entry, "id", 0);
        JsonObject out = entry.deepCopy();
        out.addProperty("isUserLike", BackendState.set(likes, id).contains(viewerId));
        Map<Long, Integer> entryVotes = votes.getOrDefault(id, new HashMap<>());
        JsonObject poll = new JsonObject();
        entryVotes.values().forEach(option -> poll.addProperty("" + option,
                "" + (Json.num(poll, "" + option, 0) + 1)));
        out.add("pollResult", poll);
        if (entryVotes.containsKey(viewerId)) {
            out.addProperty("userVotedOption", "" + entryVotes.get(viewerId));
        }
        out.add("userProfileData", server.area(UserRoutes.class).profileData(Json.num(entry, "userId", -1)));
        return out;
    }

    private JsonObject event(long auditionId) throws ApiError {
        JsonObject event = events.get(auditionId);
        if (event == null) {
            throw new ApiError(404, "This audition is not available");
        }
        return event;
    }

    private JsonObject entry(long entryId) throws ApiError {
        JsonObject entry = entries.get(entryId);
        if (entry == null) {
            throw new ApiError(404, "This entry is not available");
        }
        return entry;
    }
}

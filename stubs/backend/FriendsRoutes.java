// Stand-in for the app's backend: friends (requests by id or username, accept, reject, unfriend), contacts found in the app, follows, blocks and muted notifications.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FriendsRoutes implements BackendServer.Routes {

    /** The address book each user uploaded (ContactModel entries). */
    public final Map<Long, List<JsonObject>> contacts = new HashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("GET", "/valnorix/dataNew/{userId}", r -> network(state.userId(r.path("userId"))));
        server.on("POST", "/valnorix/uploadContactsNew", r -> {
            JsonObject body = r.bodyObject();
            long userId = state.userId(String.valueOf(Json.num(body.getAsJsonObject("user"), "userId", -1)));
            List<JsonObject> book = contacts.computeIfAbsent(userId, k -> new ArrayList<>());
            if (Json.num(body, "resetContactsOnServer", 0) == 1) {
                book.clear();
            }
            if (body.has("contacts") && body.get("contacts").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("contacts")) {
                    book.add(e.getAsJsonObject());
                }
            }
            return network(userId);
        });
        server.on("POST", "/valnorix/user/{fromUserId}/friendrequestNew/{friendUserId}", r -> {
            long from = state.userId(r.path("fromUserId"));
            long to = state.userId(r.path("friendUserId"));
            friendRequest(from, to, r.param("status", ""));
            return new JsonObject();
        });
        server.on("POST", "/valnorix/user/{fromUserId}/friendrequestToUserName/{friendUserName}", r -> {
            long from = state.userId(r.path("fromUserId"));
            Long to = state.userByName.get(r.path("friendUserName").toLowerCase(Locale.ROOT));
            if (to == null) {
                throw new ApiError(404, "No user named " + r.path("friendUserName"));
            }
            friendRequest(from, to, r.param("status", ""));
            return Json.obj("friendUser", state.publicUserModel(to), "status", state.friendStatus(from, to));
        });
        server.on("GET", "/valnorix/unfriendNew/user/{fromUserId}/friend/{friendUserId}", r -> {
            long from = state.userId(r.path("fromUserId"));
            long to = state.userId(r.path("friendUserId"));
            BackendState.set(state.friends, from).remove(to);
            BackendState.set(state.friends, to).remove(from);
            return new JsonObject();
        });
        server.on("POST", "/follow/user/{userId}/followed/{followedUserId}", r -> {
            long userId = state.userId(r.path("userId"));
            long followed = state.userId(r.path("followedUserId"));
            if (r.param("status", "").toLowerCase(Locale.ROOT).startsWith("unfollow")) {
                BackendState.set(state.following, userId).remove(followed);
            } else if (userId != followed && !BackendState.set(state.blocked, followed).contains(userId)) {
                BackendState.set(state.following, userId).add(followed);
            }
            return null;
        });
        server.on("GET", "/followers/{userId}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonArray list = new JsonArray();
            List<Long> followers = followers(userId);
            int start = Integer.parseInt(r.param("start", r.param("startIndex", "0")));
            int size = Integer.parseInt(r.param("size", r.param("limit", "" + followers.size())));
            for (int i = start; i < Math.min(followers.size(), start + size); i++) {
                list.add(state.listUser(followers.get(i), userId));
            }
            return Json.obj("followNetworkUsers", list, "totalFollowersCount", followers.size());
        });
        server.on("GET", "/userNetwork/user/blockInfo/{userId}", r -> {
            long userId = state.userId(r.path("userId"));
            List<String> blockedBy = new ArrayList<>();
            for (Map.Entry<Long, Set<Long>> e : state.blocked.entrySet()) {
                if (e.getValue().contains(userId)) {
                    blockedBy.add(String.valueOf(e.getKey()));
                }
            }
            List<String> blocked = new ArrayList<>();
            for (long id : BackendState.set(state.blocked, userId)) {
                blocked.add(String.valueOf(id));
            }
            return Json.obj("blockedByUserList", blockedBy, "blockedUserList", blocked);
        });
        server.on("PUT", "/userNetwork/user/{userId}/blockUserId/{blockUserId}", r -> {
            block(state.userId(r.path("userId")), state.userId(r.path("blockUserId")));
            return null;
        });
        server.on("GET", "/graph/blockedContacts/{phone}", r -> {
            long userId = byPhone(r.path("phone"));
            JsonArray list = new JsonArray();
            for (long id : BackendState.set(state.blocked, userId)) {
                // the app's unblock row reads the blocked user's phone
                JsonObject blocked = state.publicUserModel(id);
                blocked.add("phone", state.userModel(id).get("phone"));
                list.add(Json.obj("blockedUser", blocked));
            }
            return list;
        });
        server.on("GET", "/graph/reset/user/{currentUserPhoneNumber}/blocker/{blockedPhoneNumber}", r -> {
            long userId = byPhone(r.path("currentUserPhoneNumber"));
            BackendState.set(state.blocked, userId).remove(byPhone(r.path("blockedPhoneNumber")));
            return new JsonObject();
        });
        server.on("GET", "/graph/user/{currentUserId}/notifications/muteNew/{muteUserId}", r -> {
            BackendState.set(state.muted, state.userId(r.path("currentUserId"))).add(state.userId(r.path("muteUserId")));
            return new JsonObject();
        });
        server.on("GET", "/graph/user/{currentUserId}/notifications/unmuteNew/{muteUserId}", r -> {
            BackendState.set(state.muted, state.userId(r.path("currentUserId"))).remove(state.userId(r.path("muteUserId")));
            return new JsonObject();
        });
    }

    /** Applies a request's status: initiated, accepted, rejected or cancelled (from = who asked). */
    private void friendRequest(long from, long to, String status) throws ApiError {
        BackendState state = server.state;
        if (from == to) {
            throw new ApiError(400, "You can't befriend yourself");
        }
        String s = status.toLowerCase(Locale.ROOT);
        if (s.startsWith("initiat")) {
            if (BackendState.set(state.blocked, to).contains(from) || BackendState.set(state.blocked, from).contains(to)) {
                throw new ApiError(403, "You can't send this user a friend request");
            }
            if (BackendState.set(state.requestsSent, to).remove(from)) {
                makeFriends(from, to);
            } else if (!BackendState.set(state.friends, from).contains(to)) {
                BackendState.set(state.requestsSent, from).add(to);
            }
        } else if (s.startsWith("accept")) {
            if (!BackendState.set(state.requestsSent, from).remove(to)) {
                throw new ApiError(404, "There is no such friend request");
            }
            makeFriends(from, to);
        } else if (s.startsWith("reject") || s.startsWith("declin") || s.startsWith("cancel")) {
            BackendState.set(state.requestsSent, from).remove(to);
        } else {
            throw new ApiError(400, "unknown friend request status " + status);
        }
    }

    private void makeFriends(long a, long b) {
        BackendState.set(server.state.friends, a).add(b);
        BackendState.set(server.state.friends, b).add(a);
    }

    private void block(long userId, long other) {
        BackendState state = server.state;
        BackendState.set(state.blocked, userId).add(other);
        BackendState.set(state.friends, userId).remove(other);
        BackendState.set(state.friends, other).remove(userId);
        BackendState.set(state.requestsSent, userId).remove(other);
        BackendState.set(state.requestsSent, other).remove(userId);
        BackendState.set(state.following, other).remove(userId);
    }

    private List<Long> followers(long userId) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : server.state.following.entrySet()) {
            if (e.getValue().contains(userId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    private long byPhone(String phone) throws ApiError {
        String digits = phone.replaceAll("\\D", "");
        for (Map.Entry<String, Long> e : server.state.userByPhone.entrySet()) {
            // keys are "<country code>:<number>"; a phone may come with or without its country code
            String local = e.getKey().substring(e.getKey().indexOf(':') + 1);
            if (digits.length() >= 6 && !local.isEmpty()
                    && (digits.endsWith(local) || e.getKey().replace(":", "").endsWith(digits))) {
                return e.getValue();
            }
        }
        throw new ApiError(404, "no user with phone " + phone);
    }

    /** Whether the address book a user uploaded holds the number (with or without its country code). */
    private boolean holds(long userId, String number) {
        String digits = number == null ? "" : number.replaceAll("\\D", "");
        for (JsonObject contact : contacts.getOrDefault(userId, new ArrayList<>())) {
            String other = String.valueOf(Json.str(contact, "userABPhoneNo")).replaceAll("\\D", "");
            if (digits.length() >= 6 && other.length() >= 6 && (digits.endsWith(other) || other.endsWith(digits))) {
                return true;
            }
        }
        return false;
    }

    /** ValnoRixData: friends, requests both ways, contacts in and not in the app, follows. */
    JsonObject network(long userId) throws ApiError {
        BackendState state = server.state;
        JsonArray friends = new JsonArray();
        for (long id : BackendState.set(state.friends, userId)) {
            friends.add(state.listUser(id, userId));
        }
        JsonArray sent = new JsonArray();
        for (long id : BackendState.set(state.requestsSent, userId)) {
            sent.add(state.listUser(id, userId));
        }
        JsonArray received = new JsonArray();
        for (Map.Entry<Long, Set<Long>> e : state.requestsSent.entrySet()) {
            if (e.getValue().contains(userId)) {
                received.add(state.listUser(e.getKey(), userId));
            }
        }
        JsonArray inApp = new JsonArray();
        JsonArray allNotInApp = new JsonArray();
        JsonArray notInApp = new JsonArray();
        for (JsonObject contact : contacts.getOrDefault(userId, new ArrayList<>())) {
            Long found = null;
            String number = Json.str(contact, "userABPhoneNo");
            if (number != null) {
                try {
                    found = byPhone(number);
                } catch (ApiError notFound) {
                    found = null;
                }
            }
            if (found != null && found != userId) {
                JsonObject u = state.listUser(found, userId);
                u.add("abContact", contact);
                inApp.add(u);
            } else if (found == null) {
                allNotInApp.add(Json.obj("abContact", contact));
            }
        }
        // suggested: contacts not in the app whom the user's contacts in the app also have; a
        // suggestion tells how many (User.getAuxillaryDetails reads the count, or else the user)
        for (JsonElement e : allNotInApp) {
            JsonObject contact = e.getAsJsonObject().getAsJsonObject("abContact");
            JsonArray mutual = new JsonArray();
            for (JsonElement u : inApp) {
                long id = u.getAsJsonObject().getAsJsonObject("user").get("userId").getAsLong();
                if (holds(id, Json.str(contact, "userABPhoneNo"))) {
                    mutual.add(u);
                }
            }
            if (mutual.size() > 0) {
                notInApp.add(Json.obj("abContact", contact, "mutualInAppContacts", mutual,
                        "mutualInAppContactsCount", mutual.size(), "mutualContactsCount", mutual.size()));
            }
        }
        JsonArray followingUsers = new JsonArray();
        for (long id : BackendState.set(state.following, userId)) {
            followingUsers.add(state.listUser(id, userId));
        }
        return Json.obj("friends", friends, "friendRequestsSent", sent, "friendRequestsReceived", received,
                "inAppContacts", inApp, "notInAppContacts", notInApp, "allNotInAppContacts", allNotInApp,
                "followingUsers", followingUsers, "totalFollowersCount", followers(userId).size(),
                "timeStamp", System.currentTimeMillis());
    }
}

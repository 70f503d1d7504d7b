// Stand-in for the app's backend: phone sign-up and login with a one-time code, guest start, the profile (name, birth date, gender, username), settings and profile reads, user search, ratings and magic links.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

public class UserRoutes implements BackendServer.Routes {

    /** UserModel fields a user may change about himself through the profile calls. */
    static final String[] EDITABLE = {"displayName", "userName", "birthDate", "gender", "email", "profileImage",
            "socialStatus", "countryIsoCode", "referralCode", "kiwiWebLinkData", "suggestedFriendOnBoardingAbTest"};

    /** Ratings given: rated user id to (rater id to stars). */
    public final Map<Long, Map<Long, Integer>> ratings = new java.util.concurrent.ConcurrentHashMap<>();

    /** Magic links taken: each code by the user who took it, and the link types each user took. */
    public final Map<String, Long> magicCodesTaken = new java.util.HashMap<>();
    public final Map<Long, java.util.Set<String>> magicTypesTaken = new java.util.HashMap<>();

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        BackendState state = server.state;

        server.on("POST", "/v1/user/startPhoneVerification", r -> {
            String phone = r.param("phone");
            if (phone == null || phone.replaceAll("\\D", "").length() < 6) {
                throw new ApiError(400, "Please enter a valid phone number");
            }
            state.sentCodes.put(BackendState.phoneKey(r.param("countryCode"), phone), state.newCode());
            return null;
        });
        server.on("POST", "/v2/user/register", this::registerUser);

        server.on("POST", "/v2/user/{userId}", r -> updateProfile(r, true));
        server.on("POST", "/v1/user/{userId}", r -> updateProfile(r, false));
        server.on("GET", "/user/{userId}/suggestUsername/firstName/{firstName}/lastName/{lastName}", r -> {
            state.userId(r.path("userId"));
            String base = (part(r.path("firstName")) + part(r.path("lastName")));
            if (base.isEmpty()) {
                base = "player";
            }
            String name = base;
            for (int n = 1; state.userByName.containsKey(name); n++) {
                name = base + n;
            }
            return Json.obj("suggestedUserName", name);
        });
        server.on("GET", "/user/{userId}/usernameValidation/{userName}", r -> {
            long userId = state.userId(r.path("userId"));
            Long owner = state.userByName.get(r.path("userName").toLowerCase(Locale.ROOT));
            if (owner != null && owner != userId) {
                throw new ApiError(409, "username not available");
            }
            return null;
        });
        server.on("GET", "/v1/userProfileData/{profileUserId}", r -> profileData(state.userId(r.path("profileUserId"))));
        server.on("GET", "/v1/user/{userId}/userData/{deviceType}", r -> userData(state.userId(r.path("userId"))));
        server.on("POST", "/user/{userId}/search/users", r -> {
            long userId = state.userId(r.path("userId"));
            String text = r.param("userSearchTerm", "").toLowerCase(Locale.ROOT);
            int start = Integer.parseInt(r.param("startIndex", "0"));
            int limit = Integer.parseInt(r.param("limit", "20"));
            int seen = 0;
            com.google.gson.JsonArray found = new com.google.gson.JsonArray();
            for (Map.Entry<Long, JsonObject> e : state.users.entrySet()) {
                String userName = Json.str(e.getValue(), "userName");
                String displayName = Json.str(e.getValue(), "displayName");
                boolean hit = (userName != null && userName.toLowerCase(Locale.ROOT).contains(text))
                        || (displayName != null && displayName.toLowerCase(Locale.ROOT).contains(text));
                if (!text.isEmpty() && hit && e.getKey() != userId
                        && !BackendState.set(state.blocked, e.getKey()).contains(userId)
                        && seen++ >= start && found.size() < limit) {
                    found.add(state.publicUserModel(e.getKey()));
                }
            }
            return Json.obj("users", found);
        });
        server.on("POST", "/user/rating/updateRating", r -> {
            JsonObject body = r.bodyObject();
            long to = state.userId(Json.str(body, "toUserId"));
            ratings.computeIfAbsent(to, k -> new java.util.concurrent.ConcurrentHashMap<>())
                    .put(state.userId(Json.str(body, "fromUserId")), Integer.parseInt(Json.str(body, "rating")));
            return null;
        });
        server.on("POST", "/user/{userId}/userProperties", r -> {
            long userId = state.userId(r.path("userId"));
            for (Map.Entry<String, JsonElement> e : r.bodyObject().entrySet()) {
                state.userProperties.computeIfAbsent(userId, k -> new java.util.LinkedHashMap<>()).put(e.getKey(), e.getValue());
            }
            return null;
        });
        server.on("GET", "/user/{userId}/userProperties", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject props = new JsonObject();
            state.userProperties.getOrDefault(userId, new java.util.HashMap<>()).forEach(props::add);
            return props;
        });
        server.on("PUT", "/graph/user/{userId}/notificationSetting/friend", r -> {
            JsonObject data = userDataOf(state.userId(r.path("userId")));
            for (Map.Entry<String, JsonElement> e : r.bodyObject().entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            return null;
        });
        server.on("PUT", "/graph/user/{userId}/notificationSetting/{category}/{state}", r -> {
            JsonObject data = userDataOf(state.userId(r.path("userId")));
            data.addProperty(r.path("category") + "NotificationEnabled", isOn(r.path("state")));
            return null;
        });
        server.on("POST", "/user/{userId}/updateNewbieShowState", r -> {
            JsonObject user = state.user(state.userId(r.path("userId")));
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> e : r.bodyObject().entrySet()) {
                user.add(e.getKey(), e.getValue());
                answer.add(e.getKey(), e.getValue());
            }
            return answer;
        });
        server.on("POST", "/v1/user/{userId}/updateScore", r -> {
            JsonObject user = state.user(state.userId(r.path("userId")));
            long score = Json.num(r.bodyObject(), "highScore", 0);
            if (score > Json.num(user, "highScore", 0)) {
                user.addProperty("highScore", score);
                user.addProperty("gameId", Json.num(r.bodyObject(), "gameId", 0));
            }
            return null;
        });
        server.on("POST", "/v1/user/{userId}/updateResources", r -> {
            long userId = state.userId(r.path("userId"));
            long diff = Long.parseLong(r.param("keyDiff", "0"));
            // keys are credited by the backend itself (purchases, rewards); the app only spends them
            if (diff > 0) {
                throw new ApiError(403, "keys are not credited on the client's word");
            }
            state.changeKeys(userId, diff);
            return null;
        });
        server.on("GET", "/v1/user/{userId}/updateProfileType/{profileType}", r -> {
            state.user(state.userId(r.path("userId"))).addProperty("profileType", Integer.parseInt(r.path("profileType")));
            return null;
        });
        server.on("POST", "/v1/user/{userId}/language/{languageCode}", r -> {
            JsonObject user = state.user(state.userId(r.path("userId")));
            user.addProperty("language", r.path("languageCode"));
            return Json.obj("language", r.path("languageCode"));
        });
        server.on("POST", "/user/{userId}/broadcaster/tnc", r -> {
            JsonObject user = state.user(state.userId(r.path("userId")));
            user.addProperty("tncStatus", r.param("tncStatus", r.param("status", "ACCEPTED")));
            return null;
        });
        server.on("POST", "/user/{userId}/muteUser", r -> {
            state.user(state.userId(r.path("userId"))).addProperty("muteState", true);
            return null;
        });
        server.on("GET", "/user/{userId}/muteMessage", r -> {
            JsonObject user = state.user(state.userId(r.path("userId")));
            if (!user.has("muteState") || !user.get("muteState").getAsBoolean()) {
                throw new ApiError(404, "user is not muted");
            }
            return Json.obj("title", "Muted", "message", "You were muted by a host", "button", "OK", "code", "MUTED");
        });
        // a referral code is the referrer's username; UserModel.referralCode holds the code a user applied
        server.on("GET", "/user/{userId}/referralCode/{referralCode}", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject user = state.user(userId);
            Long referrer = state.userByName.get(r.path("referralCode").toLowerCase(Locale.ROOT));
            if (referrer == null || referrer == userId || Json.str(user, "referralCode") != null) {
                throw new ApiError(404, "This referral code is not valid");
            }
            user.addProperty("referralCode", r.path("referralCode"));
            userDataOf(userId).addProperty("referralCode", r.path("referralCode"));
            return Json.obj("message", "valid referral code applied", "keyCount", String.valueOf(state.keys(userId)));
        });
        // a magic link gives its welcome perks once: its code to one user, a link of a type once to a user
        server.on("POST", "/user/{userId}/magicLink", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject body = r.bodyObject();
            String code = Json.str(body, "magicCode");
            String type = Json.str(body, "type");
            long expiryAt = Json.num(body, "expiryAt", 0);
            Long takenBy = magicCodesTaken.get(code);
            java.util.Set<String> types = magicTypesTaken.computeIfAbsent(userId, k -> new java.util.HashSet<>());
            String status;
            if (takenBy != null) {
                status = takenBy == userId ? "ALREADY_USED_SELF" : "ALREADY_USED_OTHER";
            } else if (expiryAt > 0 && expiryAt < System.currentTimeMillis()) {
                status = "EXPIRED";
            } else if (types.contains(type)) {
                status = "USED_ANOTHER_IN_PAST";
            } else {
                magicCodesTaken.put(code, userId);
                types.add(type);
                status = "USED";
            }
            return Json.obj("status", status);
        });
        server.on("GET", "/user/{userId}/fue/complete", r -> {
            long userId = state.userId(r.path("userId"));
            JsonObject user = state.user(userId);
            if (!user.has("fueRewarded")) {
                user.addProperty("fueRewarded", true);
                state.wallet(userId).credit(userId, "bonus", state.fueReward, "fue_complete");
            }
            return state.wallet(userId).toJson(userId);
        });
        server.on("GET", "/user/{userId}/broadcasterTierInfo", r -> {
            JsonObject user = state.user(state.userId(r.path("userId")));
            JsonObject detail = broadcasterDetail(user);
            // the tier programme reads UserTierDetails: the tier, created shows, friends and the terms' answer
            JsonObject tierDetails = Json.obj("currentTier", Json.str(detail, "tier"), "currentTierValue", detail.get("tierValue"),
                    "showsCount", detail.get("createdShowsCount"), "tncAccepted", "ACCEPTED".equals(Json.str(detail, "tncStatus")),
                    "friendCount", BackendState.set(state.friends, state.userId(r.path("userId"))).size());
            return Json.obj("detail", tierDetails, "config", new JsonObject());
        });
        server.on("DELETE", "/v1/user/{userId}/clearedPrefs", r -> {
            state.user(state.userId(r.path("userId"))).remove("toBeRemovedPrefs");
            return null;
        });
    }

    private JsonObject registerUser(BackendRequest r) throws ApiError {
        BackendState state = server.state;
        String device = r.param("ifa", "");
        JsonObject user;
        if ("1".equals(r.param("isGuestRegistration"))) {
            Long guest = state.guestByDevice.get(device);
            if (guest == null) {
                user = state.newUser(null, r.param("isoCode"), true);
                user.addProperty("isNew", false);
                state.guestByDevice.put(device, Json.num(user, "userId", 0));
            } else {
                user = state.user(guest);
            }
        } else if ("1".equals(r.param("verifyOtp"))) {
            String phone = r.param("phone");
            String key = BackendState.phoneKey(r.param("countryCode"), phone);
            String sent = state.sentCodes.get(key);
            if (sent == null || !sent.equals(r.param("authorizationHeader"))) {
                throw new ApiError(401, "The verification code is not correct");
            }
            state.sentCodes.remove(key);
            user = userForPhone(key, phone, r.param("isoCode"));
        } else if (r.param("noOtpPhoneNumber") != null) {
            String phone = r.param("noOtpPhoneNumber");
            String key = BackendState.phoneKey(r.param("countryCode"), phone);
            if (state.userByPhone.containsKey(key)) {
                throw new ApiError(401, "Please verify this phone number with the code we send");
            }
            user = userForPhone(key, phone, r.param("isoCode"));
        } else {
            throw new ApiError(400, "Unknown registration");
        }
        long userId = Json.num(user, "userId", 0);
        user.addProperty("lastLoginTime", System.currentTimeMillis());
        if (r.param("appVersion") != null) {
            user.addProperty("appVersion", r.param("appVersion"));
        }
        if (r.param("ifv") != null) {
            user.addProperty("deviceId", r.param("ifv"));
        }
        state.newToken(userId);
        return server.area(DiffRoutes.class).userDiff(userId, device, r.param("isoCode"));
    }

    private JsonObject userForPhone(String key, String phone, String isoCode) throws ApiError {
        BackendState state = server.state;
        Long existing = state.userByPhone.get(key);
        if (existing != null) {
            return state.user(existing);
        }
        JsonObject user = state.newUser(phone, isoCode, false);
        state.userByPhone.put(key, Json.num(user, "userId", 0));
        return user;
    }

    /** v2 answers a user diff, or {"message": ...} when the username is taken; v1 answers the user. */
    private JsonObject updateProfile(BackendRequest r, boolean v2) throws ApiError {
        BackendState state = server.state;
        long userId = state.userId(r.path("userId"));
        JsonObject body = r.bodyObject();
        JsonObject user = state.user(userId);
        String wanted = Json.str(body, "userName");
        if (wanted != null && !wanted.isEmpty()) {
            Long owner = state.userByName.get(wanted.toLowerCase(Locale.ROOT));
            if (owner != null && owner != userId) {
                return Json.obj("message", "username not available");
            }
            String old = Json.str(user, "userName");
            if (old != null) {
                state.userByName.remove(old.toLowerCase(Locale.ROOT));
            }
            state.userByName.put(wanted.toLowerCase(Locale.ROOT), userId);
        }
        for (String field : EDITABLE) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                user.add(field, body.get(field));
            }
        }
        if (body.has("userData") && body.get("userData").isJsonObject()) {
            JsonObject data = userDataOf(userId);
            body.getAsJsonObject("userData").entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        }
        String displayName = Json.str(user, "displayName");
        if (displayName != null && !displayName.replace("|::|", "").trim().isEmpty()) {
            user.addProperty("isNew", false);
        }
        if (v2) {
            return server.area(DiffRoutes.class).userDiff(userId, "", null);
        }
        return state.userModel(userId);
    }

    private JsonObject userDataOf(long userId) throws ApiError {
        JsonObject user = server.state.user(userId);
        if (!user.has("userData")) {
            user.add("userData", Json.obj("referralCode", Json.str(user, "referralCode"),
                    "groupsNotificationEnabled", true, "friendsNotificationEnabled", true,
                    "showsNotificationEnabled", true, "challengerShowNotificationEnabled", true));
        }
        return user.getAsJsonObject("userData");
    }

    private JsonObject userData(long userId) throws ApiError {
        return userDataOf(userId);
    }

    JsonObject profileData(long userId) throws ApiError {
        BackendState state = server.state;
        JsonObject user = state.user(userId);
        long hosted = server.area(GameShowRoutes.class).hostedCount(userId);
        return Json.obj("userId", userId, "displayName", Json.str(user, "displayName"),
                "userName", Json.str(user, "userName"), "profileImage", Json.str(user, "profileImage"),
                "friendsCount", BackendState.set(state.friends, userId).size(),
                "followingCount", BackendState.set(state.following, userId).size(),
                "winCount", Json.num(user, "winCount", 0), "actualWinCount", Json.num(user, "winCount", 0),
                "profileType", Json.num(user, "profileType", 0), "tierValue", Json.num(user, "tierValue", 0),
                "tncStatus", Json.str(user, "tncStatus"), "userRating", user.get("userRating"),
                "hostedShowsCount", hosted,
                "auditionLikesCount", server.area(AuditionRoutes.class).likesReceived(userId),
                "isSubscriber", false);
    }

    static JsonObject broadcasterDetail(JsonObject user) {
        return Json.obj("tier", "T" + Json.num(user, "tierValue", 0), "tierValue", Json.num(user, "tierValue", 0),
                "createdShowsCount", Json.num(user, "createdShowsCount", 0), "subscribersCount", 0,
                "tncStatus", Json.str(user, "tncStatus"));
    }

    private static String part(String name) {
        return "null".equals(name) ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    private static boolean isOn(String state) {
        return "1".equals(state) || "true".equalsIgnoreCase(state) || "on".equalsIgnoreCase(state);
    }
}

/*
 * Holds the state of one session: its id, game type, lock and party-room flags, room details, a
 * model per user, an info dictionary per user, and call state. Instances are built empty or from a
 * string-valued map in which users and user info arrive as nested JSON strings.
 * convertToDictionary writes that same layout back out, with YES/NO flags. The boolean update
 * methods change a field only when the new value differs and report whether anything changed, so
 * callers can combine several results and act once. The query methods work out active, passive,
 * live and role-holding users by reading flags in sessionUsersInfo alongside the sessionUsers map.
 */
package com.draviria.joyride.models;

import android.text.TextUtils;

import app.crash.CrashHandler;
import app.domain.GameType;
import app.domain.PlayerState;
import app.game.base.BaseGame;
import app.launchpad.LaunchPadModel;
import app.alerts.UserHelper;
import app.live.state.LiveStatus;
import app.quest.UserManager;
import app.session.state.MatchState;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

public class SessionStateModel implements Cloneable {
    public String sessionId;
    public GameType gameType;
    public boolean isLocked;
    public boolean isPartyRoom;
    public String roomId;
    public String roomTitle;
    public String roomCategory;
    /**
     * Keyed by user id as a string; each value is the user's model as last parsed or added.
     */
    public Map<String, UserModel> sessionUsers;
    /**
     * Per-user dictionaries parsed from JSON. Keys read in this class include isActive,
     * playerState, gameType, IS_GAME_MODERATOR, filterId, sessionFbLiveState and
     * sessionYTLiveState.
     */
    public Map<String, Map<String, Object>> sessionUsersInfo;
    public Long timeStamp;
    /**
     * Stored as read; convertToDictionary writes a state derived from users and game type instead
     * of this field.
     */
    public String sessionState;
    public MatchState callUserState;

    /**
     * Transient, so Gson serialization skips it. setSessionId and updateSessionId store the
     * outgoing id here, and getCopyOfCurrentState copies it across by hand.
     */
    public transient String previousSessionId;

    /**
     * Returns true only when the flag actually flips; updateGameType and updateIsLocked follow the
     * same compare-then-assign pattern, so callers can OR the results.
     */
    public boolean updateIsPartyRoom(boolean isPartyRoom_newValue) {
        boolean isSessionUpdated = false;
        if (this.isPartyRoom != isPartyRoom_newValue) {
            this.isPartyRoom = isPartyRoom_newValue;
            isSessionUpdated = true;
        }
        return isSessionUpdated;
    }

    /**
     * Null counts as a real value. A null id never replaces a null id, but it does clear a
     * non-null one and reports a change. Example: "a" to null stores null and returns true; null
     * to null returns false.
     */
    public boolean updateRoomId(String roomId_newValue) {
        boolean isSessionUpdated = false;
        if(this.roomId == null){
            if(roomId_newValue != null) {
                this.roomId = roomId_newValue;
                isSessionUpdated = true;
            }
        } else if (!TextUtils.equals(this.roomId, roomId_newValue) || roomId_newValue == null) {
            this.roomId = roomId_newValue;
            isSessionUpdated = true;
        }
        return isSessionUpdated;
    }

    /**
     * Copies the id, name and category id from a party room and reports whether any of the three
     * changed. The room's category must be non-null, since its categoryId is read.
     */
    public boolean updateRoomInfo(PartyRoomModel partyRoom) {
        if (partyRoom == null) return false;
        boolean isUpdated = false;

        // Seeds the result from the id update; the later steps can only raise it to true.
        isUpdated = updateRoomId(partyRoom.roomId);

        if(TextUtils.equals(this.roomTitle, partyRoom.roomName) == false) {
            this.roomTitle = partyRoom.roomName;
            isUpdated = true;
        }

        if(TextUtils.equals(this.roomCategory, partyRoom.category.categoryId) == false) {
            this.roomCategory = partyRoom.category.categoryId;
            isUpdated = true;
        }

        return isUpdated;
    }

    public boolean updateGameType(GameType gameType_newValue) {
        boolean isSessionUpdated = false;
        if (this.gameType != gameType_newValue) {
            this.gameType = gameType_newValue;
            isSessionUpdated = true;
        }
        return isSessionUpdated;
    }

    public boolean updateIsLocked(boolean isLocked_newValue) {
        boolean isSessionUpdated = false;
        if (this.isLocked != isLocked_newValue) {
            this.isLocked = isLocked_newValue;
            isSessionUpdated = true;
        }
        return isSessionUpdated;
    }

    /**
     * Moves the outgoing id into previousSessionId only when the id really changes. Because the
     * null cases are tested first, the final equals call is reached only when both ids are
     * non-null. Example: "s1" to "s2" leaves previousSessionId as "s1"; "s1" to "s1" changes
     * nothing.
     */
    public boolean updateSessionId(String sessionId2) {
        boolean isSessionUpdated = false;
        if ((sessionId2 == null) && (this.sessionId == null)) {
            // both null: nothing to update
        }
        else if (((sessionId2 == null) && (this.sessionId != null)) ||
                ((sessionId2 != null) && (this.sessionId == null)) || (!sessionId2.equals(this.sessionId))) {

            this.previousSessionId = this.sessionId;
            this.sessionId = sessionId2;
            isSessionUpdated = true;
        }

        return isSessionUpdated;
    }

    /**
     * For each user already in sessionUsersInfo, writes the game's name, the user's score as a
     * decimal string under "playerState", and "1" or "0" for moderator status. Returns true if any
     * value differed. Values are compared as strings, so a stored Integer 5 differs from "5" and
     * is rewritten. The loop walks a copy of the map, so it does not iterate over the map it
     * writes into.
     */
    public boolean updateSessionUsersWithGame(BaseGame game) {
        boolean isSessionUpdated = false;
        Map<String, Map<String, Object>> sessionUsersInfoUpdated = new HashMap();
        sessionUsersInfoUpdated.putAll(getSessionUsersInfo());
        for (String userId : sessionUsersInfoUpdated.keySet()) {
            Map<String, Object> userInfo = sessionUsersInfoUpdated.get(userId);
            // Each user's dictionary is replaced by a fresh copy rather than edited in place, so a
            // per-user map obtained before this call is left unchanged.
            Map<String, Object> newDictionary = new HashMap<>();
            newDictionary.putAll(userInfo);
            String game_newValue = game.gameType.getGameName();
            Object game_oldValue = userInfo.get("gameType");
            if (game_newValue.equals(game_oldValue) == false) {
                newDictionary.put("gameType", game_newValue);
                isSessionUpdated = true;
            }

            String playerState_newValue = Integer.toString(game.getUserScore(userId));
            Object playerState_oldValue = userInfo.get("playerState");
            if (playerState_newValue.equals(playerState_oldValue) == false) {
                newDictionary.put("playerState", playerState_newValue);
                isSessionUpdated = true;
            }

            String is_game_moderator_newValue = (game.isModeratorId(userId) ? "1" : "0");
            Object is_game_moderator_oldValue = userInfo.get("IS_GAME_MODERATOR");
            if (is_game_moderator_newValue.equals(is_game_moderator_oldValue) == false) {
                newDictionary.put("IS_GAME_MODERATOR", is_game_moderator_newValue);
                isSessionUpdated = true;
            }


            // Stored even when nothing changed, so every user ends up with a new map instance.
            sessionUsersInfo.put(userId, newDictionary);
        }

        return isSessionUpdated;
    }


    /**
     * Adds the user, or replaces the stored model when it is not equal by UserModel.equals. A null
     * model is ignored and reports no change. The key is not checked against the model's own id.
     */
    public boolean addOrUpdateSessionUsers(String userId, UserModel userModel) {
        if (userModel == null) return false;
        boolean isSessionUpdated = false;
        UserModel genericUserModel = sessionUsers.get(userId);
        if (genericUserModel == null) {
            isSessionUpdated = true;
            sessionUsers.put(userId, userModel);
        } else {
            if (genericUserModel.equals(userModel) == false) {
                isSessionUpdated = true;
                sessionUsers.put(userId, userModel);
            }
        }

        return isSessionUpdated;
    }

    /**
     * Null or empty strings return false before parsing. If UserModel.getUserModel yields null,
     * the overload above also returns false.
     */
    public boolean addOrUpdateSessionUsers(String userId, String userString) {
        UserModel userModel = null;
        if (TextUtils.isEmpty(userString)) return false;
        userModel = UserModel.getUserModel(userString);
        return addOrUpdateSessionUsers(userId, userModel);
    }

    /**
     * Returns true only when a model was stored under a non-empty id.
     */
    public boolean removeFromSessionUsers(String userId) {
        boolean isSessionUpdated = false;
        if ((TextUtils.isEmpty(userId) == false)) {
            UserModel genericUserModel = sessionUsers.get(userId);
            if (genericUserModel != null) {
                sessionUsers.remove(userId);
                isSessionUpdated = true;
            }
        }

        return isSessionUpdated;
    }

    /**
     * Parses the JSON string into a map and replaces the user's info as a whole; keys are not
     * merged. Content equal to what is stored reports no change. An empty string is ignored, so
     * this cannot clear a user's info; removeFromSessionUsersInfo does that.
     */
    public boolean addOrUpdateSessionUsersInfo(String userId, String infoString) {
        boolean isSessionUpdated = false;
        Map<String, Object> newUserInfoStringDictionary = null;
        Map<String, Object> existingUserInfoDictionary = null;
        if ((TextUtils.isEmpty(infoString) == false)) {
            newUserInfoStringDictionary = AppUtils.jsonStringToMap(infoString);
            existingUserInfoDictionary = sessionUsersInfo.get(userId);
            if ((existingUserInfoDictionary == null) ||
                    (existingUserInfoDictionary.equals(newUserInfoStringDictionary) == false)) {
                isSessionUpdated = true;
                sessionUsersInfo.put(userId, newUserInfoStringDictionary);
            }
        }

        return isSessionUpdated;
    }

    public boolean removeFromSessionUsersInfo(String userId) {
        boolean isSessionUpdated = false;
        if ((TextUtils.isEmpty(userId) == false)) {
            Map<String, Object> userInfo = sessionUsersInfo.get(userId);
            if (userInfo != null) {
                sessionUsersInfo.remove(userId);
                isSessionUpdated = true;
            }
        }

        return isSessionUpdated;
    }

    /**
     * Starts empty: JoyRide game type, unlocked, not a party room, empty user maps and call state
     * NOT_STARTED. timeStamp and sessionState stay null.
     */
    public SessionStateModel() {
        super();
        this.sessionId = null;
        this.gameType = GameType.JoyRide;
        this.isLocked = false;
        this.isPartyRoom = false;
        this.roomId = null;
        this.roomTitle = null;
        this.roomCategory = null;
        this.sessionUsers = new HashMap<>();
        this.sessionUsersInfo = new HashMap<>();
        this.callUserState = MatchState.NOT_STARTED;
    }

    /**
     * Reads a map of JSON elements whose values are strings, with "YES" meaning true. The
     * sessionId, sessionState, sessionUsers and sessionUsersInfo entries must be present, because
     * each is read with getAsString and no null check.
     */
    public SessionStateModel(Map<String, JsonElement> elementMap, boolean usJson) {
        super();
        this.sessionId = elementMap.get("sessionId").getAsString();
        // Setting previousSessionId equal to sessionId means no id change is recorded until a
        // setter or update changes the id.
        this.previousSessionId = sessionId;

        this.sessionState = elementMap.get("sessionState").getAsString();

        // An absent key, or any value other than "YES", leaves the session unlocked.
        this.isLocked = (elementMap.get("isLocked") != null && elementMap.get("isLocked").getAsString().equals("YES"));
        // When gameType is absent, it is inferred from sessionState: "Game" gives HEADSHOT,
        // anything else gives JoyRide.
        if (elementMap.get("gameType") != null) {
            this.gameType = GameType.getGameTypeFromString(elementMap.get("gameType").getAsString());
        } else {
            if (elementMap.get("sessionState").getAsString().equals("Game")) {
                this.gameType = GameType.HEADSHOT;
            } else {
                this.gameType = GameType.JoyRide;
            }
        }

        // An explicit flag wins; only an absent key falls back to asking the presence client.
        if(elementMap.get("isPartyRoom") != null){
            this.isPartyRoom = elementMap.get("isPartyRoom").getAsString().equals("YES");
        } else{
            //derive isPartyRoom from sessionId itself.
            this.isPartyRoom = AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(this.sessionId);
        }

        this.roomTitle = (elementMap.get("roomTitle") != null) ? elementMap.get("roomTitle").getAsString() : null;
        this.roomId = (elementMap.get("roomId") != null) ? elementMap.get("roomId").getAsString() : null;
        this.roomCategory = elementMap.get("roomCategory") != null ?  elementMap.get("roomCategory").getAsString() : null;

        // MatchState.valueOf throws IllegalArgumentException for a name that is not a constant, so
        // the stored text must be an exact enum name, as convertToDictionary writes it via name().
        this.callUserState = elementMap.get("callUserState") != null ? MatchState.valueOf(elementMap.get("callUserState").getAsString()) : MatchState.NOT_STARTED;

        // An absent key and a JSON null both give a null timestamp.
        this.timeStamp = (elementMap.get("timeStamp") != null) &&
                elementMap.get("timeStamp").isJsonNull() == false ? Long.valueOf(elementMap.get("timeStamp").getAsLong()) : null;

        // parse the userstring into map
        Map<String, String> jsonStrings = null;
        // sessionUsers is a JSON object mapping each user id to a JSON string for that user, so it
        // is decoded twice: first into id-to-string, then each string into a UserModel. If the
        // string is empty the field stays null, because this constructor does not pre-create the
        // maps.
        String usersJsonString = elementMap.get("sessionUsers").getAsString();
        if (TextUtils.isEmpty(usersJsonString) == false) {
            jsonStrings = (Map<String, String>) GsonParser.getSharedInstance().gson.fromJson(usersJsonString,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            this.sessionUsers = new HashMap();
            for (String key : jsonStrings.keySet()) {
                UserModel userModel = UserModel.getUserModel(jsonStrings.get(key));
                if (userModel != null) {
                    this.sessionUsers.put(key, userModel);
                } else {
                    // A user whose string yields no model is left out and reported to the crash
                    // handler, rather than stored as a null entry.
                    CrashHandler.reportException(new RuntimeException(Utils.concatPair("null userModel in SessionUsers for:", key)));
                }
            }
        }

        // Uses the same two-level decoding as sessionUsers, turning each user's string into a
        // key-value dictionary through AppUtils.jsonStringToMap.
        String usersJsonStringInfo = elementMap.get("sessionUsersInfo").getAsString();

        if (usersJsonStringInfo != null) {
            jsonStrings = (Map<String, String>) GsonParser.getSharedInstance().gson.fromJson(usersJsonStringInfo,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            this.sessionUsersInfo = new HashMap();
            for (String userId : jsonStrings.keySet()) {
                Map<String, Object> userInfoDictionary = AppUtils.jsonStringToMap(jsonStrings.get(userId));
                this.sessionUsersInfo.put(userId, userInfoDictionary);
            }
        }


    }

    /**
     * Reads the same layout as the JsonElement constructor, but values arrive as plain objects and
     * strings are cast directly. sessionState is null-checked before the "Game" comparison, so it
     * may be absent when gameType is too.
     */
    public SessionStateModel(Map<String, Object> jsonMap) {
        super();
        this.sessionId = ((String) jsonMap.get("sessionId"));
        this.previousSessionId = sessionId;

        this.sessionState = ((String) jsonMap.get("sessionState"));
        this.isLocked = (jsonMap.get("isLocked") != null) &&
                ((String) jsonMap.get("isLocked")).equals("YES");
        if (jsonMap.get("gameType") != null) {
            this.gameType = GameType.getGameTypeFromString((String) jsonMap.get("gameType"));
        } else {
            if ((jsonMap.get("sessionState") != null) && jsonMap.get("sessionState").equals("Game")) {
                this.gameType = GameType.HEADSHOT;
            } else {
                this.gameType = GameType.JoyRide;
            }
        }

        if(jsonMap.get("isPartyRoom") != null){
            this.isPartyRoom = ((String)jsonMap.get("isPartyRoom")).equals("YES");
        } else{
            //derive isPartyRoom from sessionId itself.
            this.isPartyRoom = AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(this.sessionId);
        }

        this.roomTitle = jsonMap.get("roomTitle") != null ? (String)jsonMap.get("roomTitle") : null;
        this.roomId = jsonMap.get("roomId") != null ? (String)jsonMap.get("roomId") : null;
        this.roomCategory = jsonMap.get("roomCategory") != null ? (String)jsonMap.get("roomCategory") : null;
        this.callUserState = jsonMap.get("callUserState") != null ? MatchState.valueOf((String)jsonMap.get("callUserState")) : MatchState.NOT_STARTED;
        // The number may arrive as a Long or, after generic JSON parsing, as a Double; the Double
        // branch truncates it, so 1.7E12 becomes 1700000000000. An absent timestamp fails the
        // instanceof test and is then caught by the null check in the else branch.
        if (jsonMap.get("timeStamp") instanceof Long) {
            this.timeStamp = jsonMap.get("timeStamp") != null ? (Long) jsonMap.get("timeStamp") : null;
        } else {
            this.timeStamp = jsonMap.get("timeStamp") != null ? ((Long) ((Double) jsonMap.get("timeStamp")).longValue()) : null;
        }
        // parse the userstring into map
        Map<String, String> jsonStrings = null;
        String usersJsonString = (String) jsonMap.get("sessionUsers");
        if (TextUtils.isEmpty(usersJsonString) == false) {
            jsonStrings = (Map<String, String>) GsonParser.getSharedInstance().gson.fromJson(usersJsonString,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            this.sessionUsers = new HashMap();
            // Unlike the JsonElement constructor, whatever getUserModel returns is stored under
            // its key, null included.
            for (String key : jsonStrings.keySet()) {
                UserModel userModel = UserModel.getUserModel(jsonStrings.get(key));
                this.sessionUsers.put(key, userModel);
            }
        }

        String usersJsonStringInfo = (String) jsonMap.get("sessionUsersInfo");
        if (usersJsonStringInfo != null) {
            jsonStrings = (Map<String, String>) GsonParser.getSharedInstance().gson.fromJson(usersJsonStringInfo,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            this.sessionUsersInfo = new HashMap();
            for (String userId : jsonStrings.keySet()) {
                Map<String, Object> userInfoDictionary = AppUtils.jsonStringToMap(jsonStrings.get(userId));
                this.sessionUsersInfo.put(userId, userInfoDictionary);
            }
        }
    }

    /**
     * With getOnlyActive, starts from every id in sessionUsers and drops those flagged inactive in
     * sessionUsersInfo; a user with no info entry counts as active. A null sessionUsers yields an
     * empty list rather than null. Each call returns a new list that callers may modify.
     */
    public List<String> getUserIdsList(boolean getOnlyActive) {
        List<String> users = null;
        if (sessionUsers == null) {
            users = new LinkedList<>();
        } else {
            if (getOnlyActive) {
                users = new LinkedList<>(sessionUsers.keySet());
                for (String userId : sessionUsersInfo.keySet()) {
                    if (isPassiveUser(userId)) {
                        users.remove(userId);
                    }
                }
            } else {

                users = new LinkedList<>(sessionUsers.keySet());
            }
        }

        return users;
    }

    /**
     * Starts from sessionUsers.size() and subtracts one for each sessionUsersInfo entry marked
     * inactive. Example: three users, one of whose info entries has isActive false, gives 3 for
     * all and 2 for active. Unlike getUserIdsList, this needs sessionUsers to be non-null.
     */
    public int getUsersCount(boolean onlyActive) {
        int userCount = sessionUsers.size();
        if (onlyActive) {
            for (String userId : sessionUsersInfo.keySet()) {
                if (isPassiveUser(userId)) {
                    userCount--;
                }
            }

        }
        return userCount;
    }

    /**
     * Returns null when the id is unknown or, with getOnlyActive, when the user is passive.
     * Otherwise UserHelper turns the model into a User.
     */
    public User getSessionUser(String userId, boolean getOnlyActive) {

        UserModel userModel = sessionUsers.get(userId);
        if (userModel == null) {
            return null;
        } else if (getOnlyActive && isPassiveUser(userId)) {
            return null;
        }

        return UserHelper.getInstance().getUserForModel(userModel);
    }

    public int getActiveUsersCount() {
        return getUsersCount(true);
    }

    public int getAllUsersCount() {
        return getUsersCount(false);
    }

    public List<String> getActiveUserIdsList() {
        return getUserIdsList(true);
    }

    public List<String> getAllUserIdsList() {
        return getUserIdsList(false);
    }

    /**
     * Skips the ids "0" and the empty string; every other entry is converted with passivity
     * ignored.
     */
    public List<User> getAllUsersList() {
        List<User> users = new LinkedList<>();
        for (String userId : sessionUsers.keySet()) {
            if (userId.equals("0") == false && userId.equals("") == false) {
                User jrUser = getSessionUser(userId, false);
                users.add(jrUser);
            }
        }
        return users;
    }

    /**
     * Filters the full list by the id each User reports about itself, not by the map key.
     */
    public List<User> getActiveUsersList() {
        List<User> users = new LinkedList<>();
        for (User jrUser : getAllUsersList()) {
            if (isPassiveUser(jrUser.getUser().getUserIdAsString()) == false) {
                users.add(jrUser);
            }
        }
        return users;
    }

    public List<User> getPassiveUsersList() {
        List<User> users = new LinkedList<>();
        for (User jrUser : getAllUsersList()) {
            if (isPassiveUser(jrUser.getUser().getUserIdAsString()) == true) {
                users.add(jrUser);
            }
        }
        return users;
    }

    /**
     * Starts from all ids and removes those whose info marks them active. An id with no info entry
     * is never removed here.
     */
    public List<String> getPassiveUserIdsList() {
        List<String> users = null;
        users = new LinkedList<>(sessionUsers.keySet());
        for (String userId : sessionUsersInfo.keySet()) {
            if (isPassiveUser(userId) == false) {
                users.remove(userId);
            }
        }
        return users;
    }

    /**
     * Keeps each sessionUsers id unless it has an info entry and UserHelper says it is not a
     * friend. Info keys must parse as longs because of Long.valueOf.
     */
    public List<String> getFriendUserIdsList() {
        List<String> users = null;
        users = new LinkedList<>(sessionUsers.keySet());
        for (String userId : sessionUsersInfo.keySet()) {
            if (UserHelper.getInstance().isFriend2(Long.valueOf(userId)) == false) {
                users.remove(userId);
            }
        }
        return users;
    }

    /**
     * All minus active works out to the number of info entries flagged inactive.
     */
    public int getPassiveUsersCount() {
        return getAllUsersCount() - getActiveUsersCount();
    }

    /**
     * Collects each distinct filterId from the info dictionaries, in HashMap iteration order; a
     * user without a filterId adds nothing.
     */
    public List<String> getSessionFilters() {
        List<String> filters = new LinkedList<>();
        for (String userId : sessionUsersInfo.keySet()) {
            Map<String, Object> userInfo = sessionUsersInfo.get(userId);
            if (userInfo != null) {
                String filterId = (String) userInfo.get("filterId");
                if (filterId != null &&
                        !filters.contains(filterId)) {
                    filters.add(filterId);
                }
            }
        }

        return filters;
    }

    /**
     * Null when the user has no info entry or no filterId.
     */
    public String getSessionFilterWithUser(String user) {
        String filterId = null;
        Map<String, Object> userInfo = sessionUsersInfo.get(user);
        if (userInfo != null) {
            filterId = (String) userInfo.get("filterId");
        }
        return filterId;
    }

    /**
     * Makes a deep copy through a Gson round trip: the model is written to JSON and parsed into a
     * new instance, so its maps and models are independent of this one. Info values typed as
     * Object come back from Gson as Doubles when numeric, which is why the live-state readers
     * accept Double. The transient previousSessionId is lost in the round trip and restored by
     * hand.
     */
    public SessionStateModel getCopyOfCurrentState() {
        Gson gson = new Gson();
        Type type = new TypeToken<SessionStateModel>() {
        }.getType();
        SessionStateModel copyModel = (SessionStateModel) gson.fromJson(gson.toJson(this, type), type);
        copyModel.previousSessionId = previousSessionId;
        return copyModel;
    }

    /**
     * Finds the first user whose sessionFbLiveState equals the ordinal of LiveStatus.LiveStarted.
     * The value may be a Double, Long, Integer or numeric String depending on where the dictionary
     * came from, so each kind is turned into a long; any other type counts as zero. Example: a
     * Double 2.0 becomes 2 and matches when LiveStarted's ordinal is 2.
     */
    public User getFBLiveUser() {
        User fbliveUser = null;
        for (String userId : sessionUsersInfo.keySet()) {
            Map<String, Object> userInfoDictionary = sessionUsersInfo.get(userId);
            if (userInfoDictionary != null) {
                long userFbLiveState = 0;
                Object rawState = userInfoDictionary.get("sessionFbLiveState");
                if (rawState instanceof Double) {
                    userFbLiveState = ((Double) rawState).longValue();
                } else if (rawState instanceof Long) {
                    userFbLiveState = (long) rawState;
                } else if (rawState instanceof Integer) {
                    userFbLiveState = ((Integer) rawState).longValue();
                } else if (rawState instanceof String) {
                    userFbLiveState = Long.parseLong((String) rawState);
                }

                // A state of zero, which is also what an absent key gives, never matches.
                if (userFbLiveState > 0) {
                    if (((int) userFbLiveState) == LiveStatus.LiveStarted.ordinal()) {
                        // The loop stops at the first live entry. If that user is passive,
                        // getSessionUser returns null and so does this method.
                        fbliveUser = getSessionUser(userId, true);
                        break;
                    }
                }
            } else {
                Logger.log(4, "SessionStateModel", "[getFBLiveUser] not able to make userInfoDictionary");
            }
        }
        return fbliveUser;
    }

    /**
     * Turns sessionYTLiveState into a long the same way getFBLiveUser does. Entries lacking that
     * key are logged and skipped rather than treated as zero.
     */
    public User getYTLiveUser(){
        User streamer = null;
        for(String userId : sessionUsersInfo.keySet()){
            Map<String, Object>userInfoDictionary = sessionUsersInfo.get(userId);
            if(userInfoDictionary != null && userInfoDictionary.containsKey("sessionYTLiveState")) {
                long streamerState = 0;
                Object rawState = userInfoDictionary.get("sessionYTLiveState");
                if (rawState instanceof Double) {
                    streamerState = ((Double) rawState).longValue();
                } else if (rawState instanceof Long) {
                    streamerState = (long) rawState;
                } else if (rawState instanceof Integer) {
                    streamerState = ((Integer) rawState).longValue();
                } else if (rawState instanceof String) {
                    streamerState = Long.parseLong((String) rawState);
                }

                if (streamerState > 0 && (int) streamerState == LiveStatus.LiveStarted.ordinal()) {
                    streamer = getSessionUser(userId, true);
                    break;
                }
            }
            else{
                Logger.log(4,"SessionStateModel", "[getYTLiveUser] not able to make userInfoDictionary");
            }
        }
        return streamer;
    }

    /**
     * A user is passive only when its info map holds isActive set to false; a missing info entry
     * or key means active. The value is cast to boolean, so it must be a Boolean.
     */
    public boolean isPassiveUser(String userId) {
        boolean passiveUser = false;
        Map<String, Object> userInfo = sessionUsersInfo.get(userId);
        if (userInfo != null) {
            Object isActive = userInfo.get("isActive");
            passiveUser = isActive != null && ((boolean)isActive == false);
        }
        return passiveUser;
    }

    /**
     * Returns the first active user whose playerState string, read as a PlayerState ordinal,
     * equals the requested state. Example: "1" selects PlayerState.values()[1]. Every info entry
     * reached must hold a numeric, in-range playerState: Integer.valueOf throws on null or
     * non-numeric text, and the array index throws when out of range.
     */
    private User getPlayerForState(PlayerState state) {
        User user = null;
        for (String userId : sessionUsersInfo.keySet()) {
            Map<String, Object> userInfo = sessionUsersInfo.get(userId);
            if (userInfo != null) {
                String playerStateStr = (String) userInfo.get("playerState");
                PlayerState userState = PlayerState.values()[Integer.valueOf(playerStateStr)]; //enum ordinals are constant.
                if (state == userState) {
                    user = getSessionUser(userId, true);
                    break;
                }
            }

        }
        return user;
    }

    public User getSessionClueGuesser() {
        return getPlayerForState(PlayerState.PlayerStateGuesser);
    }

    public User getSessionClueGiver() {
        return getPlayerForState(PlayerState.PlayerStateClueGiver);
    }

    /**
     * Needs UserManager to have a current user model. Only membership in sessionUsers is checked,
     * not whether the user is active.
     */
    public boolean hasCurrentUser() {
        UserModel currentUser = UserManager.getInstance().getUserModel();
        return (sessionUsers.get(currentUser.getUserIdAsString()) != null);
    }

    /**
     * Tests only active users; their ids must parse as longs.
     */
    public boolean hasFriendOfCurrentUser() {
        List<String> userIds = getActiveUserIdsList();
        for (String userId : userIds) {
            if (UserHelper.getInstance().isFriend2(Long.valueOf(userId))) {
                return true;
            }
        }

        return false;
    }

    /**
     * The overlay menu is allowed unless GameType.isShow reports the game type as a show.
     */
    public boolean canShowOverlayMenu() {
        return GameType.isShow(gameType) == false;
    }

    public boolean isInGameShow() {
        return gameType.isGameShow();
    }

    public boolean isInGame() {
        return gameType.isInGame();
    }

    /**
     * Applies only inside a game show, where it is true when there is no user map or at most one
     * active user. isAlone is always false in game shows, so the two cover different cases.
     */
    public boolean isAloneForSocialGamePlay() {
        if (isInGameShow() == false) {
            return false;
        }
        return sessionUsers == null || getActiveUsersCount() <= 1;
    }

    // we are in group and in socialgame play , not in actual game play.
    public boolean isInGroupForSocialGamePlay() {
        // Needs more than one active user, so passive members alone do not make a group.
        return isInGameShow() && isInGame() == false && sessionUsers != null && getActiveUsersCount() > 1;
    }

    public boolean isInSessionWithUser(String userId) {
        return getSessionUser(userId, false) != null;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isPartyRoom(){return isPartyRoom;}

    /**
     * Outside game shows, alone means no user map or at most one active user; passive users do not
     * count. Example: two users, one with isActive false, counts as alone.
     */
    public boolean isAlone() {
        if (isInGameShow() == true) {
            return false;
        }
        return (sessionUsers == null || getActiveUsersCount() <= 1);
    }

    public Map<String, UserModel> getSessionUsers() {
        return sessionUsers;
    }

    public Map<String, Map<String, Object>> getSessionUsersInfo() {
        return sessionUsersInfo;
    }

    /**
     * Prefers the ids in sessionUsers; when that map is empty, falls back to the user ids in
     * sessionUsersInfo. sessionUsers must be non-null.
     */
    public List<String> getTeamMemberIds() {
        return (sessionUsers.size() > 0) ? getAllUserIdsList() : new ArrayList<String>(sessionUsersInfo.keySet());
    }

    public String getPreviousSessionId() {
        return previousSessionId;
    }

    /**
     * A direct call means other active users are present and PartyRoomManager reports that the app
     * is not in the global chat group.
     */
    public boolean isInDirectCall() {
        return !isAlone() && !PartyRoomManager.isInGlobalChatGroup();
    }

    //group exists but none in session side
    public boolean isInGroupAndNotInGame() {
        return !isAlone() && !isInGame() && !isInGameShow();
    }

    /**
     * Alone and not in the global chat group; outside game shows this is the opposite case to
     * isInDirectCall.
     */
    public boolean isInSelfieView() {
        return isAlone() && !PartyRoomManager.isInGlobalChatGroup();
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Writes the string map that both parsing constructors read: flags as "YES"/"NO", a null
     * sessionId as "", and users and user info as JSON objects of per-user JSON strings. roomId is
     * always written; title and category are added only for party rooms.
     */
    public Map<String, String> convertToDictionary() {
        Map<String, String> newSessionDictionary = new HashMap<>();
        newSessionDictionary.put("sessionId", getSessionId() == null ? "" : getSessionId());
        newSessionDictionary.put("isLocked", isLocked() ? "YES" : "NO");

        newSessionDictionary.put("isPartyRoom", (this.isPartyRoom == true ? "YES" : "NO"));
        newSessionDictionary.put("roomId", this.roomId);


        newSessionDictionary.put("callUserState", callUserState.name());

        if (isPartyRoom) {
            newSessionDictionary.put("roomId", this.roomId);
            newSessionDictionary.put("roomTitle", this.roomTitle);
            newSessionDictionary.put("roomCategory", this.roomCategory);

            // If this is part of the global chat group , mark it as locked if it has the restricted visibility.
            if(LaunchPadModel.getInstance().getPartyRoomGroups() != null) {
                // Groups are keyed by session id. A restricted party room forces isLocked to "YES"
                // even when the model's own flag is false.
                PartyRoomUserGroup currentGroup = LaunchPadModel.getInstance().getPartyRoomGroups().get(this.sessionId);
                if(currentGroup != null){
                    PartyRoomModel partyRoom = currentGroup.getPartyRoom();
                    if(partyRoom != null && partyRoom.visibility.equals("restricted")){
                        newSessionDictionary.put("isLocked","YES");
                    }
                }
            }
        }


        newSessionDictionary.put("gameType", gameType.getGameName());
        // The sessionState written comes from the current users and game type, not from the stored
        // field, and Alone is checked before Game. Example: a session outside a game show with one
        // active user reports Alone even when its game type is in a game.
        if (isAlone()) {
            newSessionDictionary.put("sessionState", "Alone");
        } else if (isInGame()) {
            newSessionDictionary.put("sessionState", "Game");
        } else {
            newSessionDictionary.put("sessionState", "Group");
        }

        if (sessionUsers != null) {
            Map<String, String> jsonUsers = new HashMap<>();
            for (String userId : sessionUsers.keySet()) {
                // Writes each model's non-PII JSON, so the output carries less than the model held
                // in memory. Every stored model must be non-null.
                jsonUsers.put(userId, sessionUsers.get(userId).getNonPiiJSONString());
            }
            String usersJson = GsonParser.getSharedInstance().gson.toJson(jsonUsers);
            newSessionDictionary.put("sessionUsers", usersJson);
        }

        if (sessionUsersInfo != null) {
            Map<String, String> jsonUsersInfo = new HashMap<>();
            for (String userId : sessionUsersInfo.keySet()) {
                jsonUsersInfo.put(userId, AppUtils.mapToJsonString(sessionUsersInfo.get(userId)));
            }
            String usersJson = GsonParser.getSharedInstance().gson.toJson(jsonUsersInfo);
            newSessionDictionary.put("sessionUsersInfo", usersJson);
        }
        return newSessionDictionary;
    }

    /**
     * Unlike updateSessionId, always overwrites previousSessionId, even with an unchanged id, so
     * setting the same id twice makes the previous and current ids equal.
     */
    public void setSessionId(String sessionId) {
        this.previousSessionId = this.sessionId;
        this.sessionId = sessionId;
    }

    public String getRoomTitle() { return roomTitle; }

    public String getRoomCategory() { return roomCategory; }

    public String getRoomId() { return this.roomId; }

    public String getSessionState() {
        return sessionState;
    }

    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }

    public GameType getGameType() {
        return gameType;
    }

    /**
     * Compares session id, game type, lock and party-room flags, room fields and both user maps.
     * timeStamp, sessionState, callUserState and previousSessionId are ignored, so models that
     * differ only in those are equal. Both maps must be non-null on this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SessionStateModel) {
            SessionStateModel model = (SessionStateModel) o;
            // self check
            if (this == o) {
                return true;
            }

            if (TextUtils.equals(sessionId, model.sessionId) == false) {
                return false;
            }

            if (gameType != model.gameType) {
                return false;
            }

            if(isLocked != model.isLocked){
                return false;
            }

            if(isPartyRoom != model.isPartyRoom){
                return false;
            }

            if(TextUtils.equals(this.roomId,model.roomId) == false){
                return false;
            }

            if(TextUtils.equals(this.roomTitle,model.roomTitle) == false){
                return false;
            }

            if(TextUtils.equals(this.roomCategory, model.roomCategory) == false){
                return false;
            }

            if(sessionUsers.equals(model.sessionUsers) == false){
                return false;
            }

            if(sessionUsersInfo.equals(model.sessionUsersInfo) == false){
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public MatchState getCallUserState() {
        return callUserState;
    }

    /**
     * Sets the value unconditionally and reports nothing, unlike the boolean update methods.
     */
    public void updateCallUserState(MatchState callUserState) {
        this.callUserState = callUserState;
    }
}

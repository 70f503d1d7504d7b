/*
 * Keeps one shared, in-memory set of the user's party rooms keyed by room id, fills it from diff
 * data and derives filtered lists and trust checks from it. mergeDiffData rebuilds roomsById from
 * a diff plus transientRooms. applyCompositeDiff adds rooms to the existing map and to
 * transientRooms, posts LiveRoomsChanged and queues SaveCompositeDiffTask to write the map back to
 * the cache. Construction starts RoomRefreshTask on the main thread, and it calls
 * refreshActiveRooms every 30 seconds to detect changes in which rooms are live.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

import app.adjust.request.Notification.LiveRoomsChanged;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.valnorix.FriendManager;
import app.quest.UserManager;
import app.util.Utils;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.diff.PartyRoomDiffDataModel;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PartyRoomManager {
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built manager.
   */
  public static volatile PartyRoomManager instance = null;
  /**
   * Bound to the main looper; RoomRefreshTask reposts itself through this handler.
   */
  public Handler handler;
  /**
   * Last snapshot of live rooms; refreshActiveRooms replaces the whole list rather than editing
   * it.
   */
  public List<UserPartyRoomModel> activeRooms;
  /**
   * Read only by shouldDisplayRooms, for users who are not trusted but are in the global chat
   * group.
   */
  public boolean passiveAllowed = true;
  /**
   * When true and forceAdd is false, mergeDiffData discards transientRooms; applyCompositeDiff
   * sets it back to false.
   */
  public boolean pendingFetch = false;

  /**
   * Rooms added by applyCompositeDiff and put back into roomsById on each mergeDiffData, so they
   * survive the rebuild of the map.
   */
  public List<UserPartyRoomModel> transientRooms = new LinkedList<>();
  /**
   * A later put for the same room id replaces the earlier entry.
   */
  public Map<String, UserPartyRoomModel> roomsById;
  public List<Long> userIds;

  /**
   * Returns the field's own list, so callers share it; when the field is null, each call returns a
   * new empty list.
   */
  public static List<Long> getTrustedUserIds() {
    if (getInstance().userIds != null) {
      return getInstance().userIds;
    }

    return new LinkedList<>();
  }

  public static PartyRoomManager getInstance() {
    if (null == instance) {
      synchronized (PartyRoomManager.class) {
        if (null == instance) {
          instance = new PartyRoomManager();
        }
      }
    }

    return instance;
  }

  public PartyRoomManager() {
    this.roomsById = new HashMap<>();
    this.handler = new Handler(Looper.getMainLooper());
    this.activeRooms = new ArrayList<>();

    // The first refresh runs one second after construction, and from then on each run schedules
    // the next one 30 seconds later.
    Runnable roomRefreshTask = new RoomRefreshTask(this);

    handler.postDelayed(roomRefreshTask, 1000);
  }

  public static boolean isCurrentUserTrusted() {
    return isTrustedUser(UserManager.getInstance().getUserModel());
  }

  public static boolean isInGlobalChatGroup() {
    // Short-circuits in order, so each null check guards the chained calls after it, and any
    // missing piece gives false.
    return null != AppManager.getInstance().getDeepLinkHelper()
        && null != Utils.currentSessionState()
        && null != AppManager.getInstance().getPresenceClient()
        && null != AppManager.getInstance().getDeepLinkHelper().getSessionId2()
        && AppManager.getInstance().getPresenceClient().isSessionPartOfGlobalChatGroup(AppManager.getInstance().getDeepLinkHelper().getSessionId2());
  }

  public static boolean isTrustedForPartyRooms() {
    if (isCurrentUserTrusted()) {
      return true;
    }
    // Example: with 5 friends and a threshold of 5, the user counts as trusted; with 4 friends,
    // not.
    int count = FriendManager.getInstance().getValnoRixData().getFriendsCount();
    int trustedFriendCount = AppParamModel.getInstance().getTrustedUserFriendCount();
    return count >= trustedFriendCount;
  }

  /**
   * Drops rooms that have no party room, are not eligible, or are suggested but not live. A room
   * can land in roomsToRemove twice, which does no harm because removeAll drops every match.
   */
  public List<UserPartyRoomModel> getEligibleRooms() {
    List<UserPartyRoomModel> rooms = new LinkedList<>(roomsById.values());
    PartyRoomModel partyRoom;
    // Removals are collected and applied after the loop, because removing from rooms while
    // iterating it would throw ConcurrentModificationException.
    List<UserPartyRoomModel> roomsToRemove = new ArrayList<>();

    for (UserPartyRoomModel userRoom : rooms) {
      partyRoom = userRoom.getPartyRoomModel();

      if (null == partyRoom) {
        roomsToRemove.add(userRoom);
        continue;
      }

      if (!partyRoom.isEligibleForCurrentUser()) {
        roomsToRemove.add(userRoom);
      }

      if (userRoom.isRoomSuggested() && !partyRoom.isCurrentlyActive()) {
        roomsToRemove.add(userRoom);
      }
    }

    rooms = new ArrayList<>(rooms);
    rooms.removeAll(roomsToRemove);

    return rooms;
  }

  /**
   * Rooms that are eligible for the current user, suggested and not currently active, sorted.
   */
  public List<UserPartyRoomModel> getSortedVisibleRooms() {
    List<UserPartyRoomModel> userRooms = new ArrayList<>(roomsById.values());
    PartyRoomModel partyRoom;
    List<UserPartyRoomModel> roomsToRemove = new ArrayList<>();

    for (UserPartyRoomModel userRoom : userRooms) {
      partyRoom = userRoom.getPartyRoom();

      if (null == partyRoom) {
        roomsToRemove.add(userRoom);
        continue;
      }

      if (!partyRoom.isEligibleForCurrentUser()) {
        roomsToRemove.add(userRoom);
      }

      // Only suggested rooms that are not live skip the line below; every other room is marked for
      // removal, including eligible ones.
      if (userRoom.isRoomSuggested() && !partyRoom.isCurrentlyActive()) {
        continue;
      }

      roomsToRemove.add(userRoom);
    }

    List<UserPartyRoomModel> rooms = new ArrayList<>(userRooms);
    rooms.removeAll(roomsToRemove);

    // Uses the natural ordering of UserPartyRoomModel, so that type must implement Comparable.
    Collections.sort(rooms);

    return rooms;
  }

  /**
   * Returns the party room models, not the user wrappers, for every eligible room, sorted by
   * PartyRoomModel's natural ordering.
   */
  public List<PartyRoomModel> getEligiblePartyRooms() {
    List<UserPartyRoomModel> userRooms = new LinkedList<>(roomsById.values());
    List<PartyRoomModel> rooms = new ArrayList<>();
    PartyRoomModel partyRoom;

    for (UserPartyRoomModel userRoom : userRooms) {
      partyRoom = userRoom.getPartyRoomModel();

      if (null != partyRoom && partyRoom.isEligibleForCurrentUser()) {
        rooms.add(partyRoom);
      }
    }

    rooms.removeAll(Collections.singleton(null));

    Collections.sort(rooms);

    return rooms;
  }

  /**
   * Returns false only when the user is not trusted, is in the global chat group and
   * passiveAllowed is false.
   */
  public boolean shouldDisplayRooms() {
    boolean should = false;

    if (isTrustedForPartyRooms()) {
      should = true;
    } else if (isInGlobalChatGroup()) {
      should = passiveAllowed;
    } else {
      should = true;
    }

    return should;
  }

  public void refreshActiveRooms() {
    // Does nothing until the app has started, so the first refresh cycles can pass without work.
    if (!AppUtils.isAppStarted()) {
      return;
    }

    boolean changed = false;

    List<UserPartyRoomModel> roomList = new ArrayList<>(roomsById.values());
    List<UserPartyRoomModel> liveRooms = new ArrayList<>();
    PartyRoomModel partyRoom;

    for (UserPartyRoomModel userRoom : roomList) {
      partyRoom = userRoom.getPartyRoom();

      if (null != partyRoom && partyRoom.isCurrentlyActive()) {
        liveRooms.add(userRoom);
      }
    }

    // Ignores order. Example: active [A,B] and live [B,A] are the same size and containsAll holds,
    // so no event fires; live [A,C] counts as changed. The comparison relies on
    // UserPartyRoomModel.equals.
    if (activeRooms.size() != liveRooms.size()) {
      changed = true;
    } else {
      changed = !activeRooms.containsAll(liveRooms);
    }

    if (changed) {
      activeRooms = liveRooms;
      org.greenrobot.eventbus.EventBus.getDefault().post(new LiveRoomsChanged());
    }
  }

  /**
   * Returns null for an unknown room id.
   */
  public UserPartyRoomModel getRoomById(String roomId) {
    return roomsById.get(roomId);
  }

  public void applyCompositeDiff(PartyRoomDiffDataModel diffData) {
    Map<String, PartyRoomModel> partyRoomMap = new HashMap<>();

    PartyRoomModel room;
    Map<String, Object> data;

    for (PartyRoomModel partyRoom : diffData.getPartyRooms()) {

      // For locked rooms that need a minimum number of users, publishes the subscriber count to
      // the global channel; this step assumes a presence client exists.
      if (partyRoom.minUsersNeeded > 0 && partyRoom.isRoomLocked) {
        data = Utils.newHashMapTwo("event", "partyRoomUpdateSubscribers");
        data.put("roomId", partyRoom.roomId);
        data.put("subscribersCount", partyRoom.subscribersCount);

        AppManager.getInstance().getPresenceClient().publishToGlobalChannel(data);
      }

      partyRoomMap.put(partyRoom.roomId, partyRoom);
    }

    // A user room whose id has no party room in this diff gets a null party room, and the filters
    // above then leave it out.
    for (UserPartyRoomModel userPartyRoom : diffData.getUserPartyRooms()) {
      room = partyRoomMap.get(userPartyRoom.getRoomId());

      userPartyRoom.setPartyRoom(room);
      // Adds to and overwrites entries in the existing map instead of replacing it, unlike
      // mergeDiffData.
      roomsById.put(userPartyRoom.getRoomId(), userPartyRoom);

      transientRooms.add(userPartyRoom);
    }

    Utils.newBuilderString("addToTransientSubscribedRoomsFromArray ended with ").append(roomsById.toString()).toString();

    // Listeners are told of the change before the cache write, which runs later on the background
    // pool with high priority.
    org.greenrobot.eventbus.EventBus.getDefault().post(new LiveRoomsChanged());

    ThreadManager.getInstance().backgroundPool.execute(new SaveCompositeDiffTask(this, Priority.HIGH));

    pendingFetch = false;
  }

  public static boolean isUserPassive(String sessionId) {
    if (PartyRoomManager.isInGlobalChatGroup()) {
      // Returns false whenever the user is not in the global chat group.
      return AppManager.getInstance().getDeepLinkHelper().getSessionState().isPassiveUser(sessionId);
    }

    return false;
  }

  public void mergeDiffData(PartyRoomDiffDataModel diffData, boolean forceAdd) {
    Map<String, PartyRoomModel> partyRoomMap = new HashMap<>();
    PartyRoomModel room;

    for (PartyRoomModel partyRoom : diffData.getPartyRooms()) {
      partyRoomMap.put(partyRoom.roomId, partyRoom);
    }

    // Suggested rooms are put after the regular ones, so for a shared id the suggested model wins.
    for (PartyRoomModel suggestedPartyRoom : diffData.getSuggestedPartyRooms()) {
      partyRoomMap.put(suggestedPartyRoom.roomId, suggestedPartyRoom);
    }

    List<UserPartyRoomModel> userPartyRooms = new ArrayList<>(diffData.getUserPartyRooms());

    // 1. Set party rooms from map
    for (UserPartyRoomModel userPartyRoom : userPartyRooms) {
      room = partyRoomMap.get(userPartyRoom.getRoomId());
      userPartyRoom.setPartyRoom(room);
    }

    // 2. Create rooms from diff
    roomsById = new HashMap<>();

    for (UserPartyRoomModel userPartyRoom : userPartyRooms) {
      roomsById.put(userPartyRoom.getRoomId(), userPartyRoom);
    }

    if (pendingFetch && !forceAdd) {
      transientRooms = new LinkedList<>();
    }

    // Transient rooms are put last, so they override diff entries with the same id.
    for (UserPartyRoomModel userPartyRoom : transientRooms) {
      roomsById.put(userPartyRoom.getRoomId(), userPartyRoom);
    }

    Utils.newBuilderString("addToRoomsFromDiffData ended with ").append(roomsById.toString()).toString();

    // 3. Create global chat group
    if (AppManager.getInstance().getPresenceClient() != null && DiffService.getInstance().isGroupsAndRoomsDiffSucceded) {
      AppManager.getInstance().getPresenceClient().createGlobalChatGroup();
    }
  }

  /**
   * Returns true only when the room exists, has a party room, and the session was not yet listed;
   * it adds the session to that room's own list.
   */
  public boolean addSessionToRoom(String sessionId, String roomId) {
    PartyRoomModel room;
    UserPartyRoomModel userRoom = roomsById.get(roomId);

    if (null != userRoom) {
      room = userRoom.getPartyRoom();

      if (null != room && !room.getSessionList().contains(sessionId)) {
        room.getSessionList().add(sessionId);

        return true;
      }
    }

    return false;
  }

  public static boolean isTrustedUser(UserModel userModel) {
    // A null user is never trusted.
    if (userModel == null) {
      return false;
    }

    List<Long> trustedUserIds = PartyRoomManager.getTrustedUserIds();

    return trustedUserIds != null && trustedUserIds.contains(userModel.getUserId());
  }

  public static boolean hasTrustedUser(SessionStateModel sessionStateModel) {
    boolean hasTrustedUser = false;

    List<String> userIds = sessionStateModel.getAllUserIdsList();
    List<Long> trustedUserIds = PartyRoomManager.getTrustedUserIds();

    // Each id is parsed as a long, so a non-numeric id throws NumberFormatException; the loop
    // stops at the first trusted id.
    for (String userId : userIds) {
      if (trustedUserIds.contains(Long.parseLong(userId))) {
        hasTrustedUser = true;

        break;
      }
    }

    return hasTrustedUser;
  }

  public static IResponseListener<PartyRoomDiffDataModel> createDiffListener(ICompletionHandler completionHandler) {
    return new DiffResponseListener(completionHandler);
  }
}

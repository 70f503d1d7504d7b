/*
 * Pairs a Filter with its lock state, new flag and rooms-to-unlock count, and converts lists of
 * these to and from a JSON array through Gson. Deserialising looks each filter up by id in the
 * FilterManager singleton and hands the stored state to the constructor, which sets the field
 * directly, so setState's download step does not run then. Serialising writes the filter id, state
 * name, flag and count back under the same keys. Calling setState with Unlocked queues the
 * filter's asset for download when the matching app-start flag in AppParamModel is on.
 */
package com.draviria.joyride.models.filters;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.models.AppParamModel;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.filter.store.FilterManager;

public class UserFilter {

  public Filter filter;

  public UserFilterState state;

  public boolean isNew;

  /**
   * Number of rooms the user has to play in order to unlock this filter
   */
  public int roomCountToUnlock;

  public UserFilter(Filter filter, UserFilterState state) {
    this.filter = filter;
    this.state = state;
  }

  public Filter getFilter() {
    return filter;
  }

  public int getRoomCountToUnlock() {
    return roomCountToUnlock;
  }

  public UserFilterState getState() {
    return state;
  }

  public boolean isNew() {
    return isNew;
  }

  public void setNew(boolean aNew) {
    isNew = aNew;
  }

  public void setRoomCountToUnlock(int roomCountToUnlock) {
    this.roomCountToUnlock = roomCountToUnlock;
  }

  /**
   * Only a change to Unlocked with a non-null filter can queue a download. Non-gift filters follow
   * the filter download flag and gift filters follow the gift flag, so each call makes at most one
   * enqueueDownload call. Setting Unlocked again calls it again.
   */
  public void setState(UserFilterState state) {
    this.state = state;
    if (state == UserFilterState.Unlocked && filter != null) {
      if (AppParamModel.getInstance().isFilterDownloadEnabledOnAppStart()
          && !filter.isGiftType()) {
        JoyrideUtils.getOrCreateGameInfo(GameType.JoyRide, AppEnvironment.instance.envType)
            .enqueueDownload(filter.getAssetId(), filter.getFilterId());
      }

      if (AppParamModel.getInstance().isGiftFilterDownloadEnabledOnAppStart()
          && filter.isGiftType()) {
        JoyrideUtils.getOrCreateGameInfo(GameType.JoyRide, AppEnvironment.instance.envType)
            .enqueueDownload(filter.getAssetId(), filter.getFilterId());
      }
    }
  }

  public enum UserFilterState {Locked, Unlockable, Unlocked}

  public static class UserFilterAdapter
      implements JsonSerializer<List<UserFilter>>, JsonDeserializer<List<UserFilter>> {

    /**
     * All four keys must be present, since a missing key makes get return null and the accessor
     * fail. A state string other than Locked, Unlockable or Unlocked makes valueOf throw
     * IllegalArgumentException.
     */
    private UserFilter getFilter(JsonObject element) {
      Filter filter =
          FilterManager.getInstance().getFilterById(element.get("filter").getAsString());

      String userFilterStateStr = element.get("state").getAsString();
      UserFilterState state = UserFilterState.valueOf(userFilterStateStr);

      boolean isNew = element.get("isNew").getAsBoolean();
      int roomCountToUnlock = element.get("roomCountToUnlock").getAsInt();

      UserFilter userFilter = new UserFilter(filter, state);
      userFilter.setNew(isNew);
      userFilter.setRoomCountToUnlock(roomCountToUnlock);

      return userFilter;
    }

    /**
     * Writes the keys that getFilter reads, storing the filter by id and the state by enum name so
     * the two round-trip. Both filter and state must be non-null.
     */
    private JsonElement getJsonOb(UserFilter userFilter) {
      final JsonObject params = new JsonObject();
      params.addProperty("filter", userFilter.filter.getFilterId());
      params.addProperty("state", userFilter.state.name());
      params.addProperty("isNew", userFilter.isNew);
      params.addProperty("roomCountToUnlock", userFilter.roomCountToUnlock);

      return params;
    }

    @Override public List<UserFilter> deserialize(final JsonElement json,
        final Type typeOfT,
        final JsonDeserializationContext context) throws JsonParseException {

      // Anything that is not a JSON array, including null and JsonNull, yields null rather than an
      // empty list.
      if (json == null || json instanceof JsonNull
          || !(json instanceof JsonArray)) {
        return null;
      }

      final List<UserFilter> userFilters = new LinkedList<>();
      // Each array element must be an object, or getAsJsonObject throws.
      for (JsonElement element : json.getAsJsonArray()) {
        userFilters.add(getFilter(element.getAsJsonObject()));
      }
      return userFilters;
    }

    @Override public JsonElement serialize(final List<UserFilter> src,
        final Type typeOfSrc,
        final JsonSerializationContext context) {

      // Null or empty input serialises to null, so an empty list reads back as null, not as an
      // empty list.
      if (src == null || src.size() <= 0) return null;

      final JsonArray array = new JsonArray();
      for (final UserFilter userFilter : src) {
        array.add(getJsonOb(userFilter));
      }
      return array;
    }
  }
}

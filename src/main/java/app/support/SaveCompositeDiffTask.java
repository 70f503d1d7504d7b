/*
 * Writes the manager's current rooms back into the cached composite diff. It loads and parses the
 * cached JSON, replaces the party-room, suggested-room and user-room lists with lists built from
 * roomsById, and saves the result under the same key, so every other field keeps its parsed value.
 */
package app.support;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.diff.DiffDataCacheHandler;
import com.draviria.joyride.models.diff.PartyRoomAndGameShowDiffDataModel;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;

import java.util.ArrayList;
import java.util.List;

public class SaveCompositeDiffTask extends PriorityTask {
  public final PartyRoomManager roomManager;

  public SaveCompositeDiffTask(PartyRoomManager roomManager, Priority priority) {
    super(priority);

    this.roomManager = roomManager;
  }

  @Override
  public void run() {
    String compositeDiff = DiffDataCacheHandler.getInstance().getCachedData("compositePartyRoomsDiffGameShowsDiff");
    PartyRoomAndGameShowDiffDataModel compositeDiffModel = GsonParser.getSharedInstance().gson.fromJson(compositeDiff, PartyRoomAndGameShowDiffDataModel.class);

    // When no cached model parses, nothing is written; the task only updates a cache entry that
    // already exists.
    if (null != compositeDiffModel) {

      List<UserPartyRoomModel> userRooms = new ArrayList<>(roomManager.roomsById.values());
      List<PartyRoomModel> partyRooms = new ArrayList<>();
      List<PartyRoomModel> suggestedPartyRooms = new ArrayList<>();

      for (UserPartyRoomModel room : userRooms) {
        PartyRoomModel partyRoom = room.getPartyRoom();

        // Each room's party room goes into exactly one of the two lists, chosen by its suggested
        // flag.
        if (room.isRoomSuggested()) {
          suggestedPartyRooms.add(partyRoom);
        } else {
          partyRooms.add(partyRoom);
        }
      }

      // New ArrayList copies are set, so the saved model does not share these working lists.
      compositeDiffModel.setSuggestedPartyRooms(new ArrayList<PartyRoomModel>(suggestedPartyRooms));
      compositeDiffModel.setPartyRooms(new ArrayList<PartyRoomModel>(partyRooms));
      compositeDiffModel.setUserPartyRooms(new ArrayList<>(roomManager.roomsById.values()));

      DiffDataCacheHandler.getInstance().saveCacheFromServerData(compositeDiffModel, "compositePartyRoomsDiffGameShowsDiff");
    }
  }
}

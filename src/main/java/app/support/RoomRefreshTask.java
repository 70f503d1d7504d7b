/*
 * Refreshes the manager's live rooms, then reposts itself on the manager's handler 30 seconds
 * later.
 */
package app.support;

public class RoomRefreshTask implements Runnable {
  public final PartyRoomManager manager;

  public RoomRefreshTask(PartyRoomManager manager) {
    this.manager = manager;
  }

  @Override public void run() {
    manager.refreshActiveRooms();
    manager.handler.postDelayed(this, 30000L);
  }
}

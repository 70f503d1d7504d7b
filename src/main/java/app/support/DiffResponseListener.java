/*
 * Handles the party-room diff response: on success it merges the diff into PartyRoomManager and
 * may create the global chat group, and in every case the completion handler runs afterwards.
 */
package app.support;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.models.diff.PartyRoomDiffDataModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

public final class DiffResponseListener implements IResponseListener<PartyRoomDiffDataModel> {
  public final ICompletionHandler handler;

  public DiffResponseListener(ICompletionHandler handler) {
    this.handler = handler;
  }

  @Override
  public void failure(Throwable failure, String message) {
    // The failure details are not passed on; the handler only learns that the request finished.
    if (null != handler) {
      handler.onComplete();
    }
  }

  @Override
  public void success(PartyRoomDiffDataModel response) {
    // A null response skips the merge but still reaches the handler below.
    if (null != response) {
      PartyRoomManager.getInstance().applyCompositeDiff(response);

      // Creates the group only when a presence client exists and DiffService reports the diff
      // succeeded.
      if (AppManager.getInstance().getPresenceClient() != null && DiffService.getInstance().isDiffSucceeded()) {
        AppManager.getInstance().getPresenceClient().createGlobalChatGroup();
      }
    }

    if (null != handler) {
      handler.onComplete();
    }
  }
}

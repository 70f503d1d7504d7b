/*
 * Applies a change to the current user's local key count and reports it. The method gathers
 * tracking fields: the source always, and host, show, question and team details when a game show
 * is current. It then updates the user model, hands the fields to the listener and posts a
 * remote-keys-updated notification on the default EventBus.
 */
package app.alerts;

import com.draviria.joyride.helper.IKeyChangeListener;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.adjust.request.Notification;
import app.game.base.GameManager;
import app.gameshow.host.GameShowSession;
import app.quest.UserManager;
import app.support.GameShowManager;
import app.util.Utils;

public class LocalKeyChangeTracker {

    public void reportLocalKeyChange(int changeAmount, String source, IKeyChangeListener listener) {
        Map<String, String> biInfo = Utils.newHashMapTwo("source", source);
        GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();
        if (gameShowInfo != null) {
            biInfo.put("host_id", "" + gameShowInfo.getHostUserId());
            biInfo.put("show_id", "" + gameShowInfo.getGameShowId());
            // When a show is current, the current game is assumed to be a GameShowSession; any
            // other game type makes this cast throw ClassCastException.
            GameShowSession session = (GameShowSession) GameManager.getInstance().currentGame;
            if (session != null) {
                biInfo.put("question_id", "" + session.questionNumber);
                biInfo.put("team_id", session.getCurrentUserIdString());
            }
        }
        if (gameShowInfo != null) {
            biInfo.put("show_name", gameShowInfo.getGameType().getGameName());
            biInfo.put("is_test_show", "" + gameShowInfo.getShowTypeForBI());
        }
        // The count changes before the listener runs and the notification is posted, so anything
        // they trigger that reads the user model sees the new count.
        UserManager.getInstance().getUserModel().updateLocalKeyCount(changeAmount);
        listener.onLocalKeyChangeDone(biInfo);
        EventBus.getDefault().post(new Notification.RemoteKeysUpdated());
    }
}

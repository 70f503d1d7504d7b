/*
 * Reports the publisher's frame rate when run on a worker. It builds a map with the session id, a
 * fixed type and status, the fps, the participant count, the current user's filter id and the
 * partner's user id. The map is posted to EventBus as a stats action. If no OpenTok session exists
 * when the task runs, nothing is posted.
 */
package app.stream.stats;

import app.alerts.UserHelper;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.opentok.OpenTokManager;
import app.quest.UserManager;
import app.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class FpsReportTask extends PriorityTask {
    /**
     * The rate captured when the task was created, so later changes in the renderer do not affect
     * it.
     */
    public final int fps;

    public FpsReportTask(FrameRateRenderer frameRateRenderer, Priority priority, int fps) {
        super(priority);
        this.fps = fps;
    }

    @Override
    public void run() {
        // Checked again at run time, because the session may close between scheduling and running.
        if (OpenTokManager.getInstance().getOpenTokSession().mSession != null) {
            HashMap<String, String> eventParams = new HashMap<>();

            eventParams.put(
                    "sessionId", OpenTokManager.getInstance().getOpenTokSession().mSession.getSessionId());

            // The same session id is sent under both keys.
            eventParams.put(
                    "galtavikSessionId", OpenTokManager.getInstance().getOpenTokSession().mSession.getSessionId());
            eventParams.put("type", "publisher");
            eventParams.put("status", "connected");
            eventParams.put("fps", "" + fps);
            // Adds one to the subscriber count, so 2 subscribers are reported as "3".
            eventParams.put(
                    "participantCount", String.valueOf(OpenTokManager.getInstance().getOpenTokSession().subscribers.size() + 1));


            String filterId = UserHelper.getInstance().getCurrentUser() == null
                    ? null : UserHelper.getInstance().getCurrentUser().getFilterId();
            // A missing user or filter id is sent as an empty string, never null.
            eventParams.put("filterId", filterId == null ? "" : filterId);

            eventParams.put("partnerUserId", UserManager.getInstance().getUserModel() == null
                    ? "" : UserManager.getInstance().getUserModel().getUserIdAsString());

            // Posted to the default EventBus under a fixed action name.
            Utils.postHashAction("NOTIFICATION_VIDEO_STATS_FPS", eventParams, org.greenrobot.eventbus.EventBus.getDefault());
        }
    }
}

/*
 * Prepares a video chat connection. It installs a new messaging client on AppManager, gathers
 * session and user details into a map, and can announce the pending connection over EventBus.
 */
package app.stream.bi;

import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.User;

import java.util.Map;

import app.adjust.request.OverloadedNotification;
import app.alerts.UserHelper;
import app.support.Logger;
import app.util.Utils;
import org.greenrobot.eventbus.EventBus;

public class VideoChannelClient {
    public static VideoChannelClient instance;

    public void connectChannel(SessionStateModel sessionStateModel, Map extraParams, boolean sendMessageToSelf) {
        log("connectChannel::" + sessionStateModel.getRoomId());

        AppManager.getInstance().setMessagingClient(new OpenTokMessagingClient());
        Map dataMap = Utils.newHashMapTwo("sessionId", sessionStateModel.getRoomId());

        User user = UserHelper.getInstance().getCurrentUser();
        // With no current user, the userData and userInfo keys are simply absent.
        if (user != null) {
            String userData = user.getNoPiiUserModelText();
            String userInfo = user.getUserInfoText(false);
            dataMap.put("userData", userData);
            dataMap.put("userInfo", userInfo);
        }
        // putAll runs after the user texts, so extra entries keyed userData, userInfo or sessionId
        // replace the earlier values.
        if (extraParams != null) {
            dataMap.putAll(extraParams);
        }

        // The map leaves this method only inside the notification, and when this flag is false
        // nothing is posted.
        if (sendMessageToSelf) {
            OverloadedNotification notification = new OverloadedNotification("NOTIFICATION_SELF_VIDEO_CHAT_WILL_CONNECT",
                    dataMap, sessionStateModel);
            EventBus.getDefault().post(notification);
        }
    }

    public final void log(String text) {
        Logger.log(Log.INFO, "Shows::R5PVideoClient", text);
    }
}

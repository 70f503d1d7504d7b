/*
 * Sends and receives mute and unmute commands between game show participants over an OpenTok
 * messaging client. The constructor registers this object as the client's listener, so incoming
 * messages reach handleMessage. That method mutes or unmutes the local video client when the ids
 * match and asks the delegate to update that user's UI. The listener asks not to receive its own
 * messages.
 */
package app.gameshow.host;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.components.IOpenTokMessagingListener;
import com.draviria.joyride.game.gameshow.common.helpers.GameShowGameDelegate;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.Map;

import app.callback.ResultCallback;
import app.support.AppUtils;
import app.opentok.OpenTokMessagingClient;
import app.util.Utils;

public class GameShowMessagingListener implements IOpenTokMessagingListener {
    public OpenTokMessagingClient helper = new OpenTokMessagingClient();
    public GameShowGameDelegate delegate;
    
    public GameShowMessagingListener() {
        helper.messagingListener = this;
    }

    public void sendCommandToParticipant(String command, long userId, Map<String, String> extra) {
        
        // userId is sent as a string. The entries in extra are added last, so they overwrite
        // COMMAND or userId if they use those keys.
        Map map = Utils.newHashMapTwo("COMMAND", command);
        map.put("userId", "" + userId);
                
        if (extra != null)
            map.putAll(extra);
        
        // The callback only logs the outcome; a failed send is not retried.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(boolean success, Throwable error) {
                String st = success ? "SUCCESS" : "FAILED";
                StringBuilder builder = Utils.newBuilderString("Command ");
                Utils.appendFour(builder, command, " sent with ", st, " to participant ");
                builder.append(userId);
                AppUtils.logInfo(builder.toString());
            }
        };
        helper.sendMessageToOtherParticipant(map, callback, null);
    }

    @Override
    public boolean shouldListenToSelfMessages() {
        return false;
    }

    @Override
    public void handleMessage(Map map, Session session, Connection connection) {
        
        if (map == null) 
            return;
        
        Object commandObj = map.get("COMMAND");
        Object userIdObj = map.get("userId");
        
        // Messages without either key are dropped. A userId that is not a decimal long makes
        // parseLong throw NumberFormatException.
        if (commandObj == null || userIdObj == null)
            return;
        
        String command = commandObj.toString();
        Long userId = Long.parseLong(userIdObj.toString());
        
        if (command.equals("GAME_SHOW_MUTE_USER") || command.equals("GAME_SHOW_UNMUTE_USER")) {

            long myId = AppUtils.getCurrentMillis();
            boolean shouldShowTimer = false;
            // The timer flag is true only for the exact string "1"; a missing key or any other
            // value leaves it false.
            if (map.get("GAME_SHOW_SHOW_TIMER") != null) {
                shouldShowTimer = "1".equals(map.get("GAME_SHOW_SHOW_TIMER"));
            }

            if ("GAME_SHOW_MUTE_USER".equals(command)) {
                if (myId == userId)
                    AppManager.getInstance().getVideoClient().setMuted(true);
                
                // The delegate is optional. When it is set, it is told about every muted user, not
                // only the local one.
                if (this.delegate != null) {
                    this.delegate.updateUIForSpecialUser(userId, true, shouldShowTimer);   
                }
                
            } else if ("GAME_SHOW_UNMUTE_USER".equals(command)) {
                if(myId == userId)
                    AppManager.getInstance().getVideoClient().setMuted(false);

                if (this.delegate != null) {
                    this.delegate.updateUIForSpecialUser(userId, false, shouldShowTimer);    
                }
                
            }
        }
    }
    
    @Override
    public void handleErrorForMessage(String errorMessage, Throwable errorType) {  }
}

/*
 * Sends host commands and winner requests to the game-show REST API through Retrofit calls queued
 * on RequestManager, and reports results to the owning GameShowMessageClient. fetchWinners logs a
 * BI event and asks for the session's winners, passing the user id when a user is known. It copies
 * the reply and hands it to the view model's handleWinnersUpdate. sendHostMessage copies the
 * command into a string map and adds the session, environment, show id and an elapsed-time stamp.
 * It logs that map as a BI event, posts it and feeds a Map reply back through
 * owner.handleQueuedMessage on the main handler.
 */
package app.gameshow.host;

import android.util.ArrayMap;

import app.analytics2.BiEventManager;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.game.base.GameManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.network.request.RunOn;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.GameShowManager;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.GameShowApi;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class HostMessenger {

    /**
     * Receives the results of both requests: winners go to its view model, and command replies go
     * to handleQueuedMessage.
     */
    public GameShowMessageClient owner;

    public HostMessenger(GameShowMessageClient gameShowMessageClient) {
        this.owner = gameShowMessageClient;
    }

    public void fetchWinners(GameShowSession gameSession) {

        Map eventParams = new HashMap();
        eventParams.put("gameShowId", "" + gameSession.gameShowInfo.getGameShowId());
        BiEventManager.getDefaultInstance().logEventWithParams("client_message", eventParams);

        String sessionId = gameSession.gameShowInfo.getSessionId();
        IResponseListener<Map> responseListener = new IResponseListener<Map>() {

            @Override
            @RunOn(mode = RunOn.ThreadMode.MAIN)
            public void success(Map response) {
                Utils.newBuilderString("received winners from server - ").append(response.toString()).toString();

                Map winners = new HashMap<String, Object>();
                // A fresh HashMap is handed on, so changes made by handleWinnersUpdate do not
                // alter the response map itself.
                winners.putAll(response);

                owner.getViewModel().handleWinnersUpdate(winners,false);
            }

            @Override
            @RunOn(mode = RunOn.ThreadMode.MAIN)
            public void failure(Throwable t, String result) {
                String message = "failed to fetch winners" + t + "-" + result;
            }
        };

        UserModel activeUser = UserManager.getInstance().getUserModel();

        Map<String,String> requestParams = new ArrayMap<>();
        // Without a logged-in user, the request goes out with no query params.
        if (activeUser != null) {
            requestParams.put("userId",activeUser.getUserIdAsString());
        }

        GameShowApi gameShowApi = AppManager.getInstance().getCallbackHolder().retrofit.create(GameShowApi.class);
        Call<Map> mapCall = gameShowApi.getWinners(sessionId, requestParams);

        RequestWrapper<Map> request = new RequestWrapper<>(mapCall, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
        RequestManager.getInstance().enqueue(request);
    }

    public void sendHostMessage(Map message, final GameShowSession gameSession) {
        GameShowSession session = null;

        final HashMap<String, String> paramsMap = new HashMap<>();
        // Working on a copy leaves the caller's map unchanged; USER_ID is then set from the
        // current user, replacing any value in the message.
        paramsMap.putAll(message);
        paramsMap.put("USER_ID","" + AppUtils.getCurrentUserId());

        // When null is passed, the current game is cast to GameShowSession, so callers must only
        // pass null while a game show is the current game.
        if (gameSession == null) {
            session = (GameShowSession) GameManager.getInstance().currentGame;
        } else {
            session = gameSession;
        }
        GameShowInfo info = session.gameShowInfo;
        if (info == null){
            info = GameShowManager.getInstance().findShowBySession(AppManager.getInstance().getDeepLinkHelper().getSessionId2());
        }
        // Without show info from the session or the deep-link lookup, nothing is logged or sent.
        if (info == null) {
            return;
        }

        paramsMap.put("sessionId", info.getSessionId());
        paramsMap.put("SOURCE_GAME", session.gameType.getGameName());
        paramsMap.put("event","GAME_SHOW_MESSAGE");
        paramsMap.put("environment_key", AppEnvironment.instance.envType.getName());
        paramsMap.put("base_url", AppEnvironment.instance.envType.getBaseUrl());

        paramsMap.put("gameShowId","" + info.getGameShowId());

        // Stamped with the elapsed-time clock's milliseconds at send time.
        paramsMap.put("timeStamp","" + ElapsedTimeClock.getInstance().getElapsedMillis());

        String logMessage = "sending command - " + paramsMap.get("COMMAND");

        // Logged before the request is queued, so the event is recorded even when sending later
        // fails.
        BiEventManager.getDefaultInstance().logEventWithParams("host_message", paramsMap);

        IResponseListener<Object> responseListener = new IResponseListener<Object>() {

            @Override
            @RunOn(mode = RunOn.ThreadMode.MAIN)
            public void failure(Throwable t, String result) {
                String failureMessage = "host msg sending failed" + t + "-" + result;
            }

            @Override
            @RunOn(mode = RunOn.ThreadMode.MAIN)
            public void success(Object response) {
                Utils.newBuilderString("received command - ").append(response.toString()).toString();
                final Map messages = new HashMap();
                // A non-Map reply leaves messages empty, and the empty map is still passed to
                // handleQueuedMessage.
                if (response instanceof Map) {
                    messages.putAll((Map)response);
                }
                // Posting to the main handler queues the handling as a separate main-thread task;
                // null session and connection mark a reply that came from the REST call.
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.handleQueuedMessage(messages,(Session) null,(Connection) null);
                    }
                });
            }
        };

        GameShowApi gameShowApi = AppManager.getInstance().getCallbackHolder().retrofit.create(GameShowApi.class);
        Call<Map> mapCall = gameShowApi.hostMessageReceived(paramsMap);
        RequestWrapper requestWrapper = new RequestWrapper(mapCall, null, responseListener, RequestWrapper.RequestType.APP_REQUEST);
        RequestManager.getInstance().enqueue(requestWrapper);
    }

}

/*
 * Routes game show events, given as a raw map with an "event" entry, to the app's game show,
 * launch pad, chat and mute state. handleEvent parses show data from the JSON string "gameInfoTag"
 * with the shared Gson instance and merges, adds or removes shows through GameShowManager and
 * LaunchPadModel. Reserved counts leave as EventBus notifications, chat text goes to the chat
 * messaging client, and reaching a mute threshold queues a muteSelf request answered by
 * MuteResponseListener. It returns true for a recognised case and false for a missing or unknown
 * event or a show end without an id.
 */
package app.pubnub;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.UsersApi;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adjust.request.ParamsNotification;
import app.alerts.UserHelper;
import app.gameshow.host.GameShowGameViewModel;
import app.launchpad.LaunchPadModel;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.stream.bi.OpenTokMessagingClient;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.support.UserPropertiesRepository;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;

/**
 * Event handler for Game Show related events
 */
public class GameShowEventHandler {

    public boolean handleEvent(Map msg) {
        String event = (String)msg.get("event");
        if (null == event) {
            return false;
        }
        switch (event) {
            case "gameShowEnd":

                // The id may arrive under "gameShowId" or, failing that, "gameId"; if both are
                // empty the event is rejected.
                String gameShowId = (String) msg.get("gameShowId");
                if (TextUtils.isEmpty(gameShowId)) {
                    gameShowId = (String) msg.get("gameId");
                }
                if (TextUtils.isEmpty(gameShowId)) {
                    return false;
                }

                String gameInfoTag = (String) msg.get("gameInfoTag");
                boolean changed = false;

                // With a show list attached, the list is merged and always counted as a change;
                // without one the single show is removed by id, which must parse as a long, and
                // changed reflects whether a show was removed.
                if (!TextUtils.isEmpty(gameInfoTag)) {
                    GsonParser sharedInstance = GsonParser.getSharedInstance();
                    Type listType = new TypeToken<List<GameShowInfo>>() {
                    }.getType();
                    List<GameShowInfo> gameShowInfoList = sharedInstance.gson.fromJson(gameInfoTag, listType);
                    GameShowManager.getInstance().mergeShowsFromMessage(gameShowInfoList, gameShowId);
                    changed = true;
                } else if (null != gameShowId) {
                    changed = GameShowManager.getInstance().removeShow(Long.parseLong(gameShowId));
                }

                // The global chat group is rebuilt only when the set of shows changed.
                if (changed) {
                    AppManager.getInstance().getPresenceClient().createGlobalChatGroup();
                }
                List<GameShowInfo> gameShows = GameShowManager.getInstance().gameShows;

                // When no shows remain and the app parameter asks for it, a game show diff is
                // fetched, but only if the last diff run succeeded.
                if ((gameShows == null || gameShows.isEmpty()) && AppParamModel.getInstance().shouldRefreshLPWhenEmptyAfterShowEnd()) {
                    if (DiffService.getInstance().getStatus() == DiffService.DiffServiceStatus.DiffSucceeded) {
                        DiffService.getInstance().getGameShowsDiff();
                    }
                }
                break;
            case "NEWBIE_GAME_SHOW_CREATED":
            case "GAME_SHOW_CREATED":
            case "GAME_SHOW_UPDATED":
            case "GAME_SHOW_DELETED":
                gameInfoTag = (String) msg.get("gameInfoTag");
                try {
                    // Any exception from parsing or the lookups below is caught, leaving state
                    // untouched while the event is still reported as handled.
                    GameShowInfo gameShowInfo = GsonParser.getSharedInstance().gson.fromJson(gameInfoTag, GameShowInfo.class);
                    Long gameShowOwnerID = gameShowInfo.getInfluencerDetail() != null ? gameShowInfo.getInfluencerDetail().getUserId() : -1L;
                    // apply if the show is discarded, hosted by a friend or contact, or geo eligible
                    if (gameShowInfo.isShowDiscarded() || UserHelper.getInstance().isFriendOrContact(gameShowOwnerID) || gameShowInfo.isEligibleGeoInGameShow()) {
                        LaunchPadModel.getInstance().addGameShow(gameShowInfo);
                        GameShowUserGroup gameShowUserGroup = LaunchPadModel.getInstance().getCurrentGameShow();
                        // If the incoming show is the one currently displayed, its group gets the
                        // new info and observers are told before the general update.
                        if (gameShowUserGroup != null && gameShowUserGroup.getGameShowInfo().getGameShowId() == gameShowInfo.getGameShowId()) {
                            gameShowUserGroup.setGameShowInfo(gameShowInfo);
                            LaunchPadModel.getInstance().notifyGameShowChanged(gameShowInfo);
                        }
                        LaunchPadModel.getInstance().updateGameShow(gameShowInfo);
                    }
                } catch (Exception e) {
                }
                break;

            case "GAME_SHOWS_COUNT":
                // Each map key that ShowCountKeys recognises carries a count read through
                // toString, so 42 and "42" both give 42L; other keys, such as "event", are
                // skipped.
                if (AppParamModel.getInstance().isShowCountFromLightstreamer()) {
                    for (Object objKey : msg.keySet()) {
                        String key = (String) objKey;
                        if (ShowCountKeys.isShowCountKey(key)) {
                            long value = Long.valueOf(msg.get(objKey).toString());
                            LaunchPadModel.getInstance().onLightstreamerEvent(value, key);
                        }
                    }
                }
                break;

            case "GAME_SHOW_MESSAGE":
                // Reserved count updates become a notification whose gameId and
                // reserved-users-count are parsed from numeric strings into longs.
                if (msg.containsKey("COMMAND") && "GAME_SHOW_RESERVED_COUNT_UPDATED".equalsIgnoreCase((String) msg.get("COMMAND"))) {
                    Map<String, Object> payload = new ArrayMap<>();
                    payload.put("gameId", Long.parseLong((String) msg.get("gameShowId")));
                    payload.put("reserved-users-count", Long.parseLong((String) msg.get("reserved-users-count")));
                    ParamsNotification paramsNotification = new ParamsNotification("NOTIFICATION_RESERVED_USER_COUNT_UPDATED", payload);
                    EventBus.getDefault().post(paramsNotification);
                } else {
                    // Other messages go to an existing chat client; if none exists, presence is
                    // ready and a GameShowGameViewModel is on screen, an OpenTok client is created
                    // and chat started before the message is passed on. Otherwise the message is
                    // dropped.
                    if (AppManager.getInstance().getChatMessagingClient() != null) {
                        AppManager.getInstance().getChatMessagingClient().recievedMessage(msg);
                    } else if (GameShowManager.getInstance().isPresenceReady()) {
                        if (AppUtils.getCurrentVideoView() instanceof GameShowGameViewModel) {
                            GameShowGameViewModel gameShowGameViewModel = (GameShowGameViewModel) AppUtils.getCurrentVideoView();
                            AppManager.getInstance().setMessagingClient(new OpenTokMessagingClient());
                            long timeStamp = AppUtils.getServerTimeMillis();
                            if (msg.containsKey("timeStamp")) {
                                // A "timeStamp" of "1000" starts the chat at 999; without it the
                                // server clock is used.
                                timeStamp = Long.parseLong((String) msg.get("timeStamp")) - 1;
                            }
                            gameShowGameViewModel.initChat(timeStamp);
                            AppManager.getInstance().getChatMessagingClient().recievedMessage(msg);
                        }
                    }
                }
                break;

            case "broadcaster_muted_user":
                String broadcasterUserId = (String) msg.get("broadcaster_user_id");
                String mutedBroadcasters = PreferenceStore.getString("muted_by_broadcasters", null);
                // the stored value is a comma separated list of broadcaster ids
                if (TextUtils.isEmpty(mutedBroadcasters) || !Arrays.asList(mutedBroadcasters.split(",")).contains(broadcasterUserId)) {
                    if (!TextUtils.isEmpty(mutedBroadcasters))
                        broadcasterUserId = String.format("%s%s%s", mutedBroadcasters, ",", broadcasterUserId);
                    PreferenceStore.putStringWithExpiry("muted_by_broadcasters", broadcasterUserId, -1L);
                    UserPropertiesRepository.companion.updateUserProperty("muted_by_broadcasters", broadcasterUserId);
                }
                UserModel user = UserManager.getInstance().getUserModel();
                // Every mute event, new or repeated, rechecks the threshold; once it is reached
                // the current user's own mute is requested through an error-free queued request.
                if (user != null && UserManager.getInstance().hasReachedMuteThreshold()) {

                    Map<String, String> fields = new HashMap<>();
                    fields.put("userId", user.getUserIdAsString());
                    fields.put("muteState", "true");
                    // The listener sets the local mute state when the request succeeds and does
                    // nothing on failure.
                    MuteResponseListener IResponseListener = new MuteResponseListener(this);
                    UserManager userManager = UserManager.getInstance();
                    UserModel userModel = userManager.getUserModel();
                    if (userModel != null) {
                        String selfUserId = userModel.getUserIdAsString();
                        Call<Void> call = AppManager.getInstance().getCallbackHolder().serviceFactory.create(UsersApi.class).muteSelf(selfUserId, fields);
                        RequestWrapper requestWrapper = new RequestWrapper(call, null, IResponseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                        RequestManager.getInstance().enqueue(requestWrapper);
                    }
                }
                break;

            default:
                return false;
        }
    return true;
    }
}

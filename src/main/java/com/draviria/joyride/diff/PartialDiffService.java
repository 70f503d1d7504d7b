/*
 * Builds and sends a server request for one named slice of diff data, then hands every successful
 * result to DiffService. An instance holds a key and a target class, and it is its own response
 * listener, so network results come back to it. getDiffData either delivers parsed cached JSON
 * first and defers a refresh, or goes straight to the network. fireServerCallAndGetPartialDiffData
 * assembles a query map from user, device, preference and analytics state, getAPICall picks the
 * endpoint and Retrofit interface by key, and RequestManager queues the call. Cached and network
 * results both end in onDiffSuccess, with a flag that tells them apart.
 */
package com.draviria.joyride.diff;

import android.text.TextUtils;
import android.util.Log;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.GroupsAndShowsDiffApi;
import com.draviria.joyride.remote.UserDiffApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.Utils;
import app.analytics2.BiEventManager;
import app.auth.AuthenticationManagerImpl;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.device.ServerUrls;
import localization.LocaleManager;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.DeviceInfo;
import app.support.GameShowManager;
import app.support.Logger;
import app.support.PreferenceStore;
import app.quest.UserManager;

import retrofit2.Call;

public class PartialDiffService<T> implements IResponseListener<T> {

    public static final String TAG = "PartialDiffService";
    public static final String GROUPS_DIFF_KEY = "partyRoomsDiff";

    /**
     * Selects the parameters and the endpoint, and names the cache entry and the local version
     * read for the request.
     */
    public String mKey;
    /**
     * Gson target type for cached JSON; it is also passed along to each server call.
     */
    public Class<T> mClazz;

    public PartialDiffService(String key, Class<T> clazz) {
        mKey = key;
        mClazz = clazz;
    }

    /**
     * setDiffParams seeds key-specific flags first, because the friend-id step below reads the
     * "gameShowsDiff" flag it writes.
     */
    public static <T> void fireServerCallAndGetPartialDiffData(String key, IResponseListener listener,
                                                               Class<T> clazz) {
        UserModel user = UserManager.getInstance().getUserModel();
        HashMap<String, String> params = new HashMap<>();
        setDiffParams(key, params);


        // Only the "gameShowsDiff" key sets this flag. With a limit of 50, ten friend ids are sent
        // joined as "a,b,…", while 50 or more send forceFetchFriendIds instead. An empty list
        // sends neither.
        if ("true".equals(params.get("gameShowsDiff"))) {

            List<String> friendIds = ValnoRixData.getFriendIdsForDiff();
            if (friendIds.size() > 0) {
                if (friendIds.size() < AppParamModel.getInstance().getMaxFriendIdsInDiffRequest()) {
                    params.put("friendIds", TextUtils.join(",", friendIds));
                } else {
                    params.put("forceFetchFriendIds", "true");
                }
            }
        }

        boolean showNewbieRoomsOnly = PreferenceStore.getBoolean("SHOW_NEWBIE_ROOMS", false);
        int gameshowUserStatus = JoyrideUtils.getGameshowUserStatus();

        // A logged-out device is identified by its device id and is forced to newbie rooms and
        // show status 1, which overrides the stored preference and the computed status.
        if (AuthenticationManagerImpl.isUserLoggedIn()) {
            params.put("userId", user.getUserIdAsString());
            // The phone number is attached only to the user diff, and only when it is non-empty.
            if (!TextUtils.isEmpty(user.getPhone()) && key.equals("userDiff")) {
                params.put("phone", user.getPhone());
            }
        } else {
            params.put("kiwiDeviceId", DeviceInfo.getDeviceIdString());
            showNewbieRoomsOnly = true;
            gameshowUserStatus = 1;
        }

        // Show and device fields go only to the two user- and show-facing keys. lastShowId is sent
        // only when it is positive, and showTypes only when the status is above zero.
        if ("userDiff".equals(key) || "gameShowsDiff".equals(key)) {
            params.put("showNewbieShow", showNewbieRoomsOnly ? "true" : "false");
            long lastShowId = GameShowManager.getLastShowId();
            if (lastShowId > 0) {
                params.put("lastShowId", "" + lastShowId);
            }

            if (gameshowUserStatus > 0) {
                params.put("showTypes", "" + gameshowUserStatus);
            }
            params.put("id1", DeviceInfo.getAndroidId(JoyrideApplication.instance));
            params.put("id2", "");

            params.putAll(BiEventManager.getDefaultInstance().getCommonParamsMap());

            // Tells the server to skip user details when the local user already has them.
            if (user != null && user.getUserDetail() != null) {
                params.put("userDetail", "false");
            }
        }
        // These fields are added for every key.
        params.put("appVersion", "4.1.6");
        params.put("platform", "Android");
        params.put("partialDiff", "true");
        params.put("locale", LocaleManager.instance.getCurrentLanguage());
        params.put("geo", AppManager.getInstance().getContextHelper().getLanguageGroup());

        // get deeplinkChallengerShowSessionId
        String deeplinkChallengerShowSessionId = PreferenceStore.getString("deeplinkChallengerShowSessionId", "");
        if (!deeplinkChallengerShowSessionId.isEmpty()) {
            params.put("showIds", deeplinkChallengerShowSessionId);
        }

        // lastUpdatedTime is omitted when the stored version is 0 or below. getDiffData resets it
        // to 0 on a cache miss, so that request goes out without it.
        long localVersionForKey = DiffService.getInstance().getLocalVersionForKey(key);
        if (localVersionForKey > 0) {
            params.put("lastUpdatedTime", "" + localVersionForKey);
        }

        // putAll runs after everything else, so any analytics key with the same name overwrites a
        // value set above.
        params.putAll(BiEventManager.getDefaultInstance().getCommonParamsMap());

        Logger.log(Log.INFO, TAG, "diff service called for " + key);
        DiffService.sendGenericClickBI("diff_fired", key);

        Call apiCall = PartialDiffService.getAPICall(key, params);

        RequestWrapper requestWrapper = new RequestWrapper(apiCall, null, listener, RequestWrapper.RequestType.APP_REQUEST);
        RequestManager.getInstance().enqueue(requestWrapper);
    }

    /**
     * "userDiff" appends "/userData/<user id>" to diffUrl. The two game-show keys use authDiffUrl
     * when logged in, and diffUrl otherwise, plus "/compositeDiff". Any other key returns null.
     */
    public static Call getAPICall(String key, Map params) {
        ServerUrls serverUrls = ServerUrls.instance;
        String url = serverUrls.diffUrl;
        UserDiffApi userDiffApi = null;
        GroupsAndShowsDiffApi groupsAndShowsDiffApi = null;
        Call apiCall = null;
        switch (key) {
            case "userDiff":
                url = Utils.concatTwo(url, "/userData/").append(getUserId()).toString();
                userDiffApi = AppManager.getInstance().getCallbackHolder().retrofit.create(UserDiffApi.class);
                apiCall = userDiffApi.fetchDiff(url, params);
                break;

            case "gameShowsDiff":
            case "compositePartyRoomsDiffGameShowsDiff":
                if (AuthenticationManagerImpl.isUserLoggedIn()) {
                    url = serverUrls.authDiffUrl;
                }
                url = Utils.concatPair(url, "/compositeDiff");
                groupsAndShowsDiffApi = AppManager.getInstance().getCallbackHolder().retrofit.create(GroupsAndShowsDiffApi.class);
                apiCall = groupsAndShowsDiffApi.fetchDiff(url, params);
                break;

        }
        return apiCall;
    }

    /**
     * Falls back to "-1" when there is no user model or its id string is empty.
     */
    public static String getUserId() {

        UserModel user = UserManager.getInstance().getUserModel();
        if (user != null && !TextUtils.isEmpty(user.getUserIdAsString())) {
            return user.getUserIdAsString();
        }
        return "-1";
    }

    /**
     * "userDiff" adds language and the security flags. "gameShowsDiff" also sets
     * gameShowsDiff=true and partyRoomsDiff=false. Any other key becomes its own flag; for
     * example, "partyRoomsDiff" gives partyRoomsDiff=true.
     */
    public static void setDiffParams(String key, HashMap<String, String> params) {
        if (key.equals("userDiff")) {
            params.put("appLanguage", AppManager.getInstance().getContextHelper().getLanguageGroup());
            params.put("rootScore", String.valueOf(JoyrideApplication.securityFlags));
        } else if (key.equals("gameShowsDiff")) {
            params.put("gameShowsDiff", "true");
            params.put("partyRoomsDiff", "false");
            params.put("appLanguage", AppManager.getInstance().getContextHelper().getLanguageGroup());
            params.put("rootScore", String.valueOf(JoyrideApplication.securityFlags));
        } else {
            params.put(key, "true");
        }
    }

    /**
     * Game-show keys always bypass the cache and fetch at once. Other keys read the cache on a
     * high-priority foreground pool task, so the disk read and parse stay off the caller's thread.
     */
    public void getDiffData() {
        if (!"compositePartyRoomsDiffGameShowsDiff".equals(mKey) && !"gameShowsDiff".equals(mKey)) {
            ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.HIGH) {
                @Override
                public void run() {
                    // deliver cached data first, then refresh it from the server
                    String data = DiffDataCacheHandler.getInstance().getCachedData(mKey);
                    // Parsing happens before the null check. A missing cache entry is handled only
                    // by the else branch, which never uses t.
                    T t = GsonParser.getSharedInstance().gson.fromJson(data, mClazz);
                    if (data != null) {
                        onDiffSuccess(t, true);
                        // Cached data is delivered immediately with isFromCache set to true. The
                        // server refresh is handed to the event log under mKey instead of being
                        // fired here.
                        AppManager.getInstance().getEventLog().deferRequest(mKey, new Runnable() {
                            @Override
                            public void run() {
                                fireServerCallAndGetPartialDiffData(mKey, PartialDiffService.this, mClazz);
                            }
                        });
                    } else {
                        // set last updated time to 0
                        DiffService.getInstance().updateLocalVersionForKey(mKey, 0);
                        // Without cached data the request fires at once, and because of the reset
                        // above it carries no lastUpdatedTime.
                        fireServerCallAndGetPartialDiffData(mKey, PartialDiffService.this, mClazz);
                    }
                }
            });
        } else {
            fireServerCallAndGetPartialDiffData(mKey, PartialDiffService.this, mClazz);
        }
    }

    @Override
    public void failure(Throwable error, String message) {
        // Failures are only reported to analytics with the key and message. Nothing reaches
        // DiffService, so no data is delivered for this key.
        BiEventManager.getDefaultInstance().logPartialDiffSuccess(mKey, message);
    }

    @Override
    public void success(T response) {
        onDiffSuccess(response, false);
    }

    /**
     * Single sink for cached and network results. DiffService gets the key, the cache flag and a
     * null last argument.
     */
    public void onDiffSuccess(T response, boolean isFromCache) {
        Logger.log(Log.INFO, TAG, Utils.newBuilderString("diff service recieved for ").append(mKey).toString());
        DiffService.getInstance().onPartialDiffSuccess(response, mKey, isFromCache, null);
    }
}

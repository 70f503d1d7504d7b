/*
 * Builds analytics payloads for the key-reward task screen and for engagement game results, then
 * hands each one to the default EventBus. Each method fills a string map with fixed keys. Three of
 * them also add the stored user's key count from UserService, and the action-button click adds the
 * account age from UserHelper. Click payloads go through Utils.postHashAction, while the
 * screen-shown payload is posted directly as an EventRequest. The engagement update reads the task
 * id that TaskDataHandler.isTaskAvailable stores in PreferenceStore, with "-1" passed as the
 * fallback.
 */
package app.task.events;

import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.task.models.TaskModel;
import com.draviria.joyride.task.models.UserTaskDetailsMetaData;
import com.draviria.joyride.task.models.UserTaskDetailsStatus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.support.PreferenceStore;
import app.quest.UserService;
import app.alerts.UserHelper;
import app.util.Utils;
import app.analytics2.BiEventManager;
import app.adjust.request.EventRequest;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class TaskBiEventsHandler {
    public final String tag = "TaskBIEventsHandler";

    /**
     * Reports a click on the key-rewards entry. The trigger source goes in as the first click
     * detail and the current key count, as text, as the fourth. UserService must return a user,
     * since the result is checked for null before getKeyCount is read.
     */
    public final void sendGenericClickEventOnTriggerOfTaskFragment(String viewName, String triggerSource) {
        Intrinsics.checkParameterIsNotNull(viewName, "viewName");
        Intrinsics.checkParameterIsNotNull(triggerSource, "triggerSource");
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", viewName, "buttonName", "key_rewards");
        newHashMapFour.put("clickDetailsOne", triggerSource);
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        Intrinsics.checkExpressionValueIsNotNull(retrieveUser, "UserService.getInstance().retrieveUser()");
        newHashMapFour.put("clickDetailsFour", String.valueOf(retrieveUser.getKeyCount()));
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnTriggerOfTaskFragment(): biInfo - ");
        sb.append(newHashMapFour);
        String logMessage = sb.toString();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, EventBus.getDefault());
    }

    /**
     * Reports the key-reward view being shown. The optional task list is reduced to a map from
     * task type name to resource count, and a null list gives an empty map. Because the map is
     * keyed by type name, two tasks of the same type keep only the later count. LinkedHashMap
     * keeps each type at the position where it was first inserted.
     */
    public final void sendPopupShownEventOnTaskFragmentShown(String stateOfScreen, String triggerSource, List<TaskModel> list) {
        Intrinsics.checkParameterIsNotNull(stateOfScreen, "stateOfScreen");
        Intrinsics.checkParameterIsNotNull(triggerSource, "triggerSource");
        Map linkedHashMap = new LinkedHashMap();
        if (list != null) {
            for (TaskModel taskModel : list) {
                linkedHashMap.put(taskModel.getType().name(), taskModel.getResourceCount());
            }
        }
        Map<String, String> newHashMapFour = Utils.newHashMapFour("popupType", "key_reward_view", "popupName", stateOfScreen);
        newHashMapFour.put("extraInfo", triggerSource);
        // Sent as the map's toString form, for example {ADD_MONEY=50, PROFILE_PHOTO=10}.
        newHashMapFour.put("extra_info_3", linkedHashMap.toString());
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        Intrinsics.checkExpressionValueIsNotNull(retrieveUser, "UserService.getInstance().retrieveUser()");
        newHashMapFour.put("extra_info_4", String.valueOf(retrieveUser.getKeyCount()));
        StringBuilder sb = new StringBuilder();
        sb.append("sendPopupShownEventOnTaskFragmentShown(): biInfo - ");
        sb.append(newHashMapFour);
        String logMessage = sb.toString();
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", newHashMapFour));
        // Only the exact, case-sensitive state "Started" also records the key_wall_visited user
        // action, and it does so after the popup event is posted.
        if (stateOfScreen.equals("Started")) {
            BiEventManager.getDefaultInstance().trackUserAction("key_wall_visited");
        }
    }

    /**
     * Reports a press on a task's action button. The fixed fields go in first and extraData is
     * merged last with putAll, so a caller key that matches a built key, such as
     * "clickDetailsOne", replaces the built value.
     */
    public final void sendGenericClickEventOnClickOfTaskActionButton(String type, String description, String buttonCTA, int detailValue, Map<String, String> extraData) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(buttonCTA, "buttonCTA");
        Intrinsics.checkParameterIsNotNull(extraData, "extraData");
        HashMap newHashMapFour = Utils.newHashMapFour("viewName", "key_reward_view", "buttonName", type);
        newHashMapFour.put("clickDetailsOne", description);
        newHashMapFour.put("clickDetailsTwo", buttonCTA);
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        Intrinsics.checkExpressionValueIsNotNull(retrieveUser, "UserService.getInstance().retrieveUser()");
        newHashMapFour.put("clickDetailsFour", String.valueOf(retrieveUser.getKeyCount()));
        // detailValue and the account age are both written as decimal text, so 3 becomes "3".
        newHashMapFour.put("clickDetailsFive", String.valueOf(detailValue));
        UserHelper userHelper = UserHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
        newHashMapFour.put("clickDetailsTen", String.valueOf(userHelper.getAccountAgeDays()));
        newHashMapFour.putAll(extraData);
        StringBuilder sb = new StringBuilder();
        sb.append("sendGenericClickEventOnClickOfTaskActionButton(): biInfo - ");
        sb.append(newHashMapFour);
        String logMessage = sb.toString();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", newHashMapFour, EventBus.getDefault());
    }

    /**
     * Reports how one engagement game result was judged. Every value is sent as text: the boolean
     * as "1" or "0", and a null battle id or rejection reason as "default". The task_id key is
     * added only for PLAYED and WON.
     */
    public final void sendBiEventForEngagementTaskUpdate(UserTaskDetailsMetaData userTaskDetailsMetaData, boolean isValid, int totalValidEntries, String rejectionReason) {
        Intrinsics.checkParameterIsNotNull(userTaskDetailsMetaData, "userTaskDetailsMetaData");
        HashMap hashMap = new HashMap();
        hashMap.put("is_valid", isValid ? "1" : "0");
        hashMap.put("total_valid_entries_for_dsi", String.valueOf(totalValidEntries));
        // Only WON gives "1"; PLAYED and every other status give "0".
        hashMap.put("user_won", userTaskDetailsMetaData.getStatus() != UserTaskDetailsStatus.WON ? "0" : "1");
        String battleId = userTaskDetailsMetaData.getBattleId();
        hashMap.put("battle_id", battleId == null ? "default" : battleId);
        hashMap.put("user_final_score", String.valueOf(userTaskDetailsMetaData.getUserFinalScore()));
        hashMap.put("time_spent", String.valueOf(userTaskDetailsMetaData.getTimeSpentInSec()));
        hashMap.put("game_genre", userTaskDetailsMetaData.getGameType());
        hashMap.put("venue", userTaskDetailsMetaData.getGameVenue());
        hashMap.put("type", userTaskDetailsMetaData.getStatus().getStatusText());
        hashMap.put("rejection_reason", rejectionReason != null ? rejectionReason : "default");
        hashMap.put("game_start_time", String.valueOf(userTaskDetailsMetaData.getGameStartTime()));
        // The id comes from the preference key for the matching engagement task type, which is
        // written when a task of that type passes the availability check.
        if (userTaskDetailsMetaData.getStatus() == UserTaskDetailsStatus.PLAYED) {
            String taskId = PreferenceStore.getString("TASK_ID_FOR_CURRENT_DSI_ENGAGEMENT_TASK_PLAY", "-1");
            Intrinsics.checkExpressionValueIsNotNull(taskId, "UserDefaultsUtil.getStri\u2026GAGEMENT_TASK_PLAY, \"-1\")");
            hashMap.put("task_id", taskId);
        } else if (userTaskDetailsMetaData.getStatus() == UserTaskDetailsStatus.WON) {
            String taskId = PreferenceStore.getString("TASK_ID_FOR_CURRENT_DSI_ENGAGEMENT_TASK_WIN", "-1");
            Intrinsics.checkExpressionValueIsNotNull(taskId, "UserDefaultsUtil.getStri\u2026NGAGEMENT_TASK_WIN, \"-1\")");
            hashMap.put("task_id", taskId);
        }
        String logMessage = "sendBiEventForEngagementTaskUpdate(): biInfo - " + hashMap;
        Utils.postHashAction("NOTIFICATION_ENGAGEMENT_TASK_UPDATE", hashMap, EventBus.getDefault());
    }
}

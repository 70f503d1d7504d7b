/*
 * Supplies the key-wall task list and records engagement game results. fetchGeoBasedTasks requests
 * tasks for the stored user and language group, and publishTasks hands the result to a
 * TaskFilterJob on the background pool. That job calls back into isTaskAvailable and
 * applyTaskCompletionCount, and the sorted list is then posted to tasksLiveData. Separately, the
 * constructor subscribes the instance to the default EventBus so onEvent receives GamePlayEnded
 * notifications, counts qualifying plays or wins through UserTaskDetailsManager and forwards the
 * verdict to the analytics controller. isTaskAvailable also stores the current engagement task ids
 * in PreferenceStore, and the engagement update event later reads them back.
 */
package app.task.events;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.task.data.TaskApi;
import com.draviria.joyride.task.models.TaskModel;
import com.draviria.joyride.task.models.TaskParams;
import com.draviria.joyride.task.models.TaskType;
import com.draviria.joyride.task.models.UserTaskDetailsMetaData;
import com.draviria.joyride.task.models.UserTaskDetailsStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.Logger;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.quest.UserService;
import app.alerts.UserHelper;
import app.util.Utils;
import app.adjust.request.Notification;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.network.request.RetrofitProvider;
import app.language.LanguageGroupResolver;
import app.cache.manager.ContactManager;
import app.cache.manager.UserTaskDetailsManager;
import app.monetization.products.ProductManager;
import k.a.a.abtest.AbTestHelper;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public final class TaskDataHandler {
    public final String tag = "TaskDataHandler";
    /**
     * publishTasks' callback sets this with postValue, so observers receive the filtered,
     * priority-sorted list on the main thread.
     */
    public MutableLiveData<List<TaskModel>> tasksLiveData = new MutableLiveData<>();

    /**
     * Delivered on a background thread, as greenrobot's BACKGROUND mode arranges. Payloads other
     * than UserTaskDetailsMetaData are ignored. A result is saved when the user has not concluded,
     * or has concluded after more than the configured minimum number of seconds. A saved PLAYED or
     * WON result increments the stored count and is valid; any other saved status gets a status
     * rejection reason and a count of 0.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onEvent(Notification.GamePlayEnded message) {
        String rejectionReason = null;
        Intrinsics.checkParameterIsNotNull(message, "message");
        Object payload = message.payload;
        Utils.newBuilderString("KeyWall: NOTIFICATION_GAME_PLAY_END_EVENT() inside with userTaskDetailsMetaData - ")
                .append(new Gson().toJson(payload)).toString();
        if (payload != null && (payload instanceof UserTaskDetailsMetaData)) {
            UserTaskDetailsMetaData userTaskDetailsMetaData = (UserTaskDetailsMetaData) payload;
            boolean hasUserConcluded = userTaskDetailsMetaData.getHasUserConcluded();
            boolean isValid = false;
            int validEntryCount;
            // The entry is saved unless the user concluded without passing the minimum duration
            boolean saveEntry = !hasUserConcluded;
            // Runs only when the user concluded. The comparison is strict: with a minimum of 60,
            // 45 or 60 seconds gives saveEntry false and 61 gives true.
            if (hasUserConcluded && userTaskDetailsMetaData.getHasUserConcluded()) {
                long timeSpentInSec = userTaskDetailsMetaData.getTimeSpentInSec();
                AppParamModel appParamModel = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
                saveEntry = timeSpentInSec > appParamModel.getMinDurationInSecondsToCountEngagementTask();
            }
            if (saveEntry) {
                if (userTaskDetailsMetaData.getStatus() == UserTaskDetailsStatus.PLAYED || userTaskDetailsMetaData.getStatus() == UserTaskDetailsStatus.WON) {
                    isValid = true;
                    UserHelper userHelper = UserHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                    // The same elapsed game time is passed to incrementCount and then to
                    // deleteOldData2. validEntryCount is the value that incrementCount returns.
                    long elapsedGameTime = userHelper.getElapsedGameTime();
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("KeyWall: saving to db with dsi - ");
                    logBuilder.append(elapsedGameTime);
                    String logMessage = logBuilder.toString();
                    validEntryCount = UserTaskDetailsManager.companion.getInstance().incrementCount(elapsedGameTime, userTaskDetailsMetaData.getGameType(), userTaskDetailsMetaData.getGameVenue(), userTaskDetailsMetaData.getStatus().getStatusText());
                    UserTaskDetailsManager.companion.getInstance().deleteOldData2(elapsedGameTime);
                } else {
                    // The entry was saved but is neither PLAYED nor WON, so it is rejected with
                    // the reason "status = " followed by the status, and the count sent is 0.
                    StringBuilder reasonBuilder = new StringBuilder();
                    reasonBuilder.append("status = ");
                    reasonBuilder.append(userTaskDetailsMetaData.getStatus());
                    rejectionReason = reasonBuilder.toString();
                    validEntryCount = 0;
                }
            } else {
                // The user concluded too early, and the reason records both inputs, for example
                // "hasUserConcluded = true and timeSpentInSec = 30". Nothing is stored and isValid
                // stays false. For PLAYED or WON the existing count is still read, so the event
                // reports the current total.
                StringBuilder sb = new StringBuilder();
                sb.append("hasUserConcluded = ");
                sb.append(userTaskDetailsMetaData.getHasUserConcluded());
                sb.append(" and timeSpentInSec = ");
                sb.append(userTaskDetailsMetaData.getTimeSpentInSec());
                rejectionReason = sb.toString();
                if (userTaskDetailsMetaData.getStatus() != UserTaskDetailsStatus.PLAYED && userTaskDetailsMetaData.getStatus() != UserTaskDetailsStatus.WON) {
                    validEntryCount = 0;
                } else {
                    UserHelper userHelper = UserHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                    long elapsedGameTime = userHelper.getElapsedGameTime();
                    validEntryCount = UserTaskDetailsManager.companion.getInstance().getCount(elapsedGameTime, userTaskDetailsMetaData.getGameType(), userTaskDetailsMetaData.getGameVenue(), userTaskDetailsMetaData.getStatus().getStatusText());
                }
            }
            // The analytics event is sent only when the app parameter allows it. The Boolean is
            // checked for null before it is unboxed in the if.
            Boolean shouldSendEvent = AppParamModel.getInstance().shouldSendEngagementTaskUpdateEvent();
            Intrinsics.checkExpressionValueIsNotNull(shouldSendEvent, "AppParamModel.getInstanc\u2026gagementTaskUpdateEvent()");
            if (shouldSendEvent) {
                AppManager appManager = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
                appManager.getDataHelper().analyticsController.sendBiEventForEngagementTaskUpdate(userTaskDetailsMetaData, isValid, validEntryCount, rejectionReason);
            }
        }
    }

    /**
     * Registers the new instance with the default EventBus unless it is already registered. This
     * registration is what routes GamePlayEnded to onEvent.
     */
    public TaskDataHandler() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final MutableLiveData<List<TaskModel>> getTasksLiveData() {
        return this.tasksLiveData;
    }

    /**
     * Returns true when the current language group appears in the configured key-wall country
     * groups, matched with equals. A group absent from the array, or an empty array, gives false.
     */
    public final boolean isKeyWallEnabledForLanguage() {
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        LanguageGroupResolver languageManager = appManager.getContextHelper();
        Intrinsics.checkExpressionValueIsNotNull(languageManager, "AppManager.getInstance().languageManager");
        String countryGroup = languageManager.getLanguageGroup();
        AppParamModel appParamModel = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
        String[] keyWallEnabledCountryGroups = appParamModel.getKeyWallEnabledCountryGroups();
        Intrinsics.checkExpressionValueIsNotNull(keyWallEnabledCountryGroups, "AppParamModel.getInstanc\u2026yWallEnabledCountryGroups");
        return ArraysKt.contains(keyWallEnabledCountryGroups, countryGroup);
    }

    public final void fetchGeoBasedTasks() {
        // On failure an empty list is published, so observers still receive an update. On success
        // a null body publishes nothing and leaves the previous value in place.
        IResponseListener geoTasksListener = new IResponseListener() {
            @Override
            public void failure(Throwable throwable, String errorMessage) {
                publishTasks((List) EmptyList.INSTANCE);
                Logger.logException(throwable);
            }

            @Override
            public void success(Object response) {
                List list = (List) response;
                if (list != null) {
                    publishTasks(list);
                }
            }
        };
        // Nothing is requested when no user is stored. Otherwise the call is queued through
        // RequestManager as an app request, with the user id and the language group as the geo
        // argument.
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        if (retrieveUser != null) {
            String userIdAsString = retrieveUser.getUserIdAsString();
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            LanguageGroupResolver languageManager = appManager.getContextHelper();
            Intrinsics.checkExpressionValueIsNotNull(languageManager, "AppManager.getInstance().languageManager");
            String geo = languageManager.getLanguageGroup();
            AppManager instance2 = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance2, "AppManager.getInstance()");
            RetrofitProvider apiClient = instance2.getApiClient();
            Intrinsics.checkExpressionValueIsNotNull(apiClient, "AppManager.getInstance().apiClient");
            TaskApi taskApi = apiClient.apiClient.create(TaskApi.class);
            Intrinsics.checkExpressionValueIsNotNull(userIdAsString, "userId");
            Intrinsics.checkExpressionValueIsNotNull(geo, "geo");
            Call<List<TaskModel>> geoBasedTaskForUser = taskApi.getGeoBasedTaskForUser(userIdAsString, geo);
            RequestManager.getInstance().enqueue(new RequestWrapper(geoBasedTaskForUser, null, geoTasksListener, RequestWrapper.RequestType.APP_REQUEST));
        }
    }

    /**
     * Filtering and count lookups run off the calling thread in a high-priority TaskFilterJob,
     * whose callback posts the result to tasksLiveData. Both listener paths above pass a non-null
     * list: either the response or an empty list.
     */
    public final void publishTasks(List<TaskModel> list) {
        // Adapts the job's one-argument callback: it posts the filtered list and returns Unit, as
        // Kotlin's Function1 expects.
        final class FilterCallback extends Lambda implements Function1 {
            FilterCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object result) {
                List filteredList = (List) result;
                Intrinsics.checkParameterIsNotNull(filteredList, "filteredList");
                tasksLiveData.postValue(filteredList);
                return Unit.INSTANCE;
            }
        }
        FilterCallback filterCallback = new FilterCallback();
        ThreadManager.getInstance().backgroundPool.execute(new TaskFilterJob(this, list, filterCallback, Priority.HIGH));
    }

    /**
     * Decides whether a task is shown. A subscription task is shown only when the user holds no
     * entitlement, and the four one-shot types only while their completed count is 0 or less.
     * Types not handled in the switch return true. For an engagement task with a missing dsi
     * bound, the switch breaks and the method also returns true.
     */
    public final boolean isTaskAvailable(TaskModel taskModel) {
        TaskType type = taskModel.getType();
        boolean isAvailable = false;
        switch (type) {
            case JOYRIDE_SUBSCRIPTION: {
                AppManager instance = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
                ProductManager productsManager = instance.getProductsManager();
                Intrinsics.checkExpressionValueIsNotNull(productsManager, "AppManager.getInstance().productsManager");
                return !productsManager.hasAnyEntitlement();
            }
            case CONTACT_PERMISSION:
            case PROFILE_PHOTO:
            case EMAIL_ID_SUBMISSION:
            case ADD_MONEY:
                return taskModel.getTaskCompletedCount() <= 0;
            case ENGAGEMENT_PLAY:
            case ENGAGEMENT_WIN: {
                Number dsiStart = taskModel.getDsiStart();
                Number dsiEnd = taskModel.getDsiEnd();
                if (dsiStart != null && dsiEnd != null) {
                    int dsiEndValue = dsiEnd.intValue();
                    int dsiStartValue = dsiStart.intValue();
                    UserHelper userHelper = UserHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                    long elapsedGameTime = userHelper.getElapsedGameTime();
                    // Both bounds are inclusive, and the completed count must be below the limit.
                    // With bounds 3 and 7, an elapsed game time of 5 and 1 of 2 completed, the
                    // task is available; an elapsed time of 8, or 2 of 2 completed, makes it
                    // unavailable.
                    if (dsiStartValue <= elapsedGameTime && elapsedGameTime <= dsiEndValue && taskModel.getTaskCompletedCount() < taskModel.getTaskLimit()) {
                        isAvailable = true;
                    }
                    // An available engagement task's id is stored under the key for its type, so
                    // sendBiEventForEngagementTaskUpdate can attach it later. If several tasks of
                    // one type pass, the last one checked overwrites the others.
                    if (isAvailable && taskModel.getType() == TaskType.ENGAGEMENT_PLAY) {
                        PreferenceStore.putStringWithExpiry("TASK_ID_FOR_CURRENT_DSI_ENGAGEMENT_TASK_PLAY", String.valueOf(taskModel.getTaskId()), -1L);
                    } else if (isAvailable && taskModel.getType() == TaskType.ENGAGEMENT_WIN) {
                        PreferenceStore.putStringWithExpiry("TASK_ID_FOR_CURRENT_DSI_ENGAGEMENT_TASK_WIN", String.valueOf(taskModel.getTaskId()), -1L);
                    }
                    return isAvailable;
                }
                break;
            }
            case SMS_VIRALITY: {
                // Only variant 1 of the A/B test lets the task through; a null or any other
                // variant returns false.
                Integer variant = AbTestHelper.resolveVariant("sms_virality_task_in_keywall_ab_test", "SMS_VIRALITY_TASK_TAG").first;
                if (variant != null && variant.intValue() == 1) {
                    UserHelper userHelper = UserHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                    long accountAgeDays = userHelper.getAccountAgeDays();
                    AppParamModel appParamModel = AppParamModel.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
                    // The account age must be strictly above the configured minimum, so a minimum
                    // of 7 needs at least 8 days.
                    int isOldEnough = accountAgeDays > appParamModel.getMinDsiForSmsViralityTaskInKeywall() ? 1 : 0;
                    boolean checkPermission = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false, false);
                    int size = ContactManager.companion.getInstance().getJoyrideContacts().size();
                    AppParamModel instance6 = AppParamModel.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(instance6, "AppParamModel.getInstance()");
                    Pair contactsRageForSmsViralityTaskInKeywall = instance6.getContactsRageForSmsViralityTaskInKeywall();
                    int isInContactRange;
                    // The contact range is inclusive at both ends. With a range of 5 to 50, 5 and
                    // 50 contacts pass, while 4 and 51 do not.
                    if (Intrinsics.compare(((Number) contactsRageForSmsViralityTaskInKeywall.first).intValue(), size) <= 0) {
                        Object second = contactsRageForSmsViralityTaskInKeywall.second;
                        Intrinsics.checkExpressionValueIsNotNull(second, "contactRangeForValidity.second");
                        if (Intrinsics.compare(size, ((Number) second).intValue()) <= 0) {
                            isInContactRange = 1;
                        } else {
                            isInContactRange = 0;
                        }
                    } else {
                        isInContactRange = 0;
                    }
                    // The task is shown only if it has no prior completion and all three checks
                    // hold: account age, contacts permission and contact range.
                    if (taskModel.getTaskCompletedCount() <= 0 && isOldEnough != 0 && checkPermission && isInContactRange != 0) {
                        isAvailable = true;
                    }
                }
                return isAvailable;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Updates counts on the given task in place and returns the same object. The subscription task
     * takes its reward quantity from the current product, if there is one. Engagement tasks get
     * the stored play or win count for their game type and venue, capped at the task limit. A
     * missing params object, game type or venue leaves the task unchanged.
     */
    public final TaskModel applyTaskCompletionCount(TaskModel taskModel) {
        TaskType type = taskModel.getType();
        switch (type) {
            case JOYRIDE_SUBSCRIPTION: {
                AppManager appManager = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
                ProductManager productsManager = appManager.getProductsManager();
                Intrinsics.checkExpressionValueIsNotNull(productsManager, "AppManager.getInstance().productsManager");
                Product currentProduct = productsManager.getCurrentProduct();
                if (currentProduct != null) {
                    taskModel.setResourceCount(currentProduct.getRewardQuantity());
                }
                break;
            }
            case ENGAGEMENT_PLAY: {
                UserHelper userHelper = UserHelper.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                long elapsedGameTime = userHelper.getElapsedGameTime();
                TaskParams taskParams = taskModel.getTaskParams();
                if (taskParams != null) {
                    String gameType = taskParams.getGameType();
                    if (gameType != null) {
                        String gameVenue = taskParams.getGameVenue();
                        if (gameVenue != null) {
                            int count = UserTaskDetailsManager.companion.getInstance().getCount(elapsedGameTime, gameType, gameVenue, UserTaskDetailsStatus.PLAYED.getStatusText());
                            // The stored count is capped at the limit: a count of 7 with a limit
                            // of 5 sets 5, while a count of 3 sets 3.
                            taskModel.setTaskCompletedCount(count > taskModel.getTaskLimit() ? taskModel.getTaskLimit() : count);
                        }
                    }
                }
                break;
            }
            case ENGAGEMENT_WIN: {
                UserHelper userHelper = UserHelper.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                long elapsedGameTime = userHelper.getElapsedGameTime();
                TaskParams taskParams = taskModel.getTaskParams();
                if (taskParams != null) {
                    String gameType = taskParams.getGameType();
                    if (gameType != null) {
                        String gameVenue = taskParams.getGameVenue();
                        if (gameVenue != null) {
                            int count = UserTaskDetailsManager.companion.getInstance().getCount(elapsedGameTime, gameType, gameVenue, UserTaskDetailsStatus.WON.getStatusText());
                            taskModel.setTaskCompletedCount(count > taskModel.getTaskLimit() ? taskModel.getTaskLimit() : count);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return taskModel;
    }

    /**
     * Returns a new LiveData on each call, which TaskSubmitListener fills with the server's
     * TaskModel on success or null on failure. When no user is stored, no request is queued and
     * this LiveData gets no value.
     */
    public final MutableLiveData<TaskModel> submitTaskCompletion(String taskId, int completionCount) {
        Intrinsics.checkParameterIsNotNull(taskId, "taskId");
        MutableLiveData<TaskModel> mutableLiveData = new MutableLiveData<>();
        TaskSubmitListener taskSubmitListener = new TaskSubmitListener(mutableLiveData);
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        if (retrieveUser != null) {
            String userIdAsString = retrieveUser.getUserIdAsString();
            Map<String, String> hashMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            // The count is sent as a string in the request map, so 2 becomes "2".
            sb.append(completionCount);
            sb.append("");
            hashMap.put("taskCompletionCount", sb.toString());
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            RetrofitProvider apiClient = appManager.getApiClient();
            Intrinsics.checkExpressionValueIsNotNull(apiClient, "AppManager.getInstance().apiClient");
            TaskApi taskApi = apiClient.apiClient.create(TaskApi.class);
            Intrinsics.checkExpressionValueIsNotNull(userIdAsString, "userId");
            Call<TaskModel> submitTaskComplete = taskApi.submitTaskComplete(userIdAsString, taskId, hashMap);
            RequestManager.getInstance().enqueue(new RequestWrapper(submitTaskComplete, null, taskSubmitListener, RequestWrapper.RequestType.APP_REQUEST));
        }
        return mutableLiveData;
    }
}

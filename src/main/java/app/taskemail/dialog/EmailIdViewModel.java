/*
 * Exposes the task list and forwards task actions to a KeyWallTaskLauncher, obtained lazily from
 * the app's data helper. The constructor resolves that repository and mirrors its tasks LiveData
 * into taskListLiveData, which getTaskList returns. refreshTasks asks the repository for a
 * geo-based fetch, and results reach observers through that mirror.
 */
package app.taskemail.dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.draviria.joyride.task.models.TaskModel;

import java.util.List;

import app.engage.core.LazyFactory;
import app.task.events.KeyWallTaskLauncher;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class EmailIdViewModel extends ViewModel {

    public static final KProperty[] mTaskManagerProperties;

    /**
     * Not created until getRepository first runs, which the constructor already does.
     */
    public final Lazy taskManager = LazyFactory.create(TaskManagerInitializer.INSTANCE);

    public MediatorLiveData<List<TaskModel>> taskListLiveData = new MediatorLiveData<>();

    public EmailIdViewModel() {
        KeyWallTaskLauncher repository = getRepository();
        MediatorLiveData<List<TaskModel>> mediatorLiveData = taskListLiveData;
        LiveData<List<TaskModel>> taskSource = repository.stateController.getTasksLiveData();
        // As a MediatorLiveData source, this observer only runs while taskListLiveData has an
        // active observer.
        mediatorLiveData.addSource(taskSource, new Observer<List<TaskModel>>() {

            @Override
            public final void onChanged(List<TaskModel> list) {
                taskListLiveData.setValue(list);
            }

        });
    }

    public final void refreshTasks() {
        getRepository().stateController.fetchGeoBasedTasks();
    }

    public final LiveData<List<TaskModel>> getTaskList() {
        return taskListLiveData;
    }

    /**
     * A null taskId ends in an exception. Otherwise, the returned LiveData comes from the
     * repository's submitTaskCompletion for that id and position.
     */
    public final MutableLiveData<TaskModel> loadTask(String taskId, int position) {
        if (taskId != null) {
            return getRepository().stateController.submitTaskCompletion(taskId, position);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "taskId");
            throw null;
        }
    }

    public final KeyWallTaskLauncher getRepository() {
        Lazy lazy = taskManager;
        KProperty kProperty = mTaskManagerProperties[0];
        return (KeyWallTaskLauncher) lazy.getValue();
    }

    static {
        // Builds the one-element property array that getRepository reads at index 0.
        KProperty[] kPropertyArr = new KProperty[1];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EmailIdViewModel.class), "mTaskManager", "getMTaskManager()Lcom/draviria/joyride/task/data/TaskManager;");
        Reflection.property1(propertyReference);
        kPropertyArr[0] = propertyReference;
        mTaskManagerProperties = kPropertyArr;
    }
}

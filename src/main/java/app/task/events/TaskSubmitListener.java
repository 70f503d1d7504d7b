/*
 * Delivers the result of a task-completion submission to the LiveData given at construction.
 * Failure posts null and logs the exception. Success posts only a non-null TaskModel, so a null
 * body leaves the value unchanged.
 */
package app.task.events;

import androidx.lifecycle.MutableLiveData;

import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.task.models.TaskModel;

import app.support.Logger;

public final class TaskSubmitListener implements IResponseListener {
    public final MutableLiveData liveData;

    public TaskSubmitListener(MutableLiveData mutableLiveData) {
        this.liveData = mutableLiveData;
    }

    @Override
    public void failure(Throwable throwable, String error) {
        this.liveData.postValue(null);
        Logger.logException(throwable);
    }

    @Override
    public void success(Object response) {
        TaskModel taskModel = (TaskModel) response;
        if (taskModel != null) {
            this.liveData.postValue(taskModel);
        }
    }
}

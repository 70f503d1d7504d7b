/*
 * Runs on the background pool to turn a raw task list into the list that is shown. It keeps only
 * the tasks that TaskDataHandler.isTaskAvailable accepts and updates each kept task's counts
 * through applyTaskCompletionCount. It then sorts them by ascending priority and passes the new
 * list to the callback on the same thread.
 */
package app.task.events;

import com.draviria.joyride.task.models.TaskModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;

public final class TaskFilterJob extends PriorityTask {
    public final TaskDataHandler dataHandler;
    public final Function1 filterCallback;
    public final List tasks;

    public TaskFilterJob(TaskDataHandler taskDataHandler, List list, Function1 function1, Priority priority) {
        super(priority);
        this.dataHandler = taskDataHandler;
        this.tasks = list;
        this.filterCallback = function1;
    }

    @Override
    public void run() {
        ArrayList availableTasks = new ArrayList();
        // Availability is checked before counts are updated, so counts are adjusted only on tasks
        // that will be shown. The engagement task ids are stored during this first pass.
        for (Object task : this.tasks) {
            TaskModel taskModel = (TaskModel) task;
            if (this.dataHandler.isTaskAvailable(taskModel)) {
                availableTasks.add(task);
            }
        }
        ArrayList arrayList = new ArrayList();
        for (Object task : availableTasks) {
            TaskModel taskModel = (TaskModel) task;
            this.dataHandler.applyTaskCompletionCount(taskModel);
            arrayList.add(taskModel);
        }
        this.filterCallback.invoke(CollectionsKt.sortedWith((Iterable) arrayList, (Comparator) new TaskPriorityComparator()));
    }
}

/*
 * Orders tasks by ascending priority, so a lower number comes first; both arguments must be
 * TaskModel instances.
 */
package app.task.events;

import com.draviria.joyride.task.models.TaskModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TaskPriorityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(Integer.valueOf(((TaskModel) t).getPriority()), Integer.valueOf(((TaskModel) t2).getPriority()));
    }
}

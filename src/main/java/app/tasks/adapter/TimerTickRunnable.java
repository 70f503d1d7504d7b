/*
 * Runnable given to a row's countdown timer: it cancels that row's timer and asks the owning
 * adapter to rebind every row.
 */
package app.tasks.adapter;

import app.tasks.adapter.TaskAdapter.TaskViewHolder;

import com.draviria.joyride.custom.TimerTextViewInDays;

import app.ViewIds;

public final class TimerTickRunnable implements Runnable {
    public final TaskViewHolder viewHolder;

    public TimerTickRunnable(TaskViewHolder taskViewHolder) {
        this.viewHolder = taskViewHolder;
    }

    @Override
    public void run() {

        ((TimerTextViewInDays) viewHolder.itemView.findViewById(ViewIds.tv_task_timer)).cancelTimer();
        // Rebinding restarts or hides each row's timer according to its current end time.
        viewHolder.adapter.notifyDataSetChanged();
    }
}

/*
 * Binds a list of TaskModel items to RecyclerView rows inflated from item_task_view. Each bind
 * fills the icon, title and description, shows or hides the progress view and timer, and styles
 * the earn button by its enabled state. It then attaches an EarnClickListener to that button.
 * TaskViewHolder keeps a reference to its adapter, so EarnClickListener and TimerTickRunnable can
 * reach the list, context, throttle and click callback, and can call notifyDataSetChanged.
 */
package app.tasks.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.contest.view.customview.SlotsProgressView;
import com.draviria.joyride.custom.TimerTextViewInDays;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.task.models.TaskModel;

import java.util.List;

import app.ViewIds;
import app.support.ThrottledAction;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TaskAdapter extends RecyclerView.Adapter {

    /**
     * May be null; every resource lookup in onBindViewHolder checks it and, when it is null, skips
     * or clears the styling that depends on it.
     */
    public final Context context;
    /**
     * Read directly by getItemCount and by each bind, so its size and order define the row
     * positions.
     */
    public final List<TaskModel> taskList;
    /**
     * Shared limiter through which EarnClickListener runs every earn click.
     */
    public final ThrottledAction throttle;
    public final Function1<Integer, Unit> earnButtonClickListener;

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return taskList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // For a null holder, checkParameterIsNotNull throws an exception naming the parameter, so
        // the throw null that follows is not reached.
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }

        // The cast holds because onCreateViewHolder creates only TaskViewHolder instances.
        TaskViewHolder viewHolder = (TaskViewHolder)holder;
        TaskModel taskModel = viewHolder.adapter.taskList.get(position);

        ImageView iconView = (ImageView)viewHolder.itemView.findViewById(ViewIds.iv_icon);
        Resources resources = null;
        Context adapterContext = viewHolder.adapter.context;
        if(adapterContext != null) {
            Resources contextResources = adapterContext.getResources();
            if(contextResources != null) {
                resources = contextResources;
            }
        }

        // Without resources the icon is set to null, which clears any image left from a recycled
        // row.
        Drawable icon = resources != null? resources.getDrawable(taskModel.getTaskIcon()):null;
        iconView.setImageDrawable(icon);
       TextView title =  (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_title);
       Intrinsics.checkExpressionValueIsNotNull(title, "itemView.tv_title");
       title.setText(taskModel.getTitle());

       TextView desc = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_description);
       Intrinsics.checkExpressionValueIsNotNull(desc, "itemView.tv_description");
       desc.setText(taskModel.getDescription());

        // Visibility is set in both branches because rows are recycled, and a reused view may
        // still show a previous task's progress bar.
        if (taskModel.shouldShowProgressBar()) {
            ViewGroup progressView = (ViewGroup)((SlotsProgressView)viewHolder.itemView.findViewById(ViewIds.progress_view));
            Intrinsics.checkExpressionValueIsNotNull(progressView, "itemView.progress_view");
            progressView.setVisibility(View.VISIBLE);
            ((SlotsProgressView)viewHolder.itemView.findViewById(ViewIds.progress_view)).updateProgress(taskModel.getTaskCompletedCount(), taskModel.getTaskLimit(), taskModel.getTaskProgressText(), 15);
        }
        else {
            ViewGroup progressView = (ViewGroup)((SlotsProgressView)viewHolder.itemView.findViewById(ViewIds.progress_view));
            Intrinsics.checkExpressionValueIsNotNull(progressView, "itemView.progress_view");
            progressView.setVisibility(View.GONE);
        }

        TextView earnButtonLabel = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
        Intrinsics.checkExpressionValueIsNotNull(earnButtonLabel, "itemView.tv_earn_button");
        earnButtonLabel.setText(taskModel.getTaskActionButtonText());

        LocalizedTextView earnButton;
        Resources colorResources;
        // Enabled rows get a fixed pink rounded background and white text; disabled rows use
        // background and text color resource ids supplied by the model.
        if(taskModel.isTaskActionButtonEnabled()) {
            earnButton = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
            Intrinsics.checkExpressionValueIsNotNull(earnButton, "itemView.tv_earn_button");
            earnButton.setEnabled(true);
            resources = null;
            adapterContext = viewHolder.adapter.context;
            if(adapterContext != null) {
                Resources contextResources = adapterContext.getResources();
                if(contextResources != null) {
                    resources = contextResources;
                }
            }

            Drawable background = resources != null?resources.getDrawable(R.drawable.background_rounded_solid_joyride_pink):null;
            if(background != null) {
                LocalizedTextView backgroundTarget = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
                backgroundTarget.setBackgroundDrawable(background);
            }

            colorResources = null;
            adapterContext = viewHolder.adapter.context;
            if(adapterContext != null) {
                Resources contextResources = adapterContext.getResources();
                if(contextResources != null) {
                    colorResources = contextResources;
                }
            }

            if(colorResources != null) {
                int textColor = colorResources.getColor(R.color.white);
                LocalizedTextView colorTarget = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
                colorTarget.setTextColor(textColor);
            }
        }
        else {
            earnButton = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
            Intrinsics.checkExpressionValueIsNotNull(earnButton, "itemView.tv_earn_button");
            earnButton.setEnabled(false);
            resources = null;
            adapterContext = viewHolder.adapter.context;
            if(adapterContext != null) {
                Resources contextResources = adapterContext.getResources();
                if(contextResources != null) {
                    resources = contextResources;
                }
            }

            // Both the background and the text color come from the model, so each disabled task
            // can pick its own look.
            Drawable background = resources != null?resources.getDrawable(taskModel.getCloseTaskButtonBackground()):null;
            if(background != null) {
                LocalizedTextView backgroundTarget = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
                backgroundTarget.setBackgroundDrawable(background);
            }

            colorResources = null;
            adapterContext = viewHolder.adapter.context;
            if(adapterContext != null) {
                Resources contextResources = adapterContext.getResources();
                if(contextResources != null) {
                    colorResources = contextResources;
                }
            }

            if(colorResources != null) {
                int textColor = colorResources.getColor(taskModel.getCloseTaskButtonTextColor());
                LocalizedTextView colorTarget = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
                colorTarget.setTextColor(textColor);
            }
        }

        long taskEndTime = taskModel.getTaskEndTime();
        // A non-negative end time shows the timer row and starts the countdown; a negative value
        // such as -1 hides the row. TimerTickRunnable is handed to the countdown so it can cancel
        // the timer and rebind all rows.
        if(taskEndTime >= 0L) {
            LinearLayout timerLayout = (LinearLayout)viewHolder.itemView.findViewById(ViewIds.timer_layout);
            Intrinsics.checkExpressionValueIsNotNull(timerLayout, "itemView.timer_layout");
            timerLayout.setVisibility(View.VISIBLE);
            ((TimerTextViewInDays)viewHolder.itemView.findViewById(ViewIds.tv_task_timer)).startCountDown(taskEndTime, 60000L, "", (Runnable)(new TimerTickRunnable(viewHolder)));
        }
        else {
            LinearLayout timerLayout = (LinearLayout)viewHolder.itemView.findViewById(ViewIds.timer_layout);
            Intrinsics.checkExpressionValueIsNotNull(timerLayout, "itemView.timer_layout");
            timerLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so the captured position matches the data
        // currently shown in the row.
        TextView clickTarget = (LocalizedTextView)viewHolder.itemView.findViewById(ViewIds.tv_earn_button);
        clickTarget.setOnClickListener(new EarnClickListener(viewHolder, position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        } else {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_view, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new TaskAdapter.TaskViewHolder(view);
        }
    }

    /**
     * The callback, typed Function1<? super Integer, Unit>, is stored as Function1<Integer, Unit>;
     * EarnClickListener invokes it with an Integer row position, which any such callback accepts.
     */
    public TaskAdapter(Context context, List<TaskModel> taskList, ThrottledAction actionThrottle, Function1<? super Integer, Unit> earnButtonClickCallback) {
        this.context = context;
        this.taskList = taskList;
        this.throttle = actionThrottle;
        this.earnButtonClickListener = (Function1<Integer, Unit>) earnButtonClickCallback;
    }

    /**
     * Inner class, so each holder reaches the list, context, throttle and callback of its own
     * adapter through the adapter field.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        // the adapter that created this holder, used by the item callbacks
        final TaskAdapter adapter = TaskAdapter.this;

        public TaskViewHolder(View itemView) {
            super(itemView);
        }
    }}

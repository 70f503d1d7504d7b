/*
 * Handles each new task list from the view model. It hides the loader, clears the selection,
 * replaces the fragment's tasks, switches between the list and the empty text, rebinds the adapter
 * and sends the "FetchedTasks" analytics event. Because it edits the list shared with TaskAdapter
 * in place, the adapter needs the notifyDataSetChanged call to show the change.
 */
package app.invite.contacts;

import android.view.View;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.task.models.TaskModel;

import java.util.List;

import app.ViewIds;
import app.task.events.TaskBiEventsHandler;

public final class TaskListObserver<T> implements Observer<List<? extends TaskModel>> {
    public final KeyWallFragment fragment;

    public TaskListObserver(KeyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(List<? extends TaskModel> loadedTasks) {
        this.fragment.hideLoader();
        KeyWallFragment keyWallFragment = this.fragment;
        // The selection is reset because its index may point at a different task, or past the end,
        // in the new list.
        keyWallFragment.lastSelectedTaskPosition = -1;
        // Clearing and refilling keeps the same list object that TaskAdapter holds, rather than
        // handing it a new one.
        keyWallFragment.tasks.clear();
        KeyWallFragment fragmentToFill = this.fragment;
        fragmentToFill.tasks.addAll(loadedTasks);
        // An empty result shows the empty text and hides the list; for example, 0 loaded tasks
        // leave only tv_empty_text visible.
        if (this.fragment.tasks.isEmpty()) {
            LocalizedTextView localizedTextView = (LocalizedTextView) this.fragment._$_findCachedViewById(ViewIds.tv_empty_text);
            localizedTextView.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) this.fragment._$_findCachedViewById(ViewIds.rv_tasks);
            recyclerView.setVisibility(View.GONE);
        } else {
            LocalizedTextView localizedTextView2 = (LocalizedTextView) this.fragment._$_findCachedViewById(ViewIds.tv_empty_text);
            localizedTextView2.setVisibility(View.GONE);
            RecyclerView recyclerView2 = (RecyclerView) this.fragment._$_findCachedViewById(ViewIds.rv_tasks);
            recyclerView2.setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView3 = (RecyclerView) this.fragment._$_findCachedViewById(ViewIds.rv_tasks);
        RecyclerView.Adapter adapter = recyclerView3.getAdapter();
        if (adapter != null) {
            // The adapter is rebound in both cases, so an emptied list also drops its old rows.
            adapter.notifyDataSetChanged();
        }
        TaskBiEventsHandler taskBiEventsHandler = AppManager.getInstance().getDataHelper().analyticsController;
        // Reports the loaded tasks with the trigger source after each fetch, so a later refresh
        // sends the event again.
        taskBiEventsHandler.sendPopupShownEventOnTaskFragmentShown("FetchedTasks", this.fragment.triggerSource, this.fragment.tasks);
    }
}

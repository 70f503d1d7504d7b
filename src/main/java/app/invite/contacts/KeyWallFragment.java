/*
 * A full-screen dialog that lists tasks, shows the user's key count and submits the task at
 * lastSelectedTaskPosition once its completion is signalled. onViewCreated wires up the back
 * button, the dialog's back key and the RecyclerView adapter, then shows the loader, observes the
 * view model's task list and asks it to refresh. TaskListObserver later refills the shared tasks
 * list and resets the selection. The listeners in this package and the purchase event handler end
 * in submitOnTaskComplete, which posts the selected task through the view model and replaces its
 * row with the returned model. EventBus events arrive only between onStart and onStop, and cached
 * views are dropped when the view is destroyed.
 */
package app.invite.contacts;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.task.models.TaskModel;
import com.draviria.joyride.task.models.TaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.ads.handler.BaseAdsEventHandler;
import app.adjust.request.Notification.ProductPurchaseSucceeded;
import app.adjust.request.Notification.PromotionalSmsSent;
import app.adjust.request.Notification.RemoteCashUpdated;
import app.adjust.request.Notification.RemoteKeysUpdated;
import app.engage.core.LazyFactory;
import app.quest.UserService;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.task.events.TaskBiEventsHandler;
import app.tasks.adapter.TaskAdapter;
import app.taskemail.dialog.EmailIdViewModel;
import app.ui.room.LightFullScreenDialogFragment;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class KeyWallFragment extends LightFullScreenDialogFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * The trigger source goes into the arguments Bundle, so Android restores it with the fragment
     * after recreation.
     */
    public static KeyWallFragment newInstance(String triggerSource) {
        return Companion.newInstance(triggerSource);
    }
    /**
     * Holds the single metadata entry for the lazy taskViewModel property, filled in the static
     * initializer.
     */
    public static final KProperty[] $$delegatedProperties;

    /**
     * Read by the task submission observer through access$getTag$p.
     */
    public final String tag = "TaskFragment";

    /**
     * Maps view ids to found views; it stays null until the first lookup and is emptied in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;
    /**
     * Passed to TaskAdapter in onViewCreated, so all rows share this one instance.
     */
    public final ThrottledAction clickDebouncer = new ThrottledAction(2000L);
    /**
     * Stays empty unless onViewCreated finds a non-null "triggerSource" argument; it is sent with
     * every analytics event.
     */
    public String triggerSource = "";
    /**
     * The view model is built by ViewModelInitializer on the first getTaskViewModel call, not at
     * construction.
     */
    public final Lazy taskViewModel$delegate = LazyFactory.lazy(new ViewModelInitializer(this));
    /**
     * Shared by reference with TaskAdapter; edits show on screen only after notifyDataSetChanged.
     */
    public final List<TaskModel> tasks = new ArrayList();
    /**
     * Index into tasks of the task to submit, with -1 meaning none. Each new task list resets it
     * to -1, and ProductPurchaseSucceeded also checks it against tasks.size().
     */
    public int lastSelectedTaskPosition = -1;
    public final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final KeyWallFragment newInstance(String triggerSource) {
            KeyWallFragment keyWallFragment = new KeyWallFragment();
            Bundle bundle = new Bundle();
            // The same key is read back in onViewCreated.
            bundle.putString("triggerSource", triggerSource);
            keyWallFragment.setArguments(bundle);
            return keyWallFragment;
        }
    }

    /* Creates the view model on first access of the lazy delegate. */
    public static final class ViewModelInitializer extends Lambda implements Function0 {
        public final KeyWallFragment fragment;

        public ViewModelInitializer(KeyWallFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            // ViewModelProviders.of(fragment) scopes the view model to this fragment, so repeated
            // lookups return one instance.
            return ViewModelProviders.of(this.fragment).get(EmailIdViewModel.class);
        }
    }

    static {
        // Metadata of the lazily delegated taskViewModel property
        PropertyReference1Impl taskViewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(KeyWallFragment.class), "taskViewModel", "getTaskViewModel()Lcom/draviria/joyride/task/viewmodel/TaskViewModel;");
        Reflection.property1(taskViewModelProperty);
        $$delegatedProperties = new KProperty[]{taskViewModelProperty};
    }

    /**
     * The first call runs ViewModelInitializer, and later calls return the cached instance from
     * the Lazy.
     */
    public final EmailIdViewModel getTaskViewModel() {
        Lazy lazy = this.taskViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (EmailIdViewModel) lazy.getValue();
    }

    /**
     * Called by the task list observer, the submit response, the ad listener and the email failure
     * path.
     */
    public final void hideLoader() {
        Group group = (Group) _$_findCachedViewById(ViewIds.loader_group);
        group.setVisibility(View.GONE);
    }

    public final void showLoader() {
        Group group = (Group) _$_findCachedViewById(ViewIds.loader_group);
        group.setVisibility(View.VISIBLE);
        // While the loader shows, the overlay consumes every touch, so the task list cannot be
        // tapped underneath.
        _$_findCachedViewById(ViewIds.loader_overlay).setOnTouchListener(LoaderOverlayTouchListener.INSTANCE);
    }

    /**
     * Sends the selected task's id and completion count to the view model's loadTask. When the
     * response arrives, it marks the returned model as submitted and puts it at the same index.
     */
    public final void submitOnTaskComplete() {
        StringBuilder message = new StringBuilder("KeyWall: submitOnTaskComplete() inside with lastSelectedTaskPosition - ");
        message.append(this.lastSelectedTaskPosition);
        message.toString();
        // With no selection (-1), nothing is sent and the loader is not shown.
        if (this.lastSelectedTaskPosition > -1) {
            showLoader();
            String valueOf = String.valueOf(this.tasks.get(this.lastSelectedTaskPosition).getTaskId());
            int taskCompletedCountForSubmitTaskApi = this.tasks.get(this.lastSelectedTaskPosition).taskCompletedCountForSubmitTaskApi();
            LiveData<TaskModel> loadTask = getTaskViewModel().loadTask(valueOf, taskCompletedCountForSubmitTaskApi);
            String submittedMessage = "KeyWall: submitOnTaskComplete() submitted with taskId - " + valueOf;
            // Each call adds a new observer tied to this fragment's lifecycle on the LiveData that
            // loadTask returns.
            loadTask.observe(this, new Observer<TaskModel>() {
                @Override
                public void onChanged(TaskModel taskModel) {
                    KeyWallFragment.access$getTag$p(KeyWallFragment.this);
                    String responseMessage = "KeyWall: submitOnTaskComplete() response with taskModel - " + new Gson().toJson(taskModel);
                    // The loader is hidden even when the response is null, so a failed load does
                    // not leave the screen blocked.
                    KeyWallFragment.this.hideLoader();
                    if (taskModel != null) {
                        KeyWallFragment keyWallFragment = KeyWallFragment.this;
                        // The position is checked again because a task list refresh can reset it
                        // to -1 while the request is in flight.
                        if (keyWallFragment.lastSelectedTaskPosition > -1) {
                            taskModel.setSubmittedToServer(true);
                            // Replaces the entry at the current position; for example, a response
                            // for selection 2 overwrites tasks[2], and a full list rebind follows.
                            keyWallFragment.tasks.set(keyWallFragment.lastSelectedTaskPosition, taskModel);
                            RecyclerView recyclerView = (RecyclerView) keyWallFragment._$_findCachedViewById(ViewIds.rv_tasks);
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when there is no root view, with nothing cached. Otherwise each id is found
     * once and cached. A null result reads as absent on the next call, so a missing view is
     * searched for again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_task, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RemoteCashUpdated remoteCashUpdated) {
        // Rebinds every row so that rows showing cash-related state redraw.
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rv_tasks);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RemoteKeysUpdated remoteKeysUpdated) {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_key_count);
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        // Refreshes the key count label from the stored user model, in the same format as
        // onViewCreated.
        textView.setText(AppUtils.formatNumber(Integer.valueOf(retrieveUser.getKeyCount())));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ProductPurchaseSucceeded productPurchaseSucceeded) {
        // Guards both the no-selection case and an index beyond the list, for example a position
        // of 3 after a refresh left only 2 tasks.
        if (this.lastSelectedTaskPosition != -1 && this.tasks.size() > this.lastSelectedTaskPosition) {
            TaskModel taskModel = this.tasks.get(this.lastSelectedTaskPosition);
            // Only a selected subscription task is submitted; purchases for any other task type
            // are ignored here.
            if (taskModel != null && taskModel.getType() == TaskType.JOYRIDE_SUBSCRIPTION) {
                submitOnTaskComplete();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PromotionalSmsSent promotionalSmsSent) {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rv_tasks);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a second onStart from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop ends event delivery while the fragment is not started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Missing arguments or a missing key leave triggerSource as the empty string.
        if (arguments != null) {
            String string = arguments.getString("triggerSource");
            if (string != null) {
                this.triggerSource = string;
            }
        }
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_key_count);
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        textView.setText(AppUtils.formatNumber(Integer.valueOf(retrieveUser.getKeyCount())));
        ((ImageButton) _$_findCachedViewById(ViewIds.back_button)).setOnClickListener(new BackClickListener(this));
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The key listener is set only when the fragment has a dialog.
            dialog.setOnKeyListener(new DialogKeyListener(this));
        }
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rv_tasks);
        recyclerView.setLayoutManager(this.layoutManager);
        // The adapter gets the same tasks list and debouncer fields, plus an
        // EarnButtonClickHandler for this fragment.
        TaskAdapter taskAdapter = new TaskAdapter(getContext(), this.tasks, this.clickDebouncer, new EarnButtonClickHandler(this));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(ViewIds.rv_tasks);
        recyclerView2.setAdapter(taskAdapter);
        LocalizedTextView localizedTextView = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_empty_text);
        localizedTextView.setVisibility(View.GONE);
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(ViewIds.rv_tasks);
        // The list and the empty text both start hidden; TaskListObserver shows one of them when
        // tasks arrive.
        recyclerView3.setVisibility(View.GONE);
        getTaskViewModel().getTaskList().observe(this, new TaskListObserver(this));
        // The loader is shown before the refresh starts, and TaskListObserver hides it when the
        // list comes in.
        showLoader();
        getTaskViewModel().refreshTasks();
        BaseAdsEventHandler adsEventHandler = AppManager.getInstance().getSessionHelper().getAdsEventHandler();
        if (adsEventHandler != null) {
            // An ad is preloaded only when the session has an ads event handler.
            adsEventHandler.loadAd();
        }
        TaskBiEventsHandler taskBiEventsHandler = AppManager.getInstance().getDataHelper().analyticsController;
        // Sends the "Started" event with the current trigger source and tasks list.
        taskBiEventsHandler.sendPopupShownEventOnTaskFragmentShown("Started", this.triggerSource, this.tasks);
    }

    /**
     * This and the next two static accessors let the listener classes reach the fragment's tag,
     * submission and dismiss logic.
     */
    public static final String access$getTag$p(KeyWallFragment keyWallFragment) {
        return keyWallFragment.tag;
    }

    public static final void access$submitOnTaskComplete(KeyWallFragment keyWallFragment) {
        keyWallFragment.submitOnTaskComplete();
    }

    public static final void access$dismissWithAnalytics(KeyWallFragment keyWallFragment) {
        // Dismisses first, then sends "Closed" with the tasks list as it stands at that moment.
        keyWallFragment.dismiss();
        TaskBiEventsHandler taskBiEventsHandler = AppManager.getInstance().getDataHelper().analyticsController;
        taskBiEventsHandler.sendPopupShownEventOnTaskFragmentShown("Closed", keyWallFragment.triggerSource, keyWallFragment.tasks);
    }
}

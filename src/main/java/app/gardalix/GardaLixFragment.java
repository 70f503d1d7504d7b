/*
 * Shows the friend center list in a full-screen dialog and passes traffic both ways between its
 * views and the shared GardaLixManager. The manager pushes item lists and refresh requests through
 * the GardaLixDialogDelegate methods, and refreshGardaLix works on a scheduler thread, so adapter
 * notifications and most view updates are posted to the main executor's handler. User actions come
 * from the adapter and header through OnActionClickDelegate and header callbacks; they update item
 * state and the manager's counters and pass requests on to FriendActionManager or EventBus.
 * onViewCreated must follow onCreate: it builds the header, the recycler view and the close and
 * back handlers, then calls the manager's open. Views are found through an id cache that
 * onDestroyView empties.
 */
package app.gardalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.gardalix.interfaces.GardaLixDialogDelegate;
import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.gardalix.interfaces.JoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.NotJoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;
import com.draviria.joyride.gardalix.views.FadingEdgeTopHeightRecyclerView;
import com.draviria.joyride.gardalix.views.GardaLixHeaderView;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.User;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.concurrent.ThreadManager;
import app.adjust.request.Notification;
import app.gardalix.adapter.ApplyChangesTask;
import app.gardalix.adapter.GardaLixAdapter;
import app.gardalix.adapter.NotifyDataSetChangedTask;
import app.gardalix.adapter.NotifyItemRemovedTask;
import app.gardalix.adapter.RemoveItemTask;
import app.gardalix.model.SectionHeaderItem;
import app.valnorix.FriendActionManager;
import app.launchpad.LaunchPadModel;
import app.launchpad2.LaunchPadAction;
import app.profilepopup.ProfileEntryPoint;
import app.support.AppUtils;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.ui.room.FullScreenDialogFragment;
import app.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen dialog that acts as the view of the shared GardaLixManager. onCreate attaches it
 * to the manager and dismissDelayed detaches it. Most methods throw if they run before onCreate
 * has assigned gardaLixManager.
 */
public final class GardaLixFragment extends FullScreenDialogFragment
        implements GardaLixHeaderView.OnHeaderItemClickListener, GardaLixDialogDelegate,
        OnActionClickDelegate {

    /**
     * Builds instances that carry the invite trigger's enum name under the "Source" argument,
     * which onViewCreated reads back.
     */
    public static final Factory2 factory = new Factory2(null);

    /**
     * Maps a view id to the view found under getView(). It is created lazily and emptied by
     * releaseViews, so views from a destroyed hierarchy are not handed out after the view is
     * recreated.
     */
    public HashMap _$_findViewCache;
    /**
     * Null until setupRecyclerView runs. Delegate methods that change the list skip their adapter
     * work while it is null.
     */
    public GardaLixAdapter adapter;
    /**
     * Set in onCreate. Every read goes through a null check that throws
     * UninitializedPropertyAccessException, so no method that uses the manager may run before
     * onCreate.
     */
    public GardaLixManager gardaLixManager;
    public final String tag = "FCDF";
    /**
     * Set at the end of onViewCreated, and only when the current activity is a LaunchPadActivity;
     * otherwise null. Header actions that need it then do nothing.
     */
    public LaunchPadActivity launchPadActivity;

    /**
     * Null-checked getter for the anonymous Runnables and tasks below. It throws instead of
     * returning null when onCreate has not run yet.
     */
    public static final GardaLixManager access$getGardaLixManager$p(GardaLixFragment fragment) {
        GardaLixManager manager = fragment.gardaLixManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
        throw null;
    }

    // Back key first closes an open search, otherwise dismisses the dialog.
    public static final void handleBackKey(GardaLixFragment fragment) {
        // clearSearchIfShown returns true only when it closed an open search. A first back press
        // therefore leaves search mode, and a second one dismisses.
        if (!fragment.clearSearchIfShown()) {
            fragment.dismissDelayed();
        }
    }

    public static final void access$hideKeyboard(GardaLixFragment fragment) {
        fragment.hideKeyboard();
    }

    /**
     * Unlike handleBackKey, this always dismisses, even when a search was open, and it also
     * refreshes the launch pad table. onCloseClick does the same three steps.
     */
    public static final void performClose(GardaLixFragment fragment) {
        fragment.clearSearchIfShown();
        fragment.dismissDelayed();
        LaunchPadModel.getInstance().refreshTable();
    }

    @Override
    public void changeItemsAndNotify(List<GardaLixType> list) {
        GardaLixAdapter gardaLixAdapter = this.adapter;
        if (gardaLixAdapter != null) {
            gardaLixAdapter.setItems(list);
            // setItems runs on the calling thread, but notifyDataSetChanged is posted because
            // RecyclerView must be notified on the main thread.
            ThreadManager.getInstance().mainExecutor.handler.post(new NotifyDataSetChangedTask(gardaLixAdapter));
        }
    }

    /**
     * Called from onReceivedValnoRixData. It does the same thing as showMoreFollowers.
     */
    public final void loadFollowers() {
        GardaLixManager gardaLixManager = this.gardaLixManager;
        if (gardaLixManager != null) {
            gardaLixManager.loadFriendRequests();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
        throw null;
    }

    /**
     * Builds the adapter over the manager's live item list, its optionListener, and this fragment
     * as the action delegate, then attaches it with a vertical LinearLayoutManager. It needs the
     * view to exist, because it looks up rv_contacts. It runs from onViewCreated, and from
     * updateRecyclerView when the adapter is still null.
     */
    public final void setupRecyclerView() {
        GardaLixManager gardaLixManager = this.gardaLixManager;
        if (gardaLixManager != null) {
            // A CopyOnWriteArrayList lets iterations from other threads continue while the manager
            // changes the list.
            CopyOnWriteArrayList<GardaLixType> gardaLixItems = gardaLixManager.getGardaLixItems();
            Context context = getContext();
            GardaLixManager manager = this.gardaLixManager;
            if (manager != null) {
                this.adapter = new GardaLixAdapter(gardaLixItems, context, manager.optionListener, this);
                FadingEdgeTopHeightRecyclerView recyclerView = (FadingEdgeTopHeightRecyclerView) _$_findCachedViewById(ViewIds.rv_contacts);
                Context layoutContext = getContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
                ((FadingEdgeTopHeightRecyclerView) _$_findCachedViewById(ViewIds.rv_contacts)).setAdapter(this.adapter);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
        throw null;
    }

    @Override
    public void hideLoader() {
        if (isVisible()) {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public final void run() {
                    GardaLixFragment.this._$_findCachedViewById(ViewIds.loader_overlay).setVisibility(View.GONE);
                    ((ProgressBar) GardaLixFragment.this._$_findCachedViewById(ViewIds.loader_spinner)).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onAcceptFriendRequest(RequestInterface requestInterface) {
        if (requestInterface != null) {
            requestInterface.setState("accepted");
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.friendRequestsAcceptedCount++;
                Map map = Utils.newArrayMapTwo("source", "gardalix");
                // The current search term is recorded. It is the empty string after onCancelClick
                // has cleared it.
                map.put("search_term", gardaLixManager.searchTerm);
                FriendActionManager.getInstance().acceptRequest(requestInterface.getUser(), true, map, false);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("source", "friend_request_accepted");
                EventBus.getDefault().post(new Notification.FcSetUp(hashMap));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onAddCommunityUsers(User user) {
        if (user != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.friendRequestsSentCount++;
                gardaLixManager.trackSearchClick(user);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "user");
        throw null;
    }

    @Override
    public void onAddJoyrideContact(JoyrideInterface joyrideInterface) {
        if (joyrideInterface != null) {
            joyrideInterface.setState("pending");
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.friendRequestsSentCount++;
                gardaLixManager.trackSearchClick(joyrideInterface.getUser());
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onAddSuggestedContact(SuggestionInterface suggestionInterface) {
        if (suggestionInterface != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                // The cast requires every suggestion to also be a GardaLixType.
                gardaLixManager.trackItemInvite((GardaLixType) suggestionInterface);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onCancelClick() {
        GardaLixAdapter gardaLixAdapter = this.adapter;
        if (gardaLixAdapter != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixAdapter.setItems(gardaLixManager.getGardaLixItems());
                ThreadManager.getInstance().mainExecutor.handler.post(new NotifyDataSetChangedTask(gardaLixAdapter));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
                throw null;
            }
        }
        GardaLixManager manager = this.gardaLixManager;
        if (manager != null) {
            // refreshGardaLix treats an empty term as no active search, so from now on refreshes
            // show the full list.
            manager.searchTerm = "";
            hideKeyboard();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
        throw null;
    }

    @Override
    public void onCloseClick() {
        clearSearchIfShown();
        dismissDelayed();
        LaunchPadModel.getInstance().refreshTable();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GardaLixManager instance = GardaLixManager.getInstance();
        // Throws right away if the singleton is null, so the field is never assigned null.
        Intrinsics.checkExpressionValueIsNotNull(instance, "GardaLixManager.getInstance()");
        this.gardaLixManager = instance;
        GardaLixManager gardaLixManager = this.gardaLixManager;
        if (gardaLixManager != null) {
            gardaLixManager.view = this;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.layout_friend_center, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(null, "inflater");
        throw null;
    }

    @Override
    public void onEditClick() {
        setProfileSource(ProfileEntryPoint.GardaLix);
        LaunchPadActivity activity = this.launchPadActivity;
        if (activity != null) {
            activity.trackClick("profile_edit", "top_menu", null, "friend_center_top_menu", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Notification.EditProfileClicked editProfileClicked) {
        if (editProfileClicked != null) {
            dismissDelayed();
        } else {
            Intrinsics.checkParameterIsNotNull(null, "message");
            throw null;
        }
    }

    @Override
    public void onFollowStatusChange(User user, LaunchPadAction launchPadAction) {
        if (user == null) {
            Intrinsics.checkParameterIsNotNull(null, "user");
            throw null;
        } else if (launchPadAction != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.onUserAction(user, launchPadAction);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "action");
            throw null;
        }
    }

    @Override
    public void onInviteNotJoyrideContact(NotJoyrideInterface notJoyrideInterface) {
        if (notJoyrideInterface != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.invitesSentCount++;
                gardaLixManager.trackItemInvite(notJoyrideInterface);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onReceivedValnoRixData(ValnoRixData valnoRixData, boolean updated) {
        if (valnoRixData != null) {
            if (isVisible()) {
                loadFollowers();
                BaseFullScreenActivity activity = this.launchPadActivity;
                if (activity != null) {
                    activity.postHideLoader();
                }
            }
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "valnoRixData");
        throw null;
    }

    @Override
    public void onRejectFriendRequest(RequestInterface requestInterface) {
        if (requestInterface != null) {
            requestInterface.setState("rejected");
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.friendRequestsRejectedCount++;
                ArrayMap map = Utils.newArrayMapTwo("source", "gardalix");
                FriendActionManager.getInstance().rejectRequest(requestInterface.getUser(), map);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("source", "friend_request_rejected");
                EventBus.getDefault().post(new Notification.FcSetUp(hashMap));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onRemoveJoyrideContact(JoyrideInterface joyrideInterface) {
        if (joyrideInterface != null) {
            GardaLixAdapter gardaLixAdapter = this.adapter;
            if (gardaLixAdapter != null) {
                for (int i = 0; i < gardaLixAdapter.items.size(); i++) {
                    GardaLixType item = gardaLixAdapter.items.get(i);
                    // Type 102 marks joyride contact rows, and the cast on the next line relies on
                    // that.
                    if (item.getType() == 102) {
                        JoyrideInterface listedContact = (JoyrideInterface) item;
                        if (listedContact.getContact().getName().equals(joyrideInterface.getContact().getName())
                                || joyrideInterface.getUser() != null && joyrideInterface.getUser().equals(listedContact.getUser())) {
                            // The list shrinks at once on the calling thread, and only the
                            // notification for index i is posted to the main handler.
                            gardaLixAdapter.items.remove(i);
                            ThreadManager.getInstance().mainExecutor.handler.post(new NotifyItemRemovedTask(gardaLixAdapter, i));
                            break;
                        }
                    }
                }
            }
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.allData.getJoyrides().remove(joyrideInterface);
                gardaLixManager.markItemRemoved(joyrideInterface, "removedContactsOnJoyride");
                User user = joyrideInterface.getUser();
                // Requires the contact to carry a user. By this point the adapter and manager
                // lists have already been changed.
                LaunchPadModel.getInstance().removeInAppContact(user.getUser().getUserIdAsString());
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onRemoveSuggestedContact(SuggestionInterface suggestionInterface) {
        if (suggestionInterface != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.removeSuggestion(suggestionInterface);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "contact");
        throw null;
    }

    @Override
    public void onRemovedNotJoyrideContact(NotJoyrideInterface notJoyrideInterface) {
        if (notJoyrideInterface == null) {
            Intrinsics.checkParameterIsNotNull(null, "contact");
            throw null;
        }
    }

    @Override
    public void onSettingsClick() {
        LaunchPadActivity activity = this.launchPadActivity;
        if (activity != null) {
            activity.openSettings("friend_center_top_menu");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStartUploadAndFetchContacts() {
        if (isVisible()) {
            BaseFullScreenActivity activity = this.launchPadActivity;
            if (activity != null) {
                activity.postShowLoader();
            }
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Shows the user's own profile through the manager with the given entry point. Null throws.
     */
    public final void setProfileSource(ProfileEntryPoint profileEntryPoint) {
        if (profileEntryPoint != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.showSelfProfile(profileEntryPoint);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "profilePopupSource");
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        InviteTrigger inviteTrigger;
        String source;
        if (view != null) {
            super.onViewCreated(view, bundle);
            Bundle arguments = getArguments();
            // Missing arguments and a missing key both give null. For example, a fragment created
            // without newInstance falls back to LaunchpadOpen.
            if (arguments == null || (source = arguments.getString("Source")) == null) {
                source = null;
            }
            if (source == null) {
                inviteTrigger = InviteTrigger.LaunchpadOpen;
            } else {
                // valueOf throws IllegalArgumentException for a name that is not an InviteTrigger
                // constant. Names stored by newInstance through name() always round-trip.
                inviteTrigger = InviteTrigger.valueOf(source);
            }
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).setOnHeaderItemClickListener(this);
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).loadProfileImage();
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).updateWinnerCrown();
            // From here on the adapter exists. changeItemsAndNotify calls made before this point
            // did nothing.
            setupRecyclerView();
            ((LocalizedTextView) _$_findCachedViewById(ViewIds.close_button)).setOnClickListener(new CloseClickListener(this));
            Dialog dialog = getDialog();
            if (dialog != null) {
                // getDialog() can be null when the fragment is not shown as a dialog, and then the
                // back key is not intercepted.
                dialog.setOnKeyListener(new BackKeyListener(this));
            }
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                // The manager already has this fragment as its view from onCreate, so callbacks
                // made during open reach it.
                gardaLixManager.open(inviteTrigger);
                Activity currentActivity = AppUtils.getCurrentActivity();
                // Assigned after open returns, so any delegate call made synchronously inside open
                // still sees launchPadActivity as null.
                this.launchPadActivity = (LaunchPadActivity) (currentActivity instanceof LaunchPadActivity ? currentActivity : null);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "view");
        throw null;
    }

    @Override
    public void onWalletClick() {
        LaunchPadActivity activity = this.launchPadActivity;
        if (activity != null) {
            AppManager instance = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
            instance.getMediaHelper().showWallet(activity);
        }
    }

    @Override
    public void refreshGardaLix() {
        if (!isVisible()) {
            return;
        }
        ThreadManager.getInstance().scheduler.execute(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                try {
                    String logTag = GardaLixFragment.this.tag;
                    GardaLixAdapter gardaLixAdapter = GardaLixFragment.this.adapter;
                    if (gardaLixAdapter != null) {
                        // While a search is active the search results are shown, but only with contacts permission.
                        if (!TextUtils.isEmpty(access$getGardaLixManager$p(GardaLixFragment.this).searchTerm)) {
                            // Without contacts permission the adapter keeps whatever list it had.
                            // For example, the term "jo" with permission denied leaves the
                            // previous items on screen.
                            if (PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false)) {
                                gardaLixAdapter.setItems(access$getGardaLixManager$p(GardaLixFragment.this).getFilteredItems());
                            }
                        } else {
                            gardaLixAdapter.setItems(access$getGardaLixManager$p(GardaLixFragment.this).getGardaLixItems());
                        }
                        // When launchPadActivity is null, the adapter's list changes but no redraw
                        // is requested here.
                        if (GardaLixFragment.this.launchPadActivity != null) {
                            String updateTag = GardaLixFragment.this.tag;
                            GardaLixFragment.this.updateRecyclerView();
                        }
                    }
                    String doneTag = GardaLixFragment.this.tag;
                } catch (Exception e) {
                    String errorTag = GardaLixFragment.this.tag;
                    Utils.newBuilderString("[FC] exception -> ").append(e.getMessage()).toString();
                }
            }
        });
    }

    @Override
    public void removeSuggestedHeader() {
        GardaLixAdapter gardaLixAdapter = this.adapter;
        if (gardaLixAdapter != null) {
            for (int i = 0; i < gardaLixAdapter.items.size(); i++) {
                GardaLixType item = gardaLixAdapter.items.get(i);
                if (item.getType() == 104 && ((SectionHeaderItem) item).getTitle().equals("Suggested Friends")) {
                    ThreadManager.getInstance().mainExecutor.handler.post(new RemoveItemTask(gardaLixAdapter, i));
                    return;
                }
            }
            return;
        }
    }

    @Override
    public void replaceOrRemoveSuggestedItem(SuggestionInterface oldSuggestion, SuggestionInterface newSuggestion) {
        GardaLixAdapter gardaLixAdapter = this.adapter;
        if (gardaLixAdapter != null) {
            boolean removeHeader = false;
            int index = 0;
            int headerIndex;
            // The section header sits right before the first suggestion.
            while (true) {
                if (index >= gardaLixAdapter.items.size()) {
                    // With no suggestions, the header index defaults to 0. If a suggestion sits at
                    // index 0, the index becomes -1.
                    headerIndex = 0;
                    break;
                }
                // Example: for items [header(104), s1(101), s2(101)], the first suggestion is at
                // 1, so headerIndex is 0.
                if (gardaLixAdapter.items.get(index).getType() == 101) {
                    headerIndex = index - 1;
                    break;
                }
                index++;
            }
            int removedIndex = 0;
            int insertIndex;
            SuggestionInterface replacement;
            while (true) {
                int size = gardaLixAdapter.items.size();
                insertIndex = -1;
                if (removedIndex >= size) {
                    replacement = null;
                    removedIndex = -1;
                    insertIndex = -1;
                    removeHeader = false;
                    break;
                }
                // Looks for the first suggestion whose detail equals the old one's. When none
                // matches, removedIndex and insertIndex are -1, and the replacement is null with
                // removeHeader false.
                GardaLixType gardaLixType = gardaLixAdapter.items.get(removedIndex);
                if (gardaLixType.getType() != 101
                        || !((SuggestionInterface) gardaLixType).getDetail().equals(oldSuggestion.getDetail())) {
                    removedIndex++;
                    continue;
                }
                // The header goes too when this was the only suggestion and nothing replaces it.
                if (removedIndex > 0 && gardaLixAdapter.items.get(removedIndex - 1).getType() != 101
                        && (removedIndex >= gardaLixAdapter.items.size() - 1
                                || gardaLixAdapter.items.get(removedIndex + 1).getType() != 101)
                        && newSuggestion == null) {
                    removeHeader = true;
                }
                if (newSuggestion != null) {
                    // Example: with a maximum of 3 and headerIndex 0, the new suggestion goes to
                    // index 3. The index is measured against the list as it is before
                    // ApplyChangesTask runs.
                    insertIndex = AppParamModel.getInstance().getMaxSuggestedNotInAppContacts() + headerIndex;
                } else {
                    newSuggestion = null;
                }
                replacement = newSuggestion;
                break;
            }
            ThreadManager.getInstance().mainExecutor.handler.post(
                    new ApplyChangesTask(gardaLixAdapter, removedIndex, replacement, insertIndex, removeHeader, headerIndex));
            return;
        }
    }

    @Override
    public void searchButtonClickListener(String searchText) {
        if (searchText != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.searchTerm = searchText;
                gardaLixManager.applySearch(true);
                hideKeyboard();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(null, "searchText");
        throw null;
    }

    @Override
    public void showLoader() {
        if (isVisible()) {
            View overlay = _$_findCachedViewById(ViewIds.loader_overlay);
            overlay.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(ViewIds.loader_spinner);
            progressBar.setVisibility(View.VISIBLE);
            _$_findCachedViewById(ViewIds.loader_overlay).setOnTouchListener(TouchConsumer.INSTANCE);
        }
    }

    @Override
    public void showMoreCommunityUsers() {
        GardaLixManager gardaLixManager = this.gardaLixManager;
        if (gardaLixManager != null) {
            gardaLixManager.applySearch(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
    }

    @Override
    public void showMoreFollowers() {
        GardaLixManager gardaLixManager = this.gardaLixManager;
        if (gardaLixManager != null) {
            gardaLixManager.loadFriendRequests();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
            throw null;
        }
    }

    @Override
    public void showUserProfileDialog(User user, ProfileEntryPoint profileEntryPoint) {
        if (user == null) {
            Intrinsics.checkParameterIsNotNull(null, "user");
            throw null;
        } else if (profileEntryPoint != null) {
            GardaLixManager gardaLixManager = this.gardaLixManager;
            if (gardaLixManager != null) {
                gardaLixManager.showUserProfile(user, profileEntryPoint);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("gardaLixManager");
                throw null;
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
    }

    @Override
    public void updateKeyCountOnGardaLix() {
        if (isVisible()) {
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).updateKeyCount();
        }
    }

    @Override
    public void updateProfileGIF() {
        if (isVisible()) {
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).loadProfileImage();
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).updateWinnerCrown();
        }
    }

    @Override
    public synchronized void updateRecyclerView() {
        if (isVisible()) {
            // The lookup returns null when there is no view yet or any more, and then nothing is
            // posted.
            if (((FadingEdgeTopHeightRecyclerView) _$_findCachedViewById(ViewIds.rv_contacts)) != null) {
                ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        GardaLixAdapter gardaLixAdapter = GardaLixFragment.this.adapter;
                        if (gardaLixAdapter != null) {
                            ((FadingEdgeTopHeightRecyclerView) GardaLixFragment.this._$_findCachedViewById(ViewIds.rv_contacts)).getRecycledViewPool().clear();
                            gardaLixAdapter.notifyDataSetChanged();
                            return;
                        }
                        // The fallback when the adapter was never built: setupRecyclerView creates
                        // and attaches it from the manager's current items.
                        GardaLixFragment.this.setupRecyclerView();
                    }
                });
            }
        }
    }

    @Override
    public void updateWallet() {
        // Only while visible, matching the other header refreshes.
        if (isVisible()) {
            ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).updateWallet();
        }
    }

    /**
     * After 100 ms it hides the keyboard, closes the manager, detaches this view from it and
     * dismisses. new Handler() needs a Looper on the calling thread. Each call schedules its own
     * run, so two quick closes run the sequence twice.
     */
    public final void dismissDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                access$hideKeyboard(GardaLixFragment.this);
                access$getGardaLixManager$p(GardaLixFragment.this).onClose();
                // Clearing the manager's view after onClose stops later delegate calls from
                // reaching the dismissed fragment.
                access$getGardaLixManager$p(GardaLixFragment.this).view = null;
                GardaLixFragment.this.dismiss();
            }
        }, 100L);
    }

    /**
     * Uses the header's search back icon as the sign that search mode is open, and closes it by
     * clicking that icon so the header's own handler runs. Requires the view to exist, since the
     * header lookup returns null otherwise.
     */
    public final boolean clearSearchIfShown() {
        ImageView imageView = ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).searchBackIcon;
        Intrinsics.checkExpressionValueIsNotNull(imageView, "fcHeader.imgSearchBack");
        // 0 is View.VISIBLE, so both INVISIBLE and GONE count as no open search.
        if (imageView.getVisibility() != 0) {
            return false;
        }
        ((GardaLixHeaderView) _$_findCachedViewById(ViewIds.fcHeader)).searchBackIcon.performClick();
        return true;
    }

    /**
     * Hides the soft keyboard for whatever view has focus in the host activity. It does nothing
     * once the fragment is detached.
     */
    public final void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "it");
            View currentFocus = activity.getCurrentFocus();
            JoyrideUtils.hideSoftInput(activity, currentFocus);
        }
    }

    /**
     * Example: the first call for rv_contacts searches the view tree and stores the result, and
     * later calls return the stored view. A null result is stored too but counts as a miss, so the
     * next call searches again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(viewId);
        this._$_findViewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
    }

    /**
     * The constructor's marker argument is ignored, so new Factory2(null) is the only form used.
     */
    public static final class Factory2 {
        public Factory2(DefaultConstructorMarker defaultConstructorMarker) {
        }

        /**
         * Stores the trigger's enum name under "Source", which onViewCreated converts back with
         * valueOf. Null throws.
         */
        public final GardaLixFragment newInstance(InviteTrigger source) {
            if (source != null) {
                GardaLixFragment gardaLixFragment = new GardaLixFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Source", source.name());
                gardaLixFragment.setArguments(bundle);
                return gardaLixFragment;
            }
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
    }
}

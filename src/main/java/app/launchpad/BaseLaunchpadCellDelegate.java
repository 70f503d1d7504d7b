/*
 * Turns the launchpad's user groups into an ordered list of row keys, pushes that list to the
 * attached adapter, and routes row taps and "view more" actions back to the LaunchPadModel. The
 * constructor takes the model, and attach must then supply the adapter and activity before
 * refreshTable, onClick or the section builders can reach them. refreshTable hops to the main
 * thread and, depending on an app parameter, either debounces applyRefresh or runs it at once;
 * applyRefresh calls the subclass's buildRows and hands the result to the adapter. rowFor keeps
 * one key object per card type and group, so repeated builds reuse the same row instances.
 */
package app.launchpad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.draviria.joyride.callbacks.ICompletionHandler;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.UserGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.concurrent.ThreadManager;
import app.launchpad2.FeedCardType;
import app.launchpad2.LaunchPadAction;
import app.launchpad2.LaunchPadSection;
import app.launchpad2.UserGroupType;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import app.support.DebouncedRunner;
import app.util.Utils;

import k.a.a.f.launchpad2.LaunchpadAdapter;
import k.a.a.f.launchpad.RefreshEventPoster;
import k.a.a.f.launchpad.model.LaunchpadItemKey;

/**
 * Base delegate to handle actions per user model.
 */
public abstract class BaseLaunchpadCellDelegate implements LaunchpadCellDelegate {
    /**
     * Null until attach runs; isLaunchpadVisible and the click and search callbacks dereference
     * it.
     */
    public LaunchPadActivity activity;
    public LaunchPadModel groupSource;
    /**
     * Receives each rebuilt row list; applyRefresh skips the update while this is null.
     */
    public LaunchpadAdapter listener;
    /**
     * Keyed by card type name, a slash, and then the group's LP identifier, or the header text
     * when there is no group; this class only ever adds entries.
     */
    public Map<String, LaunchpadItemKey> rowCache;
    public DebouncedRunner refreshDebouncer;
    /**
     * Set for the duration of applyRefresh; a call that arrives while it is true is dropped rather
     * than queued.
     */
    public boolean isRefreshing = false;
    /**
     * Passed to buildRows on every refresh; this class never changes it.
     */
    public boolean showAllSections;

    public BaseLaunchpadCellDelegate(LaunchPadModel groupSource) {
        this.groupSource = groupSource;
        this.rowCache = new HashMap<>();
        // The parameter is in seconds and is scaled to milliseconds, so 0.5 becomes 500, and the
        // cast drops any fraction of a millisecond. The handler uses the main looper, so debounced
        // rebuilds run on the UI thread.
        refreshDebouncer = new DebouncedRunner((long) (AppParamModel.getInstance().debounceDelayForRefreshTable() * 1000L), new Handler(Looper.getMainLooper()));
    }

    /**
     * Must run before anything that reads activity or listener; until then a refresh builds rows
     * but has nowhere to send them.
     */
    public void attach(LaunchpadAdapter adapter, @NonNull LaunchPadActivity activity) {
        this.activity = activity;
        this.listener = adapter;
    }

    @Override
    public boolean isLaunchpadVisible() {
        return this.activity.isLaunchpadShowing();
    }

    @Override
    public void onClick(View view, UserGroup group, LaunchPadAction action, Map metadata) {
        Utils.newBuilderString("onclick for ").append(action.getText()).toString();
        long delay;
        // Blocks repeat taps until the row is bound again.
        view.setClickable(false);
        // The delay is 750 ms when the action asks for one and 0 otherwise; even 0 defers the
        // model call to a later pass of the looper instead of running it inline.
        if (action.shouldAddDelay()) {
            delay = 750;
        } else {
            delay = 0;
        }
        // A plain Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                groupSource.onGroupAction(view, group, action, metadata);
            }
        }, delay);
    }


    @Override
    public void updateOneSideContactUser(String userId) {
        // Forwards the user id to the model together with the activity's current search query.
        groupSource.updateFriendRequestPending(userId, activity.getSearchQuery());
    }

    @Override
    public void onViewMoreContactsClicked() {
        // Checks the contacts permission with true here (buildSections passes false) and calls
        // showGardaLix with the LaunchpadDirect trigger only when the check passes.
        if (PermissionManager.getInstance().checkPermission(PermissionType.Contacts, true)) {
            activity.showGardaLix(InviteTrigger.LaunchpadDirect);
        }
    }


    @Override
    public void onViewMoreCommunityUser() {
        // Asks the model to load community users for the current query, passing false and no final
        // argument, and rebuilds the rows once the model reports completion.
        groupSource.loadCommunity(activity.getSearchQuery(), false, new ICompletionHandler() {
            @Override
            public void onComplete() {
                refreshTable();
            }
        }, null);
    }

    @Override
    public void refreshTable() {
        // Always posts, even when already on the main thread, so the rebuild runs after the
        // current message finishes.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                // With debouncing on, the rebuild goes through refreshDebouncer using the
                // configured delay; otherwise it runs directly inside this posted task.
                if (AppParamModel.getInstance().shouldUseDebouncingRefreshTable()) {
                    refreshDebouncer.postDebounced(() -> applyRefresh(BaseLaunchpadCellDelegate.this));
                } else {
                    applyRefresh(BaseLaunchpadCellDelegate.this);
                }
            }
        });
    }

    /**
     * Override to build model.
     */
    public abstract List<LaunchpadItemKey> buildRows(boolean showAllSections);

    /**
     * If buildRows or updateItems throws, the flag stays true and every later call does nothing.
     */
    public static void applyRefresh(BaseLaunchpadCellDelegate m) {
        if (!m.isRefreshing) {
            m.isRefreshing = true;
            m.isRefreshing = true;
            List<LaunchpadItemKey> newList = m.buildRows(m.showAllSections);
            LaunchpadAdapter adapter = m.listener;
            if (adapter != null) {
                adapter.updateItems(newList);
            }
            m.isRefreshing = false;
        }
    }


    /**
     * Example: a Header row with no group and the header "Friends" uses the key "Header/Friends".
     * On a cache hit the stored header text and identifier are kept and only user is replaced, so
     * a group's row keeps the identifier it was first built with.
     */
    public final LaunchpadItemKey rowFor(String headerText, FeedCardType cardType, UserGroup group, String identifier) {
        String name = cardType.name() + "/" + ((group == null) ? headerText : group.getLPIdentifier());
        LaunchpadItemKey row = rowCache.get(name);
        if (row == null) {
            row = new LaunchpadItemKey(group, headerText, cardType, identifier);
            rowCache.put(name, row);
        }
        row.user = group;
        return row;
    }
    

    /**
     * Walks every UserGroupType in declaration order and keeps the types whose section matches or
     * is LpAll, so row order follows the enum. A contacts join type without contacts permission
     * yields a header plus a no-friends row. Any other type yields an optional header and one row
     * per group that passes validateForLP, with the view type taken from the group's own type.
     * Game show groups also feed the earliest positive refresh time, which is used at the end to
     * schedule a delayed rebuild.
     */
    public List<LaunchpadItemKey> buildSections(boolean suggestionsAllowed, LaunchPadSection section) {
        List<LaunchpadItemKey> model = new ArrayList<>();

        boolean contactsAllowed = PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false);
        final UserGroupType[] values = UserGroupType.values();

        long nextRefreshTime = 0;
        for (UserGroupType group : values) {
            if (group.getLpSectionType() == section || group.getLpSectionType() == LaunchPadSection.LpAll) {
                group.ordinal();
                String headerText = group.getShowSectionName();
                String sectionName = group.getIdentifier();
                List<UserGroup> users = groupSource.getGroupsForSection(group);
                // This branch is taken even when the section has users, so without the permission
                // no contact groups are listed.
                if (group == UserGroupType.JoinPartyContact && !contactsAllowed) {
                    model.add(rowFor(headerText, FeedCardType.Header, null, sectionName));
                    // Add more contacts row
                    model.add(rowFor(headerText, FeedCardType.NoFriendsSection, null, sectionName));
                } else if (users != null && users.size() != 0) {
                    // Groups are listed with no header when the type's section name is empty.
                    if (!TextUtils.isEmpty(headerText)) {
                        model.add(rowFor(headerText, FeedCardType.Header, null, sectionName));
                    }
                    int index = 0;
                    for (UserGroup user : users) {
                        if (user != null && user.validateForLP()) {
                            LaunchpadItemKey row = rowFor(headerText, user.getGroupType().getViewType(), user, sectionName);
                            Utils.newBuilderString("Adding user group ").append(row.toKey()).append(" to LP at ").append(index).toString();
                            model.add(row);
                            if (user instanceof GameShowUserGroup) {
                                // Converts seconds to milliseconds. For example, groups with 40 s
                                // and 15 s left leave nextRefreshTime at 15000, while zero or
                                // negative times are ignored.
                                long nextTime = ((GameShowUserGroup) user).timeLeftForTableRefreshSec() * 1000L;
                                if (nextTime > 0) {
                                    if (nextRefreshTime == 0 || nextRefreshTime > nextTime) {
                                        nextRefreshTime = nextTime;
                                    }
                                }
                            }
                        }
                        index++;
                    }
                }
            }
        }

        if (suggestionsAllowed) {
            // With suggestions allowed and no contacts permission, a model of exactly two rows is
            // cleared (for example, the header and no-friends pair added above), and the now empty
            // model gets a single NoResult row.
            if (model.size() == 2 && !contactsAllowed) {
                model.clear();
            }
            if (model.size() == 0) {
                model.add(rowFor("", FeedCardType.NoResult, null, ""));
            }
            // Whenever the model reports a pending community load, a MoreCommunity row under the
            // JoinParty section is appended after any results.
            if (groupSource.hasPendingCommunityLoad()) {
                LaunchpadItemKey groupRow = (rowFor(UserGroupType.JoinParty.getShowSectionName(), FeedCardType.MoreCommunity, null, UserGroupType.JoinParty.getIdentifier()));
                model.add(groupRow);
            }
        } else if (groupSource.hasTooManySuggestions() && contactsAllowed) {
            LaunchpadItemKey groupRow = (rowFor(UserGroupType.JoinParty.getShowSectionName(), FeedCardType.More, null, UserGroupType.JoinParty.getIdentifier()));
            model.add(groupRow);
        }
        if (nextRefreshTime > 0) {
            LaunchpadAdapter adapter = listener;
            // Only this adapter type carries the handler and pending runnable, so other adapters
            // skip the timed rebuild.
            if (adapter instanceof k.a.a.f.launchpad.LaunchpadAdapter) {
                k.a.a.f.launchpad.LaunchpadAdapter refreshingAdapter = (k.a.a.f.launchpad.LaunchpadAdapter) adapter;
                // Schedule the next table refresh 3 seconds after the earliest game show refresh time
                long effectiveNextRefresh = nextRefreshTime + 3000;
                if (refreshingAdapter.pendingRunnable == null) {
                    refreshingAdapter.pendingRunnable = RefreshEventPoster.instance;
                }
                Handler handler = refreshingAdapter.handler;
                if (handler != null) {
                    // Removing the earlier post first leaves a single pending rebuild, which each
                    // build replaces. For example, a 15000 ms minimum posts the runnable after
                    // 18000 ms.
                    handler.removeCallbacks(refreshingAdapter.pendingRunnable);
                } else {
                    // A fresh main-looper handler has nothing queued, so there is nothing to
                    // remove.
                    refreshingAdapter.handler = new Handler(Looper.getMainLooper());
                }
                Utils.newBuilderString("Register to refresh table after sec:").append(effectiveNextRefresh / 1000).toString();
                refreshingAdapter.handler.postDelayed(refreshingAdapter.pendingRunnable, effectiveNextRefresh);
            }
        }
        return model;
    }
}

/*
 * Hosts three child list fragments, for auditions, battles and contests, each built lazily and
 * placed in its own container in onViewCreated. Search and reload calls go to all three, but the
 * audition list is skipped whenever auditionEnabled is true. EventBus messages, received from
 * onCreate to onDestroy, show or hide the audition parent and refresh the top padding. Once both
 * battle and contest loads have been reported, a stored notification payload can scroll the page
 * to the matching section. Contest data passed in is kept until both list and total are known,
 * then logged once as a view-open event.
 */
package app.contest.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.contest.ILpContestListener;
import com.draviria.joyride.contest.model.ContestDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ViewIds;
import app.analytics.AnalyticsManager;
import app.audition.AuditionConfig;
import app.audition.AuditionEligibility;
import app.audition.list.AuditionListFragment;
import app.battle.result.ContestBattleListFragment;
import app.device.AppEnvironment;
import app.engage.core.LazyFactory;
import app.adjust.request.Notification.LpAuditionHidden;
import app.adjust.request.Notification.LpAuditionShown;
import app.adjust.request.Notification.TopBeakMessageAdjusted;
import app.launchpad2.HomeTab;
import app.notification.NotificationHandler;
import app.support.Logger;
import app.support.ThrottledAction;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LpAuditionFragment extends Fragment implements ILpContestListener {

    /**
     * Latest contest list and total from updateContestsWithDefaults; each stays null until a call
     * supplies it, and a later null argument keeps the stored value.
     */
    public List<ContestDetails> contestDetails;
    public Integer totalContests;
    public View rootView;

    /**
     * Set by onBattleLoaded and onContestLoaded and never reset here; deep-link handling waits
     * until both are true.
     */
    public boolean battleLoaded;
    public boolean contestLoaded;

    /**
     * Keyed by view id, created on the first findCachedView call and emptied in onDestroyView.
     */
    public HashMap viewCache;

    public final String logTag;
    /**
     * Holds AppEnvironment's isAuditionHidden() result; audition loading, audition search and the
     * create-button listener run only while this is false.
     */
    public boolean auditionEnabled;
    public List<AuditionEvent> auditionEvents;
    public final ThrottledAction actionThrottle;

    /**
     * Child fragment manager, read lazily and used for every container transaction.
     */
    public final Lazy mFragmentManager;
    /**
     * Built through the provider singletons when first read; the getters below cast them to their
     * fragment types.
     */
    public final Lazy auditionViewModel;
    public final Lazy battleViewModel;
    /**
     * Stays true until the view-open analytics event is logged, so that event is sent at most once
     * per fragment instance.
     */
    public boolean analytics_pending;
    public final Lazy contestViewModel;
    /**
     * Pixels subtracted from a section's top when scrolling to it, so the page stops 170 px above
     * the container.
     */
    public final int scrollOffset;

    public LpAuditionFragment() {
        logTag = "LpContestFragment";
        auditionEnabled = AppEnvironment.instance.isAuditionHidden();
        auditionEvents = new ArrayList<>();
        actionThrottle = new ThrottledAction(2000L);
        // The local class captures this fragment, so getChildFragmentManager is called only when
        // the Lazy is first read, not during construction before the fragment is attached.
        final class ChildFragmentManagerProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return LpAuditionFragment.this.getChildFragmentManager();
            }

            public ChildFragmentManagerProvider() {
                super(0);
            }
        }
        mFragmentManager = LazyFactory.lazy(new ChildFragmentManagerProvider());
        auditionViewModel = LazyFactory.lazy(AuditionViewModelProvider.INSTANCE);
        battleViewModel = LazyFactory.lazy(BattleViewModelProvider.INSTANCE);
        analytics_pending = true;
        contestViewModel = LazyFactory.lazy(ContestViewModelProvider.INSTANCE);
        scrollOffset = 170;
    }

    /**
     * Acts only while the fragment is visible. It reads the last notification data kept by
     * NotificationHandler and, for two known type values, clears it before scrolling so the same
     * payload is not handled twice; any other type stays stored. The scroll is posted 500 ms later
     * with no extra offset. For example, pre_scheduled_notification_contest_game leads to the
     * contest section.
     */
    public final void handleDeepLink() {
        if (isVisible()) {
            Logger.log(3, logTag, "Notification: handleDeepLink() - Handling DeepLinks");
            Map dataMap = NotificationHandler.getInstance().store.lastData;
            if (dataMap != null) {
                Logger.log(3, logTag, "Notification: handleDeepLink() - Handling DeepLinks with metadata - " + dataMap);
                if (dataMap.containsKey("type")) {
                    String type = (String) dataMap.get("type");
                    if ("pre_scheduled_notification_contest_game".equals(type)) {
                        NotificationHandler.getInstance().store.lastData = null;
                        scrollRelatedToContestSection(0, 500L);
                    } else if ("pre_scheduled_notification_pvp_game".equals(type)) {
                        NotificationHandler.getInstance().store.lastData = null;
                        scrollRelatedToBattleSection(0, 500L);
                    }
                }
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, which view changes require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LpAuditionShown baseMessage) {
        ViewGroup parent = (ConstraintLayout) findCachedView(ViewIds.audition_parent_cl);
        parent.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LpAuditionHidden baseMessage) {
        ViewGroup parent = (ConstraintLayout) findCachedView(ViewIds.audition_parent_cl);
        parent.setVisibility(View.GONE);
    }

    /**
     * Recomputes the top padding when the beak message changes height or presence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TopBeakMessageAdjusted message) {
        updatePadding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice; onDestroy undoes
        // this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_layout_lp_audition, container, false);
    }

    /**
     * Passes the search query on to the audition, contest and battle lists.
     *
     * @param queryString   string which needs to be searched
     * @param isRefreshPage passed on to each list's search
     */
    public final void search(String queryString, boolean isRefreshPage) {
        // Audition search runs only while auditionEnabled is false; contests and battles are
        // always searched.
        if (!auditionEnabled) {
            getAuditionViewModel().mLpAuditionViewmodel.search(queryString, isRefreshPage);
        }
        getContestViewModel().searchContests(queryString, isRefreshPage);
        ContestBattleListFragment battleList = getBattleViewModel();
        // The battle view model is marked loaded before the search filter is applied to it.
        battleList.getMBattleListViewModel().setBattleListLoaded(true);
        battleList.getMBattleListViewModel().applySearchFilter(queryString, isRefreshPage);
    }

    public final void showAuditionList() {
        // replace removes whatever fragment is in container_audition before adding the audition
        // list, so repeated calls leave a single instance; commit schedules the change instead of
        // running it at once.
        FragmentTransaction beginTransaction = getMFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.container_audition, getAuditionViewModel());
        beginTransaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView must be set before updatePadding runs at the end, since updatePadding does
        // nothing while it is null.
        rootView = view.findViewById(R.id.audition_parent_cl);
        Button createButton = (Button) findCachedView(ViewIds.btn_create_audition);
        // The label is the configured text with a leading plus sign, e.g. Create becomes +Create.
        createButton.setText("+" + AuditionConfig.instance.getCreateAuditionButtonText());
        if (!auditionEnabled) {
            showAuditionList();
            ((Button) findCachedView(ViewIds.btn_create_audition)).setOnClickListener(new AuditionFabClickListener(this));
        }
        showAuditionList();
        // Battle and contest lists go into their own containers in separate transactions through
        // the same child fragment manager.
        FragmentTransaction beginTransaction = getMFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.container_battle, getBattleViewModel());
        beginTransaction.commit();
        FragmentTransaction beginTransaction1 = getMFragmentManager().beginTransaction();
        beginTransaction1.replace(R.id.container_contest, getContestViewModel());
        beginTransaction1.commit();
        updatePadding();
    }

    /**
     * Top padding is the menu height, plus the beak height when the discovery helper says the
     * purchase popup should show; dimensions of 56 and 40 px give 96. getDimension returns a
     * float, which the casts truncate. Nothing happens before onViewCreated sets rootView.
     */
    public final void updatePadding() {
        View parent = rootView;
        if (parent != null) {
            int topMenuLayoutHeight = (int) getResources().getDimension(R.dimen.lp_top_menu_layout_height);
            if (AppManager.getInstance().getDiscoveryHelper().shouldShowPurchasePopup()) {
                int beakVisible = (int) getResources().getDimension(R.dimen.lp_padding_beak_view_visible);
                parent.setPadding(0, beakVisible + topMenuLayoutHeight, 0, 0);
            } else {
                parent.setPadding(0, topMenuLayoutHeight, 0, 0);
            }
        }
    }

    /**
     * Bit 1 of defaultsMask replaces the list with null and bit 2 the total, so the masked value
     * keeps what is stored; mask 2 updates only the list, and mask 3 changes neither and only
     * retries the analytics check.
     */
    public static void updateContestsWithDefaults(LpAuditionFragment fragment, List contestDetails, Integer totalContests, int defaultsMask) {
        fragment.updateContestsWithDefaults((defaultsMask & 1) != 0 ? null : contestDetails, (defaultsMask & 2) != 0 ? null : totalContests);
    }

    public final void updateContestsWithDefaults(List<ContestDetails> contestDetails, Integer totalContests) {
        if (contestDetails != null) {
            this.contestDetails = contestDetails;
        }
        if (totalContests != null) {
            this.totalContests = totalContests;
        }

        // After the first successful log this returns early, though the stored values above are
        // still updated.
        if (!analytics_pending) {
            return;
        }

        List<ContestDetails> details = this.contestDetails;
        Integer total = this.totalContests;
        // Logs only once both values are known. For example, 5 contests, 2 of them slot-full, with
        // a total of 12 send view_details6 "5", view_details7 "3" and view_details8 "12".
        if (details != null && total != null) {
            Map analyticsData = new HashMap();
            analyticsData.put("view_details1", HomeTab.Audition.tabName);
            analyticsData.put("view_details6", String.valueOf(details.size()));
            List<ContestDetails> openContests = new ArrayList<>();
            for (ContestDetails detail : details) {
                if (!detail.isSlotFull()) {
                    openContests.add(detail);
                }
            }
            analyticsData.put("view_details7", String.valueOf(openContests.size()));
            analyticsData.put("view_details8", String.valueOf(total.intValue()));

            AnalyticsManager.getInstance().logViewOpen("", analyticsData, null);
            analytics_pending = false;
        }
    }

    // Deep links are handled once both battles and contests have loaded.
    @Override
    public void onBattleLoaded() {
        battleLoaded = true;
        // Whichever load callback arrives second triggers handling. Later calls try again, which
        // handleDeepLink allows because it clears the payloads it acts on.
        if (battleLoaded && contestLoaded) {
            handleDeepLink();
        }
    }

    @Override
    public void updateVisibilityOfCreateAuditionBtn() {
        boolean anyEligible = false;
        for (AuditionEvent event : getAuditionViewModel().getAuditionEvents()) {
            if (AuditionEligibility.isEligible(event)) {
                anyEligible = true;
                break;
            }
        }
        Button createButton = (Button) findCachedView(ViewIds.btn_create_audition);
        if (anyEligible) {
            createButton.setVisibility(View.VISIBLE);
        } else {
            createButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContestLoaded() {
        contestLoaded = true;
        if (battleLoaded && contestLoaded) {
            handleDeepLink();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible retries the deep link, because handleDeepLink ignores calls made while
        // the fragment is hidden.
        if (isVisibleToUser) {
            handleDeepLink();
        }
    }

    /**
     * Reloads the audition, contest and battle lists while audition_parent_cl is visible.
     */
    public final void updateAuditionVisibility() {
        ViewGroup parent = (ConstraintLayout) findCachedView(ViewIds.audition_parent_cl);
        // Nothing reloads while the parent is hidden; audition loading is further skipped when
        // auditionEnabled is true.
        if (parent.getVisibility() == View.VISIBLE) {
            if (!auditionEnabled) {
                getAuditionViewModel().loadAuditions();
            }
            getContestViewModel().refreshContests();
            getBattleViewModel().onDataReady();
        }
    }

    /**
     * Shows or hides audition_parent_cl.
     * @param visibility true to show it, false to hide it
     */
    @Override
    public void updateParentVisibility(boolean visibility) {
        ViewGroup parent = (ConstraintLayout) findCachedView(ViewIds.audition_parent_cl);
        parent.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Scrolls to the battle section after a delay.
     * @param showAddSection Offset added to the top of the section
     * @param delayTime Delay time to scroll after item render
     */
    @Override
    public void scrollRelatedToBattleSection(final int showAddSection, long delayTime) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread. Views are looked up when the runnable runs, after the
        // items have had time to render.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                FrameLayout container = (FrameLayout) findCachedView(ViewIds.container_battle);
                // A container top of 900 with showAddSection 0 gives 900 + 0 - 170 = 730.
                int scrollY = container.getTop() + showAddSection - scrollOffset;
                ((NestedScrollView) findCachedView(ViewIds.container_scroll_view)).smoothScrollTo(0, scrollY);
            }
        }, delayTime);
    }

    /**
     * Works like scrollRelatedToBattleSection, but aims at container_contest.
     */
    @Override
    public void scrollRelatedToContestSection(final int showAddSection, long delayTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                FrameLayout container = (FrameLayout) findCachedView(ViewIds.container_contest);
                int scrollY = container.getTop() + showAddSection - scrollOffset;
                ((NestedScrollView) findCachedView(ViewIds.container_scroll_view)).smoothScrollTo(0, scrollY);
            }
        }, delayTime);
    }

    /**
     * Utility function to show the loader
     */
    @Override
    public void showLoader() {
        ProgressBar spinner = (ProgressBar) findCachedView(ViewIds.loader_spinner);
        spinner.setVisibility(View.VISIBLE);
        View overlay = findCachedView(ViewIds.loader_overlay);
        overlay.setVisibility(View.VISIBLE);
        // TouchBlockListener returns true, so touches on the visible overlay are consumed and
        // never reach the lists beneath.
        findCachedView(ViewIds.loader_overlay).setOnTouchListener(TouchBlockListener.INSTANCE);
    }

    /**
     * Utility function to hide the loader
     */
    @Override
    public void hideLoader() {
        ProgressBar spinner = (ProgressBar) findCachedView(ViewIds.loader_spinner);
        // The blocking listener stays attached; a GONE overlay gets no touches, so the listener
        // has no effect until showLoader shows the overlay again.
        spinner.setVisibility(View.GONE);
        View overlay = findCachedView(ViewIds.loader_overlay);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Called when the fragment is visible to the user and actively running. This is generally
     * tied to {@code Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@code Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the Fragment is no longer started.  This is generally
     * tied to {@code Activity.onStop} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {@code Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate; the isRegistered check means only a registered
        // subscriber is removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy just destroyed, so the cache is emptied and a
        // recreated view is looked up afresh.
        clearViewCache();
    }

    // Looks a view up by id once and keeps it until the view is destroyed.
    public View findCachedView(int id) {
        // Returns null without caching while the fragment has no view. A null result from
        // findViewById is stored but reads back as null, so that id is searched again on the next
        // call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Each getter casts its Lazy value to the fragment type; the first call builds the fragment
     * through its provider.
     */
    public final AuditionListFragment getAuditionViewModel() {
        return (AuditionListFragment) auditionViewModel.getValue();
    }

    public final ContestBattleListFragment getBattleViewModel() {
        return (ContestBattleListFragment) battleViewModel.getValue();
    }

    public final ContestListFragment getContestViewModel() {
        return (ContestListFragment) contestViewModel.getValue();
    }

    public final FragmentManager getMFragmentManager() {
        return (FragmentManager) mFragmentManager.getValue();
    }
}

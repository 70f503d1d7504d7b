package app.language.select;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.ViewIds;
import app.adjust.request.Notification.RemoteCashUpdated;
import app.adjust.request.Notification.RemoteKeysUpdated;
import app.adjust.request.Notification.RemoteWalletUpdated;
import app.adjust.request.Notification.SettingsFragmentClosed;
import app.adjust.request.Notification.SettingsReload;
import app.quest.UserManager;
import app.referral.invite.ReferralInviteDialog;
import app.settings.SettingsEntry;
import app.settings.SettingsItemBuilder;
import app.settings.SettingsTracker;
import app.settings.list.SettingsAdapter;
import app.notification.preference.NotificationPreferenceDialog;
import app.support.ElapsedTimeClock;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.ui.room.FullScreenDialogFragment;
import app.util.Utils;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen settings list that rebuilds its entries on refresh events and reports how long it
 * stayed open when it closes.
 */
public final class SettingsFragment extends FullScreenDialogFragment {
    public ArrayList<SettingsEntry> settingsItems = new ArrayList<>();
    public final SettingsTracker tracker;
    public final UserModel currentUser;
    public HashMap _$_findViewCache;
    public long startTime;

    public SettingsFragment() {
        // currentUser is read once here, so the user id shown in onViewCreated comes from the user
        // model at construction time.
        tracker = new SettingsTracker();
        UserManager manager = UserManager.getInstance();
        currentUser = manager.getUserModel();
    }

    /**
     * Both the back button and the back key go through here, so every close reports its view time.
     */
    public static final void onBackRequested(SettingsFragment fragment) {
        fragment.trackAndDismiss();
    }

    /**
     * Example: startTime 5000 and current time 12000 report 7000 (elapsed seconds). startTime is
     * set in onViewCreated, so a close before that uses 0.
     */
    public final void trackAndDismiss() {
        ElapsedTimeClock clock = ElapsedTimeClock.getInstance();
        long elapsed = clock.getElapsedSeconds();
        tracker.trackView("settings menu", elapsed - startTime, null);
        dismiss();
    }

    /**
     * Rebuilds settingsItems in place. The adapter was given this same list, so
     * notifyDataSetChanged is enough to show the new entries. The adapter is null until
     * onViewCreated has run.
     */
    public final void refreshItems() {
        new SettingsItemBuilder().buildSettingsList(settingsItems);
        RecyclerView settingsList = (RecyclerView) findCachedView(ViewIds.settings_item_view);
        RecyclerView.Adapter adapter = settingsList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void showReferAndEarn() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager manager = Utils.getSupportFragmentManagerChecked(activity, "it", "it.supportFragmentManager");
            new ReferralInviteDialog().show(manager, "ReferAndEarn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * MAIN thread mode is needed because refreshItems touches the RecyclerView adapter.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RemoteKeysUpdated message) {
        refreshItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        // d(this) is called only when a(this) is false, so repeated starts do not call it twice.
        // onStop mirrors this with f(this).
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Runs before super.onStop, mirroring the check in onStart.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The debug labels are shown only in debug builds. The user id text below is set either
        // way, so it stays hidden unless this branch makes it visible.
        if (AppUtils.isDebugEnabled()) {
            TextView tvShowDebugMenu = (TextView) findCachedView(ViewIds.tvShowDebugMenu);
            tvShowDebugMenu.setVisibility(View.VISIBLE);
            TextView tvDebugMenu = (TextView) findCachedView(ViewIds.tvDebugMenu);
            tvDebugMenu.setVisibility(View.VISIBLE);
            TextView tvDebugUserId = (TextView) findCachedView(ViewIds.tvDebugUserId);
            tvDebugUserId.setVisibility(View.VISIBLE);
            TextView tvDebugBuild = (TextView) findCachedView(ViewIds.tvDebugBuild);
            if (tvDebugBuild != null) {
                tvDebugBuild.setVisibility(View.VISIBLE);
                tvDebugBuild.setText("buildId: 22");
            }
        }
        TextView tvDebugUserId2 = (TextView) findCachedView(ViewIds.tvDebugUserId);
        tvDebugUserId2.setText(Utils.newBuilderChecked(tvDebugUserId2, "tvDebugUserId", "userId: ").append(this.currentUser.getUserId()).toString());
        // The list must be filled before the adapter is created below, because the adapter
        // receives this list.
        new SettingsItemBuilder().buildSettingsList(this.settingsItems);
        ElapsedTimeClock clock = ElapsedTimeClock.getInstance();
        // The view-time clock starts here, not in the constructor, so time before the view exists
        // is not counted.
        this.startTime = clock.getElapsedSeconds();
        RecyclerView settingsList = (RecyclerView) findCachedView(ViewIds.settings_item_view);
        settingsList.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView settingsList2 = (RecyclerView) findCachedView(ViewIds.settings_item_view);
        settingsList2.setAdapter(new SettingsAdapter(this.settingsItems, this.tracker, new SettingsItemClickHandler(this), new ThrottledAction(1000L)));
        ((ImageView) findCachedView(ViewIds.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SettingsFragment.onBackRequested(SettingsFragment.this);
            }
        });
        // A key listener on the root view only sees keys while that view has focus.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // 4 is the back key
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return true;
                }
                SettingsFragment.onBackRequested(SettingsFragment.this);
                return true;
            }
        });
    }

    public final void showNotificationPreferenceDialog(String notificationSettingType) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager it = activity.getSupportFragmentManager();
            NotificationPreferenceDialog notificationPreferenceDialog = NotificationPreferenceDialog.companion.newInstance(notificationSettingType);
            notificationPreferenceDialog.show(it, "NOTIFICATION_PREFERENCE_DIALOG");
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RemoteWalletUpdated message) {
        refreshItems();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RemoteCashUpdated message) {
        refreshItems();
    }

    /**
     * Lets other code close this screen through an event and still record its view time.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SettingsFragmentClosed message) {
        trackAndDismiss();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SettingsReload message) {
        refreshItems();
    }

    /**
     * Lookups are cached by id. A null result from findViewById is stored but reads back as null,
     * so later calls look it up again. Returns null when the fragment has no view.
     */
    public View findCachedView(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void releaseViews() {
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the view is destroyed, so a lookup made before onDestroyView
        // returns still finds the old views.
        super.onDestroyView();
        releaseViews();
    }
}

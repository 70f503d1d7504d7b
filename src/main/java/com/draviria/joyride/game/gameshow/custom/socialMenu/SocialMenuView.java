/*
 * Hosts a horizontal RecyclerView of social menu cells and turns a list of users into typed
 * SocialMenuItems for SocialMenuAdapter. initView inflates the layout and wires the adapter, a
 * custom linear layout manager, the scroll button and the listeners for clicks outside any cell.
 * updateUsers builds the item list on the calling thread and always hands it to the adapter on the
 * main thread. Listeners passed to the setters are stored on the adapter, which dispatches the
 * cell actions.
 */
package com.draviria.joyride.game.gameshow.custom.socialMenu;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.socialMenu.ui.SocialMenuRecyclerView;
import com.draviria.joyride.views.ParticipantCellView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.social.menu.NoChildClickListener;
import app.social.menu.ScrollButtonListener;
import app.social.menu.ScrollToTopClickListener;
import app.social.menu.SocialMenuAdapter;
import app.social.menu.SocialMenuItem;
import app.social.menu.SocialMenuState;

public class SocialMenuView extends RelativeLayout {

    public SocialMenuRecyclerView contentList;

    public SocialMenuAdapter adapter;

    public SocialGeneralTapListener tapListener;

    public SocialMenuView(Context context) {
        super(context);
        initView();
    }

    public SocialMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SocialMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SocialMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All constructors call this, so the adapter and list exist as soon as the view is
     * constructed.
     */
    public void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_friends, this);

        contentList = view.findViewById(R.id.hsv_content);

        final RelativeLayout rlSocialMenuContainer = view.findViewById(R.id.rlSocialMenuContainer);

        adapter = new SocialMenuAdapter(getContext());

        contentList.setAdapter(adapter);
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);

        contentList.setLayoutManager(llm);

        contentList.addOnScrollListener(new ScrollButtonListener(this));

        // A pool limit of 0 for view type 60 means connected-group cells are never reused from the
        // recycled pool and are created anew each time.
        contentList.getRecycledViewPool().setMaxRecycledViews(60, 0);

        // The scroll button and clicks on empty list space get listeners built around this view.
        findViewById(R.id.scrolling_button).setOnClickListener(new ScrollToTopClickListener(this));

        contentList.setOnNoChildClickListener(new NoChildClickListener(this));
    }

    public void scrollToTop() {
        if (adapter != null)
            contentList.smoothScrollToPosition(0);
    }

    /**
     * getItemCount is a count, so the last index is count − 1. An empty list does not scroll.
     */
    public void scrollToLast() {
        if (adapter != null) {
            int lastItemPosition = adapter.getItemCount();
            if (lastItemPosition > 0) {
                contentList.smoothScrollToPosition(lastItemPosition - 1);
            }
        }
    }

    /**
     * Empties the adapter's list in place and tells it that every item changed.
     */
    public void clearItems() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * If no adapter exists yet, one is created here so the listener has a place to be stored.
     */
    public void setOnGroupFriendListener(OnGroupFriendActionClick listener) {
        if (adapter == null) {
            adapter = new SocialMenuAdapter(getContext());
        }
        adapter.actionClickListener = listener;
    }

    /**
     * The listener is stored on this view and, if an adapter exists, on the adapter as well.
     */
    public void setSocialGeneralTapListener(SocialGeneralTapListener listener) {
        tapListener = listener;
        if (adapter != null) adapter.tapListener = listener;
    }

    /**
     * Callbacks for the actions a social menu cell can trigger, each carrying the entry it came
     * from.
     */
    public interface OnGroupFriendActionClick {
        void onSayHiActionClick(ShowUserInterface group);

        void onJoinActionClick(ShowUserInterface group);

        void onLeaveActionClick(ShowUserInterface group);

        void onAddActionClick(ShowUserInterface group);

        void onGoLiveClick(ShowUserInterface group);

        void onGhostMeClick(ShowUserInterface ghostMeItem);

        void onGhostClickedWithoutPermission();

        void onSocialCellClick(ShowUserInterface group);
    }

    /**
     * Converts users into view-typed items in input order and passes the current visibility and
     * the animate flag to the adapter.
     */
    public void updateUsers(final List<ShowUserInterface> users,
                            final Map<Long, ParticipantCellView> participantCellViews,
                            final boolean animate) {
        List<SocialMenuItem> items = new ArrayList<>();

        // BUILDING MENU ITEMS
        // Item view types: 10-40 friend groups by size, 50 partition,
        // 60 connected group states, 80 selfie prompt, 90 single user.

        boolean isPreviousDifferentType = false;
        // Ensures that at most one partition is ever inserted.
        boolean partitionsAdded = false;


        for (ShowUserInterface item : users) {

            // Entries in a connected state become type 60 and NO_SELFIE entries become type 80.
            // Either one sets the flag, so the next regular entry gets a partition (type 50, no
            // payload) placed before it. For example, CONNECTED, NO_SELFIE, a group of 2 and a
            // single user give 60, 80, 50, 20, 90.
            if (item.getState() == SocialMenuState.CAN_LEAVE ||
                    item.getState() == SocialMenuState.CONNECTED ||
                    item.getState() == SocialMenuState.CAN_BECOME_GHOST ||
                    item.getState() == SocialMenuState.CANNOT_LEAVE) {
                items.add(new SocialMenuItem(60, item));
                isPreviousDifferentType = true;
                continue;
            } else if (item.getState() == SocialMenuState.NO_SELFIE) {
                items.add(new SocialMenuItem(80, item));
                isPreviousDifferentType = true;
                continue;
            }
            if (isPreviousDifferentType && !partitionsAdded) {
                items.add(new SocialMenuItem(50, null));
                partitionsAdded = true;
            }
            SocialMenuItem socialMenuItem = null;
            // Group sizes 1 to 4 map to types 10 to 40. A group of any other size, including 0,
            // adds no item, but a partition may already have been added for it. A null group makes
            // a single-user item of type 90.
            if (item.getFriendsGroup() != null) {
                switch (item.getFriendsGroup().size()) {
                    case 1:
                        socialMenuItem = new SocialMenuItem(10, item);
                        break;
                    case 2:
                        socialMenuItem = new SocialMenuItem(20, item);
                        break;
                    case 3:
                        socialMenuItem = new SocialMenuItem(30, item);
                        break;
                    case 4:
                        socialMenuItem = new SocialMenuItem(40, item);
                        break;
                }
                if (socialMenuItem != null)
                    items.add(socialMenuItem);
            } else {
                items.add(new SocialMenuItem(90, item));
            }

        }

        // Adapter updates run only on the main thread: directly when already on it, otherwise
        // posted through the shared main-thread handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adapter.updateItems(items, participantCellViews, getVisibility() == VISIBLE, animate);
        } else {
            MainThreadExecutor mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
            mainThreadExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateItems(items, participantCellViews, getVisibility() == VISIBLE, animate);
                }
            });
        }

    }

    /**
     * Forwards the enabled flag to the adapter's cells; with no adapter, nothing happens.
     */
    public void setEnabledState(boolean state){
        if(adapter != null){
            adapter.setCellsEnabled(state);
        }
    }

}

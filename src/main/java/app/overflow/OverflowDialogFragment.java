/*
 * Full-screen dialog that lists the room's overflow actions, with an optional volume slider.
 * onViewCreated builds the rows from the delegate's enable flags and the current mic and lock
 * state, and binds them to a RecyclerView. Row clicks reach handleAction and the delegate through
 * ItemClickHandler. Toggles swap their own row in place through replaceItem, while lock changes
 * arriving on EventBus swap the room row. Cancel, the space view and Back all close the dialog
 * through dismissDialog.
 */
package app.overflow;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adjust.request.Notification;
import app.session2.SessionStateHandler;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.ui.room.FullScreenDialogFragment;
import app.ViewIds;
import unnamed.VolumeClickListener;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.overflow.OverflowDialogDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overflow dialog handler
 * All the actions are strictly mapped to enum ProfileActionType and driven by it
 * In case if any item requires an animation it can be added in OverflowItem constructor
 * All the states are handled using ViewModel
 */
public final class OverflowDialogFragment extends FullScreenDialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view id to the view found under the fragment's root. findCachedView fills it lazily
     * and releaseViews clears it.
     */
    public HashMap viewCache;
    public OverflowAdapter adapter;

    /**
     * Indexed by the adapter position that ItemClickHandler receives, so its order is the order of
     * rows on screen.
     */
    public List<OverflowItem> items = new ArrayList<OverflowItem>();
    public final OverflowViewModel viewModel = new OverflowViewModel();
    public OverflowDialogDelegate delegate;

    /**
     * The fragment is registered with EventBus only while started, and the isRegistered guard
     * prevents a second registration. onStop undoes it. This registration is what delivers
     * onLockStatusChanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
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
     * Swaps one row in place and redraws only that row. A position of -1, which the search loops
     * produce when no matching row exists, does nothing. For example, muting at position 0 removes
     * the MuteMyMic item and inserts a MicMuted item at 0.
     */
    public final void replaceItem(int position, OverflowItem newItem) {
        if (position != -1) {
            items.remove(position);
            items.add(position, newItem);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Each toggle first replaces its row with the opposite action and then makes the change
     * through the view model, so the row shows the next available action. An action with no case
     * here, such as ResurrectAll, changes nothing in the fragment and is left to the delegate.
     */
    public final void handleAction(ProfileActionType action, int position) {
        switch (action) {
            case MuteMyMic: {
                replaceItem(position, new OverflowItem(ProfileActionType.MicMuted, null, 2));
                viewModel.muteMic();
                break;
            }
            case MicMuted: {
                replaceItem(position, new OverflowItem(ProfileActionType.MuteMyMic, null, 2));
                viewModel.unmuteMic();
                break;
            }
            case FlipCamera: {
                // Camera rows get a newly loaded flip animator each time, and ItemClickListener
                // plays it before the next click on that row runs.
                replaceItem(position, new OverflowItem(ProfileActionType.UnFlipCamera, createFlipAnimator()));
                viewModel.flipToRearCamera();
                break;
            }
            case UnFlipCamera: {
                replaceItem(position, new OverflowItem(ProfileActionType.FlipCamera, createFlipAnimator()));
                viewModel.flipToFrontCamera();
                break;
            }
            case ReportAbuse: {
                viewModel.reportAbuse(getActivity());
                break;
            }
            // Both room rows only request a toggle and are not swapped here. onLockStatusChanged
            // swaps the row when a LockRoomCenterShown message arrives.
            case RoomPrivate: {
                viewModel.toggleRoomLock();
                break;
            }
            case RoomPublic: {
                viewModel.toggleRoomLock();
                break;
            }
        }
    }

    /**
     * When the shared mic flag is off, turns the mic back on and swaps any MicMuted row back to
     * MuteMyMic. When the mic is already on, it does nothing.
     */
    public final void muteIfNeeded() {
        if (!OverflowViewModel.Companion.isMicEnabled()) {
            viewModel.unmuteMic();
            int position = 0;
            int index = -1;
            // Finds the first MicMuted row. index stays -1 when there is none, and replaceItem
            // ignores -1.
            for (app.overflow.OverflowItem item : items) {
                if (item.action == ProfileActionType.MicMuted) {
                    index = position;
                    break;
                }
                position++;
            }
            replaceItem(index, new OverflowItem(ProfileActionType.MuteMyMic, null, 2));
        }
    }

    /**
     * Loads the flip animator with a 300 ms duration. It returns null when the fragment has no
     * context, and an item with a null animator clicks without animating.
     */
    public final Animator createFlipAnimator() {
        Context context = getContext();
        Animator flipAnimator = null;
        if (context != null) {
            flipAnimator = AnimatorInflater.loadAnimator(context, R.animator.flip_half_horizontal).setDuration(300L);
        }
        return flipAnimator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.OverflowDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
        }
        return inflater.inflate(R.layout.fragment_overflow, container, false);
    }

    /**
     * Runs on the main thread because it edits the list and the adapter. A locked session turns a
     * RoomPublic row into RoomPrivate, and an unlocked one does the reverse. With no session
     * state, or no row to swap, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLockStatusChanged(Notification.LockRoomCenterShown message) {
        if (message == null) {
            Intrinsics.checkNotNullParameter(null, "message");
        }
        SessionStateHandler sessionStateHandler = AppManager.getInstance().getDeepLinkHelper();
        Intrinsics.checkExpressionValueIsNotNull(sessionStateHandler, "AppManager.getInstance().sessionStateHandler");
        SessionStateModel sessionState = sessionStateHandler.getSessionState();
        if (sessionState != null) {
            if (sessionState.isLocked()) {
                int position = 0;
                int index = -1;
                for (app.overflow.OverflowItem item : items) {
                    if (item.action == ProfileActionType.RoomPublic) {
                        index = position;
                        break;
                    }
                    position++;
                }
                replaceItem(index, new OverflowItem(ProfileActionType.RoomPrivate, null, 2));
            } else {
                int position = 0;
                int index = -1;
                for (app.overflow.OverflowItem item : items) {
                    if (item.action == ProfileActionType.RoomPrivate) {
                        index = position;
                        break;
                    }
                    position++;
                }
                replaceItem(index, new OverflowItem(ProfileActionType.RoomPublic, null, 2));
            }
        }
    }


    /**
     * setDelegate has to be called before this runs. With no delegate, the volume group is hidden
     * and the list stays empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
        }
        super.onViewCreated(view, savedInstanceState);
        if (delegate != null && delegate.enableVolumeControl()) {
            ConstraintLayout cl_volume_parent = (ConstraintLayout) findCachedView(ViewIds.cl_volume_parent);
            Intrinsics.checkExpressionValueIsNotNull(cl_volume_parent, "cl_volume_parent");
            cl_volume_parent.setVisibility(View.VISIBLE);
            SeekBar sb_volume_control = (SeekBar) findCachedView(ViewIds.sb_volume_control);
            // The 0 to 100 range matches the value stored in OverflowViewModel.volume. setVolume
            // divides that value by 100 when it posts it.
            sb_volume_control.setMax(100);
            sb_volume_control.setProgress(OverflowViewModel.Companion.getVolume());
            SeekBar sb_volume_control2 = (SeekBar) findCachedView(ViewIds.sb_volume_control);
            Intrinsics.checkExpressionValueIsNotNull(sb_volume_control2, "sb_volume_control");
            sb_volume_control2.getProgressDrawable();

            ((SeekBar) findCachedView(ViewIds.sb_volume_control)).setOnSeekBarChangeListener(new VolumeSeekListener(this));
            ImageView volume_min_icon = (ImageView) this.findCachedView(ViewIds.iv_volume_min);
            ImageView volume_max_icon = (ImageView) this.findCachedView(ViewIds.iv_volume_max);
            volume_min_icon.setOnClickListener(new VolumeClickListener(0, this));
            volume_max_icon.setOnClickListener(new VolumeClickListener(1, this));
        } else {
            ConstraintLayout cl_volume_parent = (ConstraintLayout) findCachedView(ViewIds.cl_volume_parent);
            Intrinsics.checkExpressionValueIsNotNull(cl_volume_parent, "cl_volume_parent");
            cl_volume_parent.setVisibility(View.GONE);
        }
        // The rows are rebuilt from scratch each time the view is created, so a recreated view
        // does not duplicate them.
        items.clear();
        ProfileActionType muteAction;
        // The mic row shows the action available next: MuteMyMic while the mic is on, and MicMuted
        // while it is off.
        muteAction = OverflowViewModel.Companion.isMicEnabled() ? ProfileActionType.MuteMyMic : ProfileActionType.MicMuted;
        ProfileActionType roomAction;
        SessionStateHandler sessionStateHandler = AppManager.getInstance().getDeepLinkHelper();
        Intrinsics.checkExpressionValueIsNotNull(sessionStateHandler, "AppManager.getInstance().sessionStateHandler");
        SessionStateModel sessionState = sessionStateHandler.getSessionState();
        if (sessionState != null) {

            // A locked session gives RoomPrivate and an unlocked one gives RoomPublic. With no
            // session state the room row defaults to RoomPrivate.
            roomAction = sessionState.isLocked() ? ProfileActionType.RoomPrivate : ProfileActionType.RoomPublic;

            if(roomAction == null){
                roomAction = ProfileActionType.RoomPrivate;
            }

        } else {
            roomAction = ProfileActionType.RoomPrivate;
        }
        // Rows are added in a fixed order (mute, camera, room, report, reset), and each one only
        // when the delegate enables it.
        if (delegate != null && delegate.enableMuteButton()) {
            items.add(new OverflowItem(muteAction, null, 2));
        }
        if (delegate != null && delegate.enableCameraButton()) {
            items.add(new OverflowItem(ProfileActionType.FlipCamera, createFlipAnimator()));
        }
        if (delegate != null && delegate.enableRoomButton()) {
            items.add(new OverflowItem(roomAction, null, 2));
        }
        if (delegate != null && delegate.enableReportButton()) {
            items.add(new OverflowItem(ProfileActionType.ReportAbuse, null, 2));
        }

        if (delegate != null && delegate.enableResetButton()) {
            items.add(new OverflowItem(ProfileActionType.ResurrectAll, null, 2));
        }

        adapter = new OverflowAdapter(items, new ItemClickHandler(this), new ThrottledAction(1000L));
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.overflow_item_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "overflow_item_view");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.overflow_item_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "overflow_item_view");
        OverflowAdapter overflowAdapter = adapter;
        recyclerView2.setAdapter(overflowAdapter);
        Context context = getContext();
        if (context != null) {
            // Only the bottom corners are rounded, by 13 dp in pixels. The radii array holds x,y
            // pairs for top-left, top-right, bottom-right and bottom-left, so the last four values
            // round the lower edge. Shape 0 is GradientDrawable.RECTANGLE.
            float radius = AppUtils.dpToPx(13.0F, getResources());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(0);
            drawable.setCornerRadii(new float[]{0.0F, 0.0F, 0.0F, 0.0F, radius, radius, radius, radius});
            drawable.setColor(ContextCompat.getColor(context, R.color.button_pressed_white));
            TextView tv_cancel = (TextView) findCachedView(ViewIds.tv_cancel);
            Intrinsics.checkExpressionValueIsNotNull(tv_cancel, "tv_cancel");
            tv_cancel.setBackground(drawable);
        }

        ((TextView) findCachedView(ViewIds.tv_cancel)).setOnClickListener(new CancelClickListener(this));
        // getDialog returns null when the fragment is not shown as a dialog, and in that case no
        // key listener is set.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DismissKeyListener(this));
        }
        this.findCachedView(ViewIds.space).setOnClickListener(new SpaceClickListener(this));

    }

    /**
     * Redraws the items, e.g. after the mic or room state changed while the menu is open.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every show is tracked as a view of overflow_menu before the transaction is passed to the
     * base class.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (transaction == null) {
            Intrinsics.checkNotNullParameter(null, "transaction");
        }
        viewModel.trackView("overflow_menu");
        return super.show(transaction, tag);
    }

    /**
     * Shared exit path for Cancel, the space view and Back. It records a dismiss click, lets the
     * delegate react, and then dismisses. It is static and takes the fragment explicitly, so the
     * listener classes can pass in their owner.
     */
    public static final void dismissDialog(OverflowDialogFragment fragment) {
        fragment.viewModel.trackClick("dismiss", "overflow_menu", null, null, null);
        OverflowDialogDelegate listener = fragment.delegate;
        if (listener != null) {
            listener.handleOnDismiss();
        }
        fragment.dismiss();
    }

    public final void setDelegate(OverflowDialogDelegate overflowDialogDelegate) {
        if (overflowDialogDelegate == null) {
            Intrinsics.checkNotNullParameter(null, "overflowDialogDelegate");
        }
        this.delegate = overflowDialogDelegate;
    }

    /**
     * Looks up each id once and reuses the result. It returns null while there is no root view. A
     * lookup that finds nothing stores null, so the same id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap cache = this.viewCache;
        Object cachedView = cache.get(id);
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(id);
            cache.put(id, cachedView);
        }

        return (View) cachedView;
    }

    /**
     * Clears the cache so that views from a destroyed layout are not returned after the view is
     * recreated. onDestroyView calls it after the base class teardown.
     */
    @Override
    public void releaseViews() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.releaseViews();
    }

    public final static class Companion {
        public final OverflowDialogFragment newInstance() {
            return new OverflowDialogFragment();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }

}

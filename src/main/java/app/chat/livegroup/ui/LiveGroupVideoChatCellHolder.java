/*
 * Keeps one user's slot in a FrameLayout, which shows a single cell: either a placeholder built
 * from the user model at construction or a video cell handed in later. Both cells get the same
 * listener and video-enabled flag, and refreshLayout puts whichever is current into the frame.
 * setCellView may be called many times; it lays the frame out again only when the cell changes.
 */
package app.chat.livegroup.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draviria.joyride.chat.livegroup.views.ILiveGroupVideoChatCellViewListener;
import com.draviria.joyride.chat.livegroup.views.LiveGroupVideoChatCellView;
import com.draviria.joyride.models.user.ExtendedUserModel;

import app.session.state.MatchState;
import kotlin.jvm.internal.Intrinsics;

public final class LiveGroupVideoChatCellHolder {
    /**
     * Null until setCellView gives a cell; while it is null, the placeholder is shown.
     */
    public LiveGroupVideoChatCellView cellView;
    public final Context context;
    public final LiveGroupVideoChatCellView nonVideoCellView;
    public final FrameLayout parentView;
    public final ILiveGroupVideoChatCellViewListener listener;
    public final ExtendedUserModel userModel;
    /**
     * Set to NOT_STARTED in the constructor and not changed anywhere else in this class.
     */
    public MatchState status;
    public boolean videoEnabled;

    public LiveGroupVideoChatCellHolder(Context context, ExtendedUserModel extendedUserModel, FrameLayout frameLayout, boolean videoEnabled, ILiveGroupVideoChatCellViewListener iLiveGroupVideoChatCellViewListener) {
        // A null argument is rejected by the Kotlin check before any field is set.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        } else if (extendedUserModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "userModel");
            throw null;
        } else if (frameLayout == null) {
            Intrinsics.checkParameterIsNotNull(null, "parentView");
            throw null;
        } else if (iLiveGroupVideoChatCellViewListener != null) {
            this.context = context;
            this.userModel = extendedUserModel;
            this.parentView = frameLayout;
            this.videoEnabled = videoEnabled;
            this.listener = iLiveGroupVideoChatCellViewListener;
            this.nonVideoCellView = new LiveGroupVideoChatCellView(this.context, null, 0);
            this.status = MatchState.NOT_STARTED;
            this.nonVideoCellView.setupViewForNonVideoType(this.userModel);
            this.nonVideoCellView.setLiveGroupVideoChatCellViewListener(this.listener);
            // The placeholder is fully set up before refreshLayout, so the frame holds a ready
            // cell as soon as construction ends.
            this.nonVideoCellView.onViewStateChanged(this.videoEnabled);
            refreshLayout();
        } else {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
    }

    // Shows the attached video cell if there is one, else the placeholder cell.
    public final void refreshLayout() {
        // Clearing first leaves the frame with exactly one child and lets the same cell be added
        // again without Android's already-has-a-parent error.
        this.parentView.removeAllViews();
        ViewGroup viewGroup = this.cellView == null ? this.nonVideoCellView : this.cellView;
        // The shown cell fills the frame.
        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.parentView.addView(this.cellView == null ? this.nonVideoCellView : this.cellView);
    }

    public final void setCellView(LiveGroupVideoChatCellView liveGroupVideoChatCellView) {

        LiveGroupVideoChatCellView liveGroupVideoChatCellView2;

        LiveGroupVideoChatCellView liveGroupVideoChatCellView3 = this.cellView;
        LiveGroupVideoChatCellView liveGroupVideoChatCellView4 = liveGroupVideoChatCellView;
        // The layout is redone only on a change. Passing the cell already held skips it, while
        // with no cell held even a null argument passes and shows the placeholder again.
        if ((liveGroupVideoChatCellView3 == null || !Intrinsics.areEqual(liveGroupVideoChatCellView3, liveGroupVideoChatCellView4))) {
            this.cellView = liveGroupVideoChatCellView4;
            liveGroupVideoChatCellView2 = this.cellView;
            if (liveGroupVideoChatCellView2 != null) {
                liveGroupVideoChatCellView2.setLiveGroupVideoChatCellViewListener(this.listener);
            }
            LiveGroupVideoChatCellView liveGroupVideoChatCellView5 = this.cellView;
            if (liveGroupVideoChatCellView5 != null) {
                liveGroupVideoChatCellView5.onViewStateChanged(this.videoEnabled);
            }
            refreshLayout();
        }
        // This reset runs on every call that leaves a video cell attached, even when the swap
        // above was skipped.
        if (this.cellView != null) {
            this.nonVideoCellView.updateCellViewState(CallStatus.INIT);
        }
    }
}

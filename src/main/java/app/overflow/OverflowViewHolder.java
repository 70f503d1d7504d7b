/*
 * Holds one overflow row's view together with the owning adapter, the click callback and the
 * throttle. findIconView returns whichever icon view the row uses for an item, based on the same
 * Lottie test the adapter applies when binding. onItemClick converts a click into a callback
 * carrying the row's current adapter position.
 */
package app.overflow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.support.ThrottledAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Class to provide views to the [RecyclerView]. This class serves as a cache for view objects
 * associated with each item in the list.
 *
 * Click events are turned into actions by this class.
 */
public final class OverflowViewHolder extends RecyclerView.ViewHolder {

    public final OverflowAdapter adapter;
    public final Function1<Integer, Unit> actionListener;
    public final ThrottledAction throttle;

    /**
     * The superclass constructor runs first, and then each argument is null-checked in declaration
     * order.
     */
    public OverflowViewHolder(OverflowAdapter overflowViewAdapter,
                       View itemView,
                       Function1<? super Integer, Unit> actionListener,
                       ThrottledAction throttle) {
        super(itemView);
        if (overflowViewAdapter == null) {
            Intrinsics.checkParameterIsNotNull(null, "overflowViewAdapter");
            throw null;
        } else if (itemView == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        } else if (actionListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "actionListener");
            throw null;
        } else if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        } else {
            this.adapter = overflowViewAdapter;
            this.actionListener = (Function1) actionListener;
            this.throttle = throttle;
        }
    }

    /**
     * A non-null Lottie value selects lv_icon and otherwise iv_icon, matching the view the adapter
     * leaves visible. This holds even when an item has both a drawable and an animation.
     */
    public final View findIconView(OverflowItem item) {
        View view;
        if (item.action.getLottie() != null) {
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            view = itemView.findViewById(ViewIds.lv_icon);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.lv_icon");
        } else {
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            view = itemView.findViewById(ViewIds.iv_icon);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.iv_icon");
        }

        return view;
    }

    /**
     * A position of -1 (RecyclerView.NO_POSITION) means the holder is no longer tied to an adapter
     * position, such as during removal. Such clicks are dropped, so the listener never receives
     * -1.
     */
    public static final void onItemClick(OverflowViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() != -1) {
            viewHolder.actionListener.invoke(viewHolder.getAdapterPosition());
        }

    }
}

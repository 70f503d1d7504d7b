/*
 * Shows a list of overflow actions as rows inflated from item_overflow_view, each with a localized
 * title and either a static drawable or a Lottie animation as its icon. onCreateViewHolder builds
 * an OverflowViewHolder that shares the adapter's action listener and throttle. onBindViewHolder
 * then fills the row for the item at that position and attaches a fresh click listener. The
 * adapter keeps the list object it was given, so getItemCount always reports that list's current
 * size.
 */
package app.overflow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.support.ThrottledAction;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.views.custom.CustomLottieAnimationView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Provides functionality for items in the [RecyclerView]
 */
public final class OverflowAdapter extends RecyclerView.Adapter {

    /**
     * Source rows in display order; each position passed in by RecyclerView indexes directly into
     * this list.
     */
    public final List<OverflowItem> items;
    /**
     * Called with the clicked row's adapter position; the adapter never calls it itself and only
     * hands it to each view holder.
     */
    public final Function1<Integer, Unit> actionListener;
    /**
     * Passed through to every view holder; the adapter does not read it.
     */
    public final ThrottledAction throttle;

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Binds title and icon for one row, with every view looked up again through findViewById on
     * each bind.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverflowViewHolder viewHolder = (OverflowViewHolder)holder;
        // The Intrinsics check throws for a null argument, so the following throw is never
        // reached.
        if (viewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }

        OverflowItem item = this.items.get(position);
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(null, "item");
            throw null;
        } else {
            View itemView = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ((LocalizedTextView)itemView.findViewById(ViewIds.tv_title))
                    .setLvIdentifier(item.action.getIdentifier());
            itemView = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView titleView = (LocalizedTextView)itemView.findViewById(ViewIds.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.tv_title");
            titleView.setText(item.action.getText());
            // A null drawable means the action has no static icon and iv_icon is hidden.
            Number drawable = item.action.getDrawable();
            int drawableRes;
            ImageView iconView;
            // With a drawable, iv_icon gets the image and becomes visible, and lv_icon is hidden;
            // the Lottie check below can still reverse both.
            if (drawable != null) {
                drawableRes = drawable.intValue();
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((ImageView)itemView.findViewById(ViewIds.iv_icon)).setImageResource(drawableRes);
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                iconView = (ImageView)itemView.findViewById(ViewIds.iv_icon);
                Intrinsics.checkExpressionValueIsNotNull(iconView, "itemView.iv_icon");
                iconView.setVisibility(View.VISIBLE);
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                iconView = (ImageView)((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon));
                Intrinsics.checkExpressionValueIsNotNull(iconView, "itemView.lv_icon");
                iconView.setVisibility(View.INVISIBLE);
            } else {
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                iconView = (ImageView)itemView.findViewById(ViewIds.iv_icon);
                Intrinsics.checkExpressionValueIsNotNull(iconView, "itemView.iv_icon");
                iconView.setVisibility(View.INVISIBLE);
            }

            // The Lottie branch runs after the drawable branch and overrides it. If both are set,
            // the animation is shown and the drawable is hidden; if neither is set, both icon
            // views end up invisible.
            String lottie = item.action.getLottie();
            if (lottie != null) {
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon)).setAnimation(lottie);
                // RoomPrivate plays the first half of the animation (progress 0.0 to 0.5) and
                // RoomPublic plays the second half (0.5 to 1.0). Any other action leaves the
                // progress range the view already had.
                if (item.action == ProfileActionType.RoomPrivate) {
                    itemView = viewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon))
                            .setMinAndMaxProgress(0.0F, 0.5F);
                } else if (item.action == ProfileActionType.RoomPublic) {
                    itemView = viewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon))
                            .setMinAndMaxProgress(0.5F, 1.0F);
                }

                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon)).playAnimation();
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                iconView = (ImageView)((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon));
                Intrinsics.checkExpressionValueIsNotNull(iconView, "itemView.lv_icon");
                iconView.setVisibility(View.VISIBLE);
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                iconView = (ImageView)itemView.findViewById(ViewIds.iv_icon);
                Intrinsics.checkExpressionValueIsNotNull(iconView, "itemView.iv_icon");
                iconView.setVisibility(View.INVISIBLE);
            } else {
                itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                iconView = (ImageView)((CustomLottieAnimationView)itemView.findViewById(ViewIds.lv_icon));
                Intrinsics.checkExpressionValueIsNotNull(iconView, "itemView.lv_icon");
                iconView.setVisibility(View.INVISIBLE);
            }

            // A new listener object is set on each bind and replaces the previous one on a
            // recycled row.
            viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder));
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The holder
     * receives this adapter together with the shared listener and throttle.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        } else {
            View containerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overflow_view, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(containerView, "LayoutInflater.from(pare\u2026flow_view, parent, false)");
            return new OverflowViewHolder(this,
                    containerView, this.actionListener, this.throttle);
        }
    }

    /**
     * Arguments are checked in order: items, then listener, then throttle. The first null one
     * throws, and no field is assigned.
     */
    public OverflowAdapter(List<OverflowItem> items,
                                     Function1<? super Integer, Unit> actionListener, ThrottledAction throttle) {
        super();
        if (items == null) {
            Intrinsics.checkParameterIsNotNull(null, "overflowItemDataModelList");
            throw null;
        } else if (actionListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "actionListener");
            throw null;
        } else if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        } else {
            this.items = items;
            // The cast turns the wildcard-typed listener into the field's exact type; the object
            // stays the same.
            this.actionListener = (Function1) actionListener;
            this.throttle = throttle;
        }
    }
}

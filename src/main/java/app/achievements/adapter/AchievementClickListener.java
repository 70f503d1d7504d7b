/*
 * Click handler for one achievement cell, built with the holder and detail captured at bind time.
 * Each click wraps the work in an action that is handed to the adapter's shared throttle through
 * runIfElapsed. When that action runs, it reports the click through the adapter's trackClick and
 * then invokes the adapter's pop-up listener with the holder's position.
 */
package app.achievements.adapter;

import android.view.View;

import app.achievements.adapter.AchievementsAdapter.AchievementViewHolder;

import com.draviria.joyride.achievements.model.AchievementDetail;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * Handles clicks on an achievement cell: through the adapter's throttle it tracks the click
 * and notifies the pop-up listener with the cell position.
 */
public final class AchievementClickListener implements View.OnClickListener {
    public final AchievementsAdapter.AchievementViewHolder viewHolder;
    public final AchievementDetail detail;

    @Override
    public final void onClick(View view) {

        final class ThrottledClickAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                viewHolder.adapter.trackClick(detail);
                AchievementViewHolder holder = viewHolder;
                // The position is read when the action runs, not at bind time, so it follows the
                // holder's current place in the list; RecyclerView gives NO_POSITION (-1) for a
                // holder that is no longer bound.
                holder.adapter.popUpListener.invoke(holder.getAdapterPosition());

                return Unit.INSTANCE;
            }

            public ThrottledClickAction() {
                super(0);
            }
        }



        viewHolder.adapter.throttle.runIfElapsed(new ThrottledClickAction());
    }

    /**
     * A new instance is made on every bind, so detail always matches the achievement last bound to
     * this holder.
     */
    public AchievementClickListener(AchievementsAdapter.AchievementViewHolder viewHolder, AchievementDetail achievementDetail) {
        this.viewHolder = viewHolder;
        this.detail = achievementDetail;
    }
}

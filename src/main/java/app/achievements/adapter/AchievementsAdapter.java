/*
 * Binds a list of achievement details into RecyclerView cells inflated from view_achievement_cell,
 * with a single view type. Each bind reads the title, subtitle and image source from the detail's
 * additional params and installs an AchievementClickListener. Clicks from every cell go through
 * the one throttle given to the constructor; trackClick then posts a generic click event on the
 * default EventBus, and popUpListener receives the cell position. The list is stored by reference,
 * so getItemCount and binding read the caller's list as it stands at that moment.
 */
package app.achievements.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.support.ThrottledAction;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.achievements.model.AchievementDetail;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter that displays the list of achievements.
 */
public final class AchievementsAdapter extends RecyclerView.Adapter {
    /**
     * One instance is shared by all cells' click listeners.
     */
    public final ThrottledAction throttle;
    /**
     * Indexed directly by adapter position in onBindViewHolder; a null element there makes the
     * bind throw.
     */
    public final List<AchievementDetail> achievements;

    /**
     * Receives the holder's adapter position when a throttled click runs.
     */
    public final Function1<Integer, Unit> popUpListener;

    /**
     * Keeps a reference to the enclosing adapter so the click listener can reach its throttle,
     * trackClick and popUpListener.
     */
    public final class AchievementViewHolder extends RecyclerView.ViewHolder {
        public final AchievementsAdapter adapter;

        public AchievementViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
            this.adapter = AchievementsAdapter.this;
        }
    }

    /**
     * Posts the generic click event for the given achievement.
     */
    public final void trackClick(AchievementDetail achievementDetail) {
        // Builds the event parameters. For example, a detail with stat "wins", current level 2 and
        // next level 3 produces viewName=profile_tab, buttonName=achievement_wins,
        // click_details_one=2 and click_details_two=3.
        ArrayMap<String, String> params = Utils.newArrayMapTwo("viewName", "profile_tab");
        params.put("buttonName", "achievement_" + achievementDetail.getStat());
        params.put("click_details_one", String.valueOf(achievementDetail.getCurrentLevel()));
        params.put("click_details_two", String.valueOf(achievementDetail.getNextLevel()));
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", params, EventBus.getDefault());
    }

    @Override
    public int getItemCount() {
        return this.achievements.size();
    }

    /**
     * Each argument is checked in order, and a null one throws with the Kotlin parameter name; the
     * throw null statements that follow are never reached because the checker throws first.
     */
    public AchievementsAdapter(List<AchievementDetail> achievements, Function1<? super Integer, Unit> popUpListener, ThrottledAction throttle) {

        if (achievements == null) {
            Intrinsics.checkParameterIsNotNull(null, "achievementsList");
            throw null;
        } else if (popUpListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "achivementsPopUpShowListener");
            throw null;
        } else if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        } else {
            this.achievements = achievements;
            // The cast only narrows the wildcard type of the listener to the field's type.
            this.popUpListener = (Function1<Integer, Unit>) popUpListener;
            this.throttle = throttle;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AchievementViewHolder holder = (AchievementViewHolder) viewHolder;
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }

        // Holders are reused, so every field the previous bind set must be overwritten here in
        // both branches.
        AchievementDetail achievementDetail = this.achievements.get(position);
        if (achievementDetail == null) {
            Intrinsics.checkParameterIsNotNull(null, "achievementDetail");
            throw null;
        }
        Map<String, String> additionalParams = achievementDetail.getAdditionalParams();
        // With no additional params, this bind clears the texts and the image and removes the click
        // listener.
        if (additionalParams != null) {
            TextView achievementTitleView = (TextView) holder.itemView.findViewById(ViewIds.tv_achievement_title);
            Intrinsics.checkExpressionValueIsNotNull(achievementTitleView, "itemView.tv_achievement_title");
            // A missing "cellTitle" or "cellSubtitle" key yields null, and the TextView then shows
            // empty text.
            achievementTitleView.setText(additionalParams.get("cellTitle"));
            TextView achievementSubtitleView = (TextView) holder.itemView.findViewById(ViewIds.tv_achievement_subtitle);
            Intrinsics.checkExpressionValueIsNotNull(achievementSubtitleView, "itemView.tv_achievement_subtitle");
            achievementSubtitleView.setText(additionalParams.get("cellSubtitle"));

            // Glide loads whatever "cellImage" holds into the cell's image view; when the key is
            // absent, null is passed.
            JoyrideUtils.getGlideRequestManagerFromContext(holder.itemView.getContext()).load(additionalParams.get("cellImage")).into((ImageView) holder.itemView.findViewById(ViewIds.iv_achievement));
            // Replaces any listener left on the recycled view by an earlier bind.
            holder.itemView.setOnClickListener(new AchievementClickListener(holder, achievementDetail));
        } else {
            ((TextView) holder.itemView.findViewById(ViewIds.tv_achievement_title)).setText((CharSequence) null);
            ((TextView) holder.itemView.findViewById(ViewIds.tv_achievement_subtitle)).setText((CharSequence) null);
            // Loading null through Glide clears the target, so a recycled cell does not keep the
            // previous cell's image.
            JoyrideUtils.getGlideRequestManagerFromContext(holder.itemView.getContext()).load((String) null).into((ImageView) holder.itemView.findViewById(ViewIds.iv_achievement));
            // Without this, a recycled cell would still open the pop-up for the achievement it
            // showed before.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        // viewType is ignored because every item uses the same cell layout.
        View inflateReturn = Utils.inflateLayout(parent, R.layout.view_achievement_cell, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflateReturn, "v");
        return new AchievementViewHolder(inflateReturn);
    }
}

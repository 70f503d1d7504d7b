package com.draviria.joyride.broadcaster.tier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.FeaturesItem;
import com.draviria.joyride.broadcaster.model.TierRequirementItem;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.broadcaster.tier.BroadcasterPerkAdapter;
import app.broadcaster.tier.TierRequirementAdapter;
import app.support.AppUtils;

public final class UserTierDetailPopupView extends NestedScrollView {
    public HashMap viewCache;

    // Bits set in defaultsMask replace the matching arguments with their defaults.
    public UserTierDetailPopupView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_tier_detail_popup, this);
    }

    /**
     * A non-null perks list, even an empty one, switches the popup to requirement mode. That mode sets
     * a fixed height, adds the role label to both titles, and passes the requirement flag to both
     * adapters.
     */
    public final void setupContent(List<TierRequirementItem> requirements, List<String> perks, List<FeaturesItem> features, String requirementTitle, String perksTitle, Integer tierValue, boolean broadcastView) {
        String roleLabel;
        // The width is always MATCH_PARENT. In requirement mode the
        // height becomes 300 dp, for example 900 px at density 3.0.
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (hasRequirementList(perks)) {
            Context context = getContext();
            height = AppUtils.dpToPx(300.0f, context.getResources());
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        // Only tierValue equal to 0 picks the streamer label; null or any other value picks partner.
        if (tierValue == null || tierValue.intValue() != 0) {
            roleLabel = getContext().getString(R.string.partner);
        } else {
            roleLabel = getContext().getString(R.string.streamer);
        }
        LocalizedTextView localizedTextView = (LocalizedTextView) findCachedView(ViewIds.tv_requirement_title);
        // The label and requirementTitle are joined with one space, so "Partner" and "Gold" give "Partner
        // Gold". Outside requirement mode, requirementTitle is used on its own.
        String title = roleLabel + ' ' + requirementTitle;
        if (!hasRequirementList(perks)) {
            title = requirementTitle;
        }
        localizedTextView.setText(title);
        localizedTextView = (LocalizedTextView) findCachedView(ViewIds.tv_perks);
        title = roleLabel + ' ' + perksTitle;
        if (!hasRequirementList(perks)) {
            title = perksTitle;
        }
        localizedTextView.setText(title);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_requirements);
        Context layoutContext = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
        recyclerView = (RecyclerView) findCachedView(ViewIds.rv_perks);
        layoutContext = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
        TextView textView;
        // A null or empty list hides the requirement title, but any adapter already on
        // rv_requirements stays attached.
        if (requirements != null && !requirements.isEmpty()) {
            textView = (LocalizedTextView) findCachedView(ViewIds.tv_requirement_title);
            textView.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) findCachedView(ViewIds.rv_requirements);
            recyclerView.setAdapter(new TierRequirementAdapter(requirements, hasRequirementList(perks), broadcastView));
        } else {
            TextView titleView = (LocalizedTextView) findCachedView(ViewIds.tv_requirement_title);
            titleView.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findCachedView(ViewIds.rv_perks);
        recyclerView.setAdapter(new BroadcasterPerkAdapter(perks, features, hasRequirementList(perks)));
    }

    /**
     * Only null counts as absent, so an empty list still enables requirement mode.
     */
    public final boolean hasRequirementList(List<String> list) {
        return list != null;
    }

    /**
     * Bits 2, 4, 32 and 64 of defaultsMask reset perks, features, tierValue and broadcastView. requirements, requirementTitle and perksTitle are always
     * passed through unchanged.
     */
    public static void updateWithDefaults(UserTierDetailPopupView userTierDetailPopupView, List requirements, List perks, List features, String requirementTitle, String perksTitle, Integer tierValue, boolean broadcastView, int defaultsMask) {
        userTierDetailPopupView.setupContent(requirements, (defaultsMask & 2) != 0 ? null : perks, (defaultsMask & 4) != 0 ? null : features, requirementTitle, perksTitle, (defaultsMask & 32) != 0 ? null : tierValue, (defaultsMask & 64) != 0 ? false : broadcastView);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        view = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), view);
        return view;
    }
}

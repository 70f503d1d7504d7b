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

    // Bits set in i2 replace the matching arguments with their defaults.
    public UserTierDetailPopupView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_tier_detail_popup, this);
    }

    /**
     * A non-null list2, even an empty one, switches the popup to requirement mode. That mode sets
     * a fixed height, adds the role label to both titles, and passes the requirement flag to both
     * adapters.
     */
    public final void setupContent(List<TierRequirementItem> list, List<String> list2, List<FeaturesItem> list3, String str, String str2, Integer num, boolean z) {
        String string;
        // -2 is WRAP_CONTENT and the width is always MATCH_PARENT (-1). In requirement mode the
        // height becomes 300 dp, for example 900 px at density 3.0.
        int i = -2;
        if (hasRequirementList(list2)) {
            Context context = getContext();
            i = AppUtils.dpToPx(300.0f, context.getResources());
        }
        setLayoutParams(new FrameLayout.LayoutParams(-1, i));
        // Only num equal to 0 picks the streamer label; null or any other value picks partner.
        if (num == null || num.intValue() != 0) {
            string = getContext().getString(R.string.partner);
        } else {
            string = getContext().getString(R.string.streamer);
        }
        LocalizedTextView localizedTextView = (LocalizedTextView) findCachedView(ViewIds.tv_requirement_title);
        // The label and str are joined with one space, so "Partner" and "Gold" give "Partner
        // Gold". Outside requirement mode, str is used on its own.
        String str3 = string + ' ' + str;
        if (!hasRequirementList(list2)) {
            str3 = str;
        }
        localizedTextView.setText(str3);
        localizedTextView = (LocalizedTextView) findCachedView(ViewIds.tv_perks);
        str3 = string + ' ' + str2;
        if (!hasRequirementList(list2)) {
            str3 = str2;
        }
        localizedTextView.setText(str3);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_requirements);
        Context context2 = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
        recyclerView = (RecyclerView) findCachedView(ViewIds.rv_perks);
        context2 = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
        TextView textView;
        // A null or empty list hides the requirement title, but any adapter already on
        // rv_requirements stays attached.
        if (list != null && !list.isEmpty()) {
            textView = (LocalizedTextView) findCachedView(ViewIds.tv_requirement_title);
            textView.setVisibility(0);
            recyclerView = (RecyclerView) findCachedView(ViewIds.rv_requirements);
            recyclerView.setAdapter(new TierRequirementAdapter(list, hasRequirementList(list2), z));
        } else {
            TextView textView2 = (LocalizedTextView) findCachedView(ViewIds.tv_requirement_title);
            textView2.setVisibility(8);
        }
        recyclerView = (RecyclerView) findCachedView(ViewIds.rv_perks);
        recyclerView.setAdapter(new BroadcasterPerkAdapter(list2, list3, hasRequirementList(list2)));
    }

    /**
     * Only null counts as absent, so an empty list still enables requirement mode.
     */
    public final boolean hasRequirementList(List<String> list) {
        return list != null;
    }

    /**
     * Bits 2, 4, 32 and 64 of i reset list2, list3, num and z. list, str and str2 are always
     * passed through unchanged.
     */
    public static void updateWithDefaults(UserTierDetailPopupView userTierDetailPopupView, List list, List list2, List list3, String str, String str2, Integer num, boolean z, int i) {
        userTierDetailPopupView.setupContent(list, (i & 2) != 0 ? null : list2, (i & 4) != 0 ? null : list3, str, str2, (i & 32) != 0 ? null : num, (i & 64) != 0 ? false : z);
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}

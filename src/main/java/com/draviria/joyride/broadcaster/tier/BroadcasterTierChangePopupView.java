/*
 * Inflates a tier-change layout into a FrameLayout and switches it between a details-text display
 * and a perks list. showContent reads mode to decide which child views are visible, then fills
 * either the details text or the perks list's layout manager and adapter. Every child lookup goes
 * through findCachedView, which remembers findViewById results by id in viewCache, so repeated
 * lookups reuse the same view objects. Lookups only find children after the constructor has
 * inflated the layout into this view.
 */
package com.draviria.joyride.broadcaster.tier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.broadcaster.tier.BroadcasterPerkAdapter;

public final class BroadcasterTierChangePopupView extends FrameLayout {
    /**
     * Created lazily on the first findCachedView call; it maps Integer view ids to the View found
     * for them and may store null for an id the layout lacks.
     */
    public HashMap viewCache;

    // Bits set in defaultsMask replace the matching arguments with their defaults.
    public BroadcasterTierChangePopupView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // Example: defaultsMask 6 passes a null attribute set and a zero default style whatever
        // was given, while mask 0 passes both through unchanged.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // The inflated layout is attached with this view as root, which is what lets findViewById
        // in findCachedView reach its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_broadcaster_tier_change_view, this);
    }

    /**
     * Bit 1 of defaultsMask sets perks to null and bit 2 sets details to null. When mode is 50, only the details
     * text is shown, filled with details; any other mode shows the perks header and list instead.
     */
    public static void showContent(BroadcasterTierChangePopupView broadcasterTierChangePopupView, List perks, String details, int mode, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            perks = null;
        }
        if ((defaultsMask & 2) != 0) {
            details = null;
        }
        // In this mode the perks list and header are hidden; a null details leaves the details text
        // empty.
        if (mode == 50) {
            TextView detailsView = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_streamer_details);
            detailsView.setVisibility(View.VISIBLE);
            RecyclerView perksList = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
            perksList.setVisibility(View.GONE);
            TextView perksHeader = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_perks);
            perksHeader.setVisibility(View.GONE);
            TextView detailsText = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_streamer_details);
            detailsText.setText(details);
            return;
        }
        TextView detailsView = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_streamer_details);
        detailsView.setVisibility(View.GONE);
        RecyclerView perksList = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
        perksList.setVisibility(View.VISIBLE);
        TextView perksHeader = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_perks);
        perksHeader.setVisibility(View.VISIBLE);
        RecyclerView layoutList = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
        // A fresh LinearLayoutManager is set on every call that reaches this branch.
        layoutList.setLayoutManager(new LinearLayoutManager(broadcasterTierChangePopupView.getContext()));
        // With null perks the list is shown with a layout manager but no adapter is set, so an
        // adapter from an earlier call stays in place.
        if (perks != null) {
            RecyclerView adapterList = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
            adapterList.setAdapter(new BroadcasterPerkAdapter(perks, null, true));
        }
    }

    /**
     * Returns the cached view for viewId, or looks it up once with findViewById and stores the
     * result; a stored null counts as a miss, so an absent id is searched again on each call.
     */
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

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
    public HashMap viewCache;

    // Bits set in defaultsMask replace the matching arguments with their defaults.
    public BroadcasterTierChangePopupView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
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
            TextView textView = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_streamer_details);
            textView.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
            recyclerView.setVisibility(View.GONE);
            TextView textView2 = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_perks);
            textView2.setVisibility(View.GONE);
            TextView textView3 = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_streamer_details);
            textView3.setText(details);
            return;
        }
        TextView textView2 = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_streamer_details);
        textView2.setVisibility(View.GONE);
        RecyclerView recyclerView2 = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
        recyclerView2.setVisibility(View.VISIBLE);
        TextView textView4 = (TextView) broadcasterTierChangePopupView.findCachedView(ViewIds.tv_perks);
        textView4.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
        // A new layout manager is set on every call. With a null list, any adapter attached by an
        // earlier call stays in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(broadcasterTierChangePopupView.getContext()));
        if (perks != null) {
            RecyclerView recyclerView3 = (RecyclerView) broadcasterTierChangePopupView.findCachedView(ViewIds.rv_perks);
            recyclerView3.setAdapter(new BroadcasterPerkAdapter(perks, null, true));
        }
    }

    /**
     * Views are cached per id for the life of this view. A null result is stored but is not
     * treated as a hit, so ids missing from the layout are looked up again on each call.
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

/*
 * Inflates a fixed top-view layout for the broadcaster tier-change screen and offers remembered
 * child lookups, with no code that fills content. findCachedView keeps found views in viewCache
 * keyed by id, so repeated lookups skip findViewById.
 */
package com.draviria.joyride.broadcaster.tier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draviria.joyride.R;

import java.util.HashMap;

public final class BroadcasterTierChangeTopView extends FrameLayout {
    public HashMap viewCache;

    // Bits set in defaultsMask replace the matching arguments with their defaults.
    public BroadcasterTierChangeTopView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // Bit 2 of defaultsMask drops the attribute set and bit 4 zeroes the default style; no
        // other bit is read.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_broadcaster_tier_change_top_view, this);
    }

    /**
     * A stored null counts as a miss and is looked up again.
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

/*
 * Shows one end-of-show statistic as a count with a label beneath it, inflating its layout into
 * itself and filling the two text views through a per-instance cache of child lookups.
 */
package com.draviria.joyride.game.gameshow.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import java.util.HashMap;

import app.ViewIds;

public final class ItemShowEndStatsView extends ConstraintLayout {
    /**
     * Maps a view id, boxed as an Integer, to the child found for it; it stays null until the
     * first lookup.
     */
    public HashMap viewCache;

    // Looks a child view up once and keeps it by id for later calls.
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        // A miss, including an id that finds no child, falls through to a fresh search; a stored
        // null never counts as a hit.
        view = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), view);
        return view;
    }

    public ItemShowEndStatsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as the parent attaches the layout's views directly under this view,
        // so the two-argument and one-argument constructors get them too.
        LayoutInflater.from(getContext()).inflate(R.layout.item_show_end_stats, this);
    }

    public ItemShowEndStatsView(Context context) {
        this(context, null, 0);
    }

    public ItemShowEndStatsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Needs the inflated layout to contain both count and description text views, or the cast
     * result is null and setText throws.
     */
    public final void setStats(String tvCount, String tvDescription) {
        TextView textView = (TextView) getCachedView(ViewIds.tv_count);
        textView.setText(tvCount);
        textView = (TextView) getCachedView(ViewIds.tv_description);
        textView.setText(tvDescription);
    }
}

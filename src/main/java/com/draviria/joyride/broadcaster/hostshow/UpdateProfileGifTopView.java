/*
 * Inflates a layout into a frame and exposes its children through findCachedView, which stores
 * each found view in a map keyed by id.
 */
package com.draviria.joyride.broadcaster.hostshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draviria.joyride.R;

import java.util.HashMap;

public final class UpdateProfileGifTopView extends FrameLayout {
    public HashMap _$_findViewCache;

    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public UpdateProfileGifTopView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // Inflating in the constructor, with this as the parent, lets findCachedView find the
        // children as soon as the view exists.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_profilegif_update_top_view, this);
    }

    /**
     * Creates the map on the first call. Each miss runs findViewById and stores the result under
     * its boxed id, so a found view comes from the map afterwards.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}

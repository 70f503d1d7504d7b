/*
 * A FrameLayout that inflates the achievement popup's top layout into itself when constructed.
 * findCachedView looks each view up by id once and serves later requests from a map that is
 * created on first use.
 */
package com.draviria.joyride.achievements.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draviria.joyride.R;

import java.util.HashMap;

public final class AchievementDialogTopView extends FrameLayout {
    public HashMap viewCache;

    // Bits 2 and 4 of defaultsMask select the default attribute set and style.
    public AchievementDialogTopView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        // Bit 2 replaces the attribute set with null and bit 4 replaces the style with 0. For
        // example, mask 6 yields super(context, null, 0).
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_achievement_popup_top, this);
    }

    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        View foundView = findViewById(viewId);
        // A null result is also stored, but get then returns null, so that id is searched again on
        // the next call.
        this.viewCache.put(viewId, foundView);
        return foundView;
    }
}

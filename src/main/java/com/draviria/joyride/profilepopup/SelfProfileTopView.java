/*
 * Inflates the own-profile header layout into this FrameLayout and offers a child lookup that
 * remembers views by id, so later lookups of the same id skip the view-tree search.
 */
package com.draviria.joyride.profilepopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draviria.joyride.R;

import java.util.HashMap;

/**
 * Header view of the user's own profile.
 */
public final class SelfProfileTopView extends FrameLayout {
    public HashMap _$_findViewCache;

    // Bits 2 and 4 of the mask select the default attribute set and style.
    public SelfProfileTopView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
        LayoutInflater.from(getContext()).inflate(R.layout.view_self_profile_top_view, this);
    }

    /**
     * The map is created on first use. A null result is stored but reads back as null, so an id
     * with no matching view is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}

/*
 * LinearLayout that inflates a single feature-item layout and puts a string into its text view. It
 * looks that view up through a small cache keyed by id.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class CustomFeatureItemView extends LinearLayout {
    public HashMap viewCache;


    public CustomFeatureItemView(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defaultsMask) {
        // Bits in defaultsMask choose defaults for the constructor: bit 2 drops attrs and bit 4
        // uses 0 for defStyleAttr.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        if (context == null) {
            // throw null raises a NullPointerException; this runs only after the superclass
            // constructor has already been called.
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tier_feature_item, this);

    }

    public final void setData(String featureItem) {
        if (featureItem == null) {
            Intrinsics.checkParameterIsNotNull(null, "featureItem");
            throw null;
        }

        TextView textView = (LocalizedTextView) this.findCachedViewById(ViewIds.tv_feature_item);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_feature_item");
        textView.setText(featureItem);
    }

    /**
     * A null result is treated as a miss, so an id with no view is searched again on every call
     * instead of being served from the cache.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}

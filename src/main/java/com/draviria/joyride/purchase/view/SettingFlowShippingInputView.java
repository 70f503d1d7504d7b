/*
 * Shipping form for the settings flow: the same ShippingInputView base as the purchase form, but
 * useLargeLayout returns true, child views are kept in a map built on first use, and it sets no
 * height limit of its own.
 */
package com.draviria.joyride.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingFlowShippingInputView extends ShippingInputView {
    public HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            // When findViewById finds no view, null is cached, and that id is searched again on
            // the next call.
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean useLargeLayout() {
        return true;
    }

    public SettingFlowShippingInputView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Bits 2 and 4 of defaultsMask select the default attribute set and style
    public SettingFlowShippingInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SettingFlowShippingInputView(Context context) {
        // Mask 6 makes the attribute set null and the style 0.
        this(context, null, 0, 6, null);
    }

    public SettingFlowShippingInputView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and sets the style to 0.
        this(context, attributeSet, 0, 4, null);
    }
}

/*
 * Shipping form for the purchase flow: a ShippingInputView that returns false from useLargeLayout,
 * keeps found child views in a map built on first use, and limits its own height when measured.
 */
package com.draviria.joyride.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

import app.support.AppUtils;

public final class PurchaseFlowShippingInputView extends ShippingInputView {
    public HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean useLargeLayout() {
        return false;
    }

    // Caps the height at 300dp
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = this.getContext();
        // The parent's height spec is dropped in favour of AT_MOST 300dp in pixels
        // (Integer.MIN_VALUE is the AT_MOST mode). The view may be shorter but never taller, even
        // when the parent offers more room or asks for an exact height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(300.0f, context.getResources()), Integer.MIN_VALUE));
    }

    // Bits 2 and 4 of defaultsMask select the default attribute set and style
    public PurchaseFlowShippingInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}

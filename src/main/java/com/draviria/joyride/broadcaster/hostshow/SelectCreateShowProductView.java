/*
 * Shows a two-column grid of product choices on a light grey background, no taller than 300dp.
 * setProductOptions sets the layout manager, spacing decoration and adapter together in one call.
 */
package com.draviria.joyride.broadcaster.hostshow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.createshow.FeaturedProductAdapter;
import app.support.AppUtils;
import app.ui.room.GridSpacingDecoration;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.List;

public final class SelectCreateShowProductView extends RecyclerView {
    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public SelectCreateShowProductView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        // Integer.MIN_VALUE has the same bit pattern as MeasureSpec.AT_MOST. The grid may
        // therefore come out shorter than 300dp but never taller, and with few rows it shrinks to
        // fit.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(300.0f, context.getResources()), Integer.MIN_VALUE));
    }

    public final void setProductOptions(List<? extends BaseGameContent> productOptions) {
        setBackgroundColor(Color.parseColor("#f7f7f7"));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        Context context = getContext();
        setLayoutManager(new GridLayoutManager(context, 2));
        // 60 / 2 gives 30dp of spacing, with 8dp and 10dp as the other sizes. Each is turned into
        // pixels for this screen's density before the decoration is built.
        int spacingPx = AppUtils.dpToPx((float) 60 / 2, getContext().getResources());
        int paddingPx = AppUtils.dpToPx(8.0f, getContext().getResources());
        addItemDecoration(new GridSpacingDecoration(spacingPx, 2, paddingPx, AppUtils.dpToPx(10.0f, getContext().getResources())));
        setAdapter(new FeaturedProductAdapter(productOptions));
    }
}

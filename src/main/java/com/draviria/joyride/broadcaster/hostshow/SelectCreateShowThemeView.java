/*
 * Shows themes in a two-column grid, no taller than 300dp, and hands the clicked theme object to
 * the caller's listener. setThemes gives the themes and their color pairs to ThemeAdapter. It
 * wraps the listener in a ThemeSelectionHandler over the same list, so a clicked position maps
 * back to the theme shown in that cell.
 */
package com.draviria.joyride.broadcaster.hostshow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.createshow.StringPair;
import app.createshow.ThemeAdapter;
import app.support.AppUtils;
import app.ui.room.GridSpacingDecoration;

import com.draviria.joyride.broadcaster.model.ThemeInfoModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SelectCreateShowThemeView extends RecyclerView {
    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public SelectCreateShowThemeView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        // As in the product grid, Integer.MIN_VALUE is the AT_MOST mode, so the height can be
        // anything up to 300dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(300.0f, context.getResources()), Integer.MIN_VALUE));
    }

    public final void setThemes(List<ThemeInfoModel> list, List<StringPair> themeColors, Function1<? super ThemeInfoModel, Unit> selectThemeListener) {
        setBackgroundColor(Color.parseColor("#f7f7f7"));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        Context context = getContext();
        setLayoutManager(new GridLayoutManager(context, 2));
        // 40 / 2 gives 20dp of spacing, tighter than the 30dp used by the product and show-type
        // grids. Padding is 8dp and the last size is 11dp.
        int spacingPx = AppUtils.dpToPx((float) 40 / 2, getContext().getResources());
        int paddingPx = AppUtils.dpToPx(8.0f, getContext().getResources());
        addItemDecoration(new GridSpacingDecoration(spacingPx, 2, paddingPx, AppUtils.dpToPx(11.0f, getContext().getResources())));
        // The handler and the adapter share list, so a click on position n delivers list.get(n) to
        // the listener.
        setAdapter(new ThemeAdapter(list, themeColors, new ThemeSelectionHandler(selectThemeListener, list)));
    }
}

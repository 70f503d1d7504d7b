/*
 * A constraint layout that shows share items as a fixed, non-scrolling row through a
 * LargeShareRollAdapter. setShareItems checks its arguments, sets a layout manager with scrolling
 * off, derives the gap between items from the screen width, swaps any earlier
 * GridSpacingDecoration for a new one and then sets the adapter. It inflates the same layout as
 * the scrolling share roll view and finds the list through findCachedView, which caches
 * findViewById results in viewCache.
 */
package com.draviria.joyride.genericshareroll.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.dralania.DralaNiaHandler;
import app.dralania.model.CustomShareItemModel;
import app.dralania.ui.adapter.LargeShareRollAdapter;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.ui.room.GridSpacingDecoration;

import com.draviria.joyride.R;
import com.draviria.joyride.views.NonScrollableLayoutManager;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareRollViewLarge extends ConstraintLayout {

    /**
     * Mask 6 makes the synthetic constructor default both the attribute set to null and the style
     * attribute to 0; mask 4 below defaults only the latter.
     */
    public ShareRollViewLarge(Context context) {
        this(context, null, 0, 6, null);
    }

    public ShareRollViewLarge(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Inflating with this view as parent makes the layout's children its own, which findCachedView
     * relies on; a null context throws instead.
     */
    public ShareRollViewLarge(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context != null) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_share_roll_view, this);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "context");
        throw null;
    }

    public /* synthetic */ ShareRollViewLarge(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setShareItems(List<CustomShareItemModel> shareItemsList, DralaNiaHandler dralaNiaRollHandler, boolean extras, Function0<Unit> postClickListener) {
        if (shareItemsList == null) {
            Intrinsics.checkParameterIsNotNull(null, "shareItemsList");
            throw null;
        } else if (dralaNiaRollHandler == null) {
            Intrinsics.checkParameterIsNotNull(null, "dralaNiaRollHandler");
            throw null;
        } else if (postClickListener != null) {
            Context context = getContext();
            // Orientation 0 is RecyclerView's horizontal constant, and false keeps the layout
            // non-reversed.
            NonScrollableLayoutManager nonScrollableLayoutManager = new NonScrollableLayoutManager(context, 0, false);
            nonScrollableLayoutManager.setScrollEnabled(false);
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_share_view);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_share_view");
            recyclerView.setLayoutManager(nonScrollableLayoutManager);
            Intrinsics.checkExpressionValueIsNotNull(getContext(), "context");
            Resources resources = getContext().getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            // Dividing widthPixels by density gives the width in dp: 1080 px at density 3 is 360
            // dp, so the spacing is (360 - 32 - 224) / 4 = 26 dp.
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(displayMetrics, "context.resources.displayMetrics");

            // Spacing in dp between the 4 items: screen width minus 32dp margins and 224dp of items
            float spacingDp = ((((float) displayMetrics.widthPixels) / displayMetrics.density) - ((float) 32) - ((float) 224)) / ((float) 4);
            RecyclerView decoratedList = (RecyclerView) findCachedView(ViewIds.rv_share_view);
            Context resourceContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull(resourceContext, "context");
            // Spacing decorations from earlier calls are removed first, so their offsets do not
            // add up.
            for (int j = decoratedList.getItemDecorationCount() - 1; j >= 0; j--) {
                if (decoratedList.getItemDecorationAt(j) instanceof GridSpacingDecoration) {
                    decoratedList.removeItemDecorationAt(j);
                }
            }
            // The dp spacing is converted back to pixels for the decoration; the 4 matches the
            // divisor in the spacing formula.
            decoratedList.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx(spacingDp, resourceContext.getResources()), 4));
            RecyclerView adapterList = (RecyclerView) findCachedView(ViewIds.rv_share_view);
            Intrinsics.checkExpressionValueIsNotNull(adapterList, "rv_share_view");
            // A new adapter and ThrottledAction replace those from any earlier call, while the
            // decoration loop above keeps only one spacing decoration.
            adapterList.setAdapter(new LargeShareRollAdapter(shareItemsList, dralaNiaRollHandler, extras, postClickListener, new ThrottledAction(500L)));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "postClickListener");
            throw null;
        }
    }

    /**
     * Created on first use; a stored null reads as a miss, so findViewById runs again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    public HashMap viewCache;
}

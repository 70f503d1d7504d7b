/*
 * A constraint layout that inflates the share roll layout into itself and, when setShareItems is
 * called, fills the RecyclerView found in it with a horizontal list driven by a ShareRollAdapter.
 * The public constructors all reach the three-argument one, which does the inflation, so child
 * lookups work right after construction. Child views are fetched through findCachedView, which
 * memoizes findViewById results in viewCache.
 */
package com.draviria.joyride.genericshareroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.dralania.DralaNiaHandler;
import app.dralania.model.CustomShareItemModel;
import app.dralania.ui.adapter.ShareRollAdapter;
import app.support.ThrottledAction;

import com.draviria.joyride.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareRollView extends ConstraintLayout {

    /**
     * Mask 6 sets bits 2 and 4, so the synthetic constructor passes a null attribute set and a
     * style attribute of 0.
     */
    public ShareRollView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attribute set and defaults only the style attribute to 0.
     */
    public ShareRollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ShareRollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context != null) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_share_roll_view, this);
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "context");
        throw null;
    }

    public /* synthetic */ ShareRollView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A null list, handler or listener throws before any view is touched. Each call installs a
     * fresh horizontal, non-reversed layout manager and a fresh adapter with its own
     * ThrottledAction, replacing what an earlier call set.
     */
    public final void setShareItems(List<CustomShareItemModel> shareItemsList, DralaNiaHandler dralaNiaRollHandler, boolean extras, Function0<Unit> postClickListener) {
        if (shareItemsList == null) {
            Intrinsics.checkParameterIsNotNull(null, "shareItemsList");
            throw null;
        } else if (dralaNiaRollHandler == null) {
            Intrinsics.checkParameterIsNotNull(null, "dralaNiaRollHandler");
            throw null;
        } else if (postClickListener != null) {
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_share_view);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_share_view");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            RecyclerView adapterList = (RecyclerView) findCachedView(ViewIds.rv_share_view);
            Intrinsics.checkExpressionValueIsNotNull(adapterList, "rv_share_view");
            adapterList.setAdapter(new ShareRollAdapter(shareItemsList, dralaNiaRollHandler, extras, postClickListener, new ThrottledAction(500L)));
        } else {
            Intrinsics.checkParameterIsNotNull(null, "postClickListener");
            throw null;
        }
    }

    /**
     * A miss calls findViewById and stores the result, so later lookups of that id skip the view
     * tree; a stored null still reads as a miss and is looked up again.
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

    /**
     * Keyed by view id; stays null until the first findCachedView call creates it.
     */
    public HashMap viewCache;
}

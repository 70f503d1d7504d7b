/*
 * Shows a two-column grid of show types under an intro text and reports which type the host picks.
 * setData puts the first option's text in the intro and builds the grid. A click stores the cell's
 * position in selectedPosition and swaps the intro to that option's text. When the option has a
 * step model, the click also passes that model to selectGameShowType. That listener must be set
 * through setListener or setSelectGameShowType before the first click on an option that has a step
 * model, because the handler calls it without a null check.
 */
package com.draviria.joyride.broadcaster.hostshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.createshow.CreateShowOption;
import app.createshow.ShowTypeAdapter;
import app.support.AppUtils;
import app.ui.room.GridSpacingDecoration;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.views.MaxHeightRecyclerView;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class HostAShowSelectView extends FrameLayout {
    public HashMap _$_findViewCache;
    /**
     * Index of the last clicked option in the list given to setData.
     */
    public int selectedPosition;
    /**
     * Receives the clicked option's step model. It is null until one of the two setters runs.
     */
    public Function1<? super GameWiseCreateShowStepModel, Unit> selectGameShowType;

    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public HostAShowSelectView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // -1 means nothing is selected yet. A click replaces it with an index from 0.
        this.selectedPosition = -1;
        LayoutInflater.from(getContext()).inflate(R.layout.view_host_select_a_show, this);
    }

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

    /**
     * The cast only narrows the declared wildcard type. The same listener object is returned.
     */
    public final Function1<GameWiseCreateShowStepModel, Unit> getSelectGameShowType() {
        return (Function1<GameWiseCreateShowStepModel, Unit>) this.selectGameShowType;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setData(List<CreateShowOption> list) {
        // With an empty list the intro keeps whatever text the layout gives it, but the grid is
        // still set up, with no cells.
        if (list.size() > 0) {
            TextView textView = (TextView) findCachedView(ViewIds.tv_show_intro);
            textView.setText(list.get(0).text);
        }
        setUpRecyclerView(list);
    }

    /**
     * Has the same effect as setSelectGameShowType. Whichever setter runs last sets the listener
     * the click handler calls.
     */
    public final void setListener(Function1<? super GameWiseCreateShowStepModel, Unit> listener) {
        this.selectGameShowType = listener;
    }

    public final void setSelectGameShowType(Function1<? super GameWiseCreateShowStepModel, Unit> selectGameShowType) {
        this.selectGameShowType = selectGameShowType;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private final void setUpRecyclerView(final List<CreateShowOption> list) {
        // Every lookup goes through findCachedView, so the three casts here all fetch the same
        // grid view from the cache.
        RecyclerView recyclerView = (MaxHeightRecyclerView) findCachedView(ViewIds.rv_host_select_a_show);
        Context context = getContext();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        RecyclerView decoratedView = (MaxHeightRecyclerView) findCachedView(ViewIds.rv_host_select_a_show);
        // Spacing is 60 / 2 = 30dp, with 8dp and 11dp as the other sizes. Only the first call adds
        // the decoration.
        int spacingPx = AppUtils.dpToPx((float) 60 / 2, getContext().getResources());
        int paddingPx = AppUtils.dpToPx(8.0f, getContext().getResources());
        if (decoratedView.getItemDecorationCount() == 0) {
            decoratedView.addItemDecoration(new GridSpacingDecoration(spacingPx, 2, paddingPx, AppUtils.dpToPx(11.0f, getContext().getResources())));
        }
        RecyclerView adapterView = (MaxHeightRecyclerView) findCachedView(ViewIds.rv_host_select_a_show);

        // Selects the clicked show type, shows its intro and reports its step model.
        final class ShowTypeClickHandler extends Lambda implements Function1 {
            ShowTypeClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object item) {
                // The clicked cell arrives as a boxed number and is unboxed to an index into list.
                int position = ((Number) item).intValue();
                HostAShowSelectView.this.setSelectedPosition(position);
                TextView introView = (TextView) HostAShowSelectView.this.findCachedView(ViewIds.tv_show_intro);
                // getSelectedPosition returns the position stored just above, so the intro text
                // and the reported step come from the same option.
                introView.setText(list.get(HostAShowSelectView.this.getSelectedPosition()).getText());
                GameWiseCreateShowStepModel model = list.get(position).getStep();
                // An option without a step model still updates the selection and the intro, but
                // the listener is not called.
                if (model != null) {
                    HostAShowSelectView.this.getSelectGameShowType().invoke(model);
                }
                return Unit.INSTANCE;
            }
        }

        // The adapter and the handler share list, so a click position always indexes the list the
        // handler captured. Calling setData again builds a new adapter and handler around the new
        // list.
        adapterView.setAdapter(new ShowTypeAdapter(list, new ShowTypeClickHandler()));
    }
}

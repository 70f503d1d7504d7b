/*
 * A popup that lists show configuration options and shows the description of the chosen one.
 * setShowConfigurationOptions must get a non-empty list. It shows the first option's description,
 * marks that option selected, then builds a vertical list. A click in that list updates the
 * description and passes the clicked position to selectShowConfigurationListener. The listener
 * must be set through either setter before any click, because the click handler calls it without a
 * null check.
 */
package com.draviria.joyride.broadcaster.hostshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.createshow.ShowConfigAdapter;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SelectShowConfigurationPopup extends FrameLayout {
    public HashMap _$_findViewCache;
    /**
     * Receives the clicked option's position. It is null until setListener or
     * setSelectShowConfigurationListener runs.
     */
    public Function1<? super Integer, Unit> selectShowConfigurationListener;

    // Bit 2 of defaultsMask drops the attribute set, bit 4 the style attribute.
    public SelectShowConfigurationPopup(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_select_show_configuration_popup, this);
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

    public final Function1<Integer, Unit> getSelectShowConfigurationListener() {
        return (Function1<Integer, Unit>) this.selectShowConfigurationListener;
    }

    /**
     * Writes the same field as setSelectShowConfigurationListener, so whichever setter runs last
     * is the one that gets called.
     */
    public final void setListener(Function1<? super Integer, Unit> listener) {
        this.selectShowConfigurationListener = listener;
    }

    public final void setSelectShowConfigurationListener(Function1<? super Integer, Unit> selectShowConfigurationListener) {
        this.selectShowConfigurationListener = selectShowConfigurationListener;
    }

    public final void setShowConfigurationOptions(List<? extends CreateShowConfigOption> showConfigurationOptions) {
        TextView textView = (TextView) findCachedView(ViewIds.tv_show_config_option);
        // An empty list makes get(0) throw IndexOutOfBoundsException before anything is shown.
        textView.setText(showConfigurationOptions.get(0).getDescriptionText());
        // The flag is set on the option model before the adapter is built, so the adapter already
        // sees option 0 as selected.
        showConfigurationOptions.get(0).setSelected(true);
        setUpRecyclerView(showConfigurationOptions);
    }

    private final void setUpRecyclerView(final List<? extends CreateShowConfigOption> list) {
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_show_config_options);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView adapterView = (RecyclerView) findCachedView(ViewIds.rv_show_config_options);

        // Shows the clicked option's description and reports its position.
        final class ConfigOptionClickHandler extends Lambda implements Function1 {
            ConfigOptionClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object item) {
                // The clicked row arrives as a boxed number and is unboxed to an index into list.
                int position = ((Number) item).intValue();
                TextView optionView = (TextView) SelectShowConfigurationPopup.this.findCachedView(ViewIds.tv_show_config_option);
                // list is the same list the adapter was given, so the description always matches
                // the clicked row.
                optionView.setText(list.get(position).getDescriptionText());
                // Only the position is reported, not the option. A listener that needs the option
                // has to index a list of its own.
                SelectShowConfigurationPopup.this.getSelectShowConfigurationListener().invoke(position);
                return Unit.INSTANCE;
            }
        }

        adapterView.setAdapter(new ShowConfigAdapter(list, new ConfigOptionClickHandler()));
    }
}

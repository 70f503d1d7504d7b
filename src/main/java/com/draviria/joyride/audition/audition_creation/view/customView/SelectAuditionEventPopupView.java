/*
 * Popup that lists audition events in a two-column grid and reports the event the user taps.
 * setData hides the intro text, marks the first event selected and builds the grid. The adapter
 * gets a click callback that maps an item position back to the event at that index in the same
 * list and passes it to the stored listener. setListener and setSelectShowConfigurationListener
 * both write that one field, which must be set before a tap reaches the callback. Child views are
 * looked up through findCachedView, which stores them by id in viewCache.
 */
package com.draviria.joyride.audition.audition_creation.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.audition.adapter2.AuditionEventAdapter;
import app.support.AppUtils;
import app.ui.room.GridSpacingDecoration;

import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.views.MaxHeightRecyclerView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectAuditionEventPopupView extends FrameLayout {
    public Function1<? super AuditionEvent, Unit> selectShowConfigurationListener;
    public HashMap viewCache;

    // Kotlin default-argument form: bit 2 of defaultsMask defaults the attribute set, bit 4 the style.
    public SelectAuditionEventPopupView(Context context, AttributeSet set, int n, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : set, (defaultsMask & 4) != 0 ? 0 : n);
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_host_select_a_show, this);
    }

    private final void setUpRecyclerView(List<AuditionEvent> auditionEvents) {
        RecyclerView rv_host_select_a_show = (MaxHeightRecyclerView) this.findCachedView(ViewIds.rv_host_select_a_show);
        Context context = this.getContext();
        rv_host_select_a_show.setLayoutManager(new GridLayoutManager(context, 2));
        // This guard stops repeated setData calls from stacking spacing decorations. The arguments
        // are dpToPx of 40 / 2, which is 20 dp, then span count 2, then 8 dp and 11 dp converted
        // to pixels.
        if (rv_host_select_a_show.getItemDecorationCount() == 0) {
            ((MaxHeightRecyclerView)this.findCachedView(ViewIds.rv_host_select_a_show)).addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPx((float)40 / (float)2, this.getContext().getResources()), 2, AppUtils.dpToPx(8.0f, this.getContext().getResources()), AppUtils.dpToPx(11.0f, this.getContext().getResources())));
        }
        RecyclerView rv_host_select_a_show2 = (MaxHeightRecyclerView) this.findCachedView(ViewIds.rv_host_select_a_show);
        // Forwards the clicked item position to the listener as its audition event.
        final class EventClickedLambda extends Lambda
                implements Function1 {
            final List<AuditionEvent> auditionEvents;

            @Override
            public Object invoke(Object object) {
                // The adapter passes the position boxed as a Number, and Function1 requires Unit
                // as the return value.
                this.invoke(((Number)object).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int n) {
                // The position indexes the same list that was given to the adapter, and a null
                // listener throws here.
                SelectAuditionEventPopupView.this.getSelectShowConfigurationListener().invoke(this.auditionEvents.get(n));
            }

            EventClickedLambda(List<AuditionEvent> list) {
                super(1);
                this.auditionEvents = list;
            }
        }

        rv_host_select_a_show2.setAdapter(new AuditionEventAdapter(auditionEvents, (Function1)new EventClickedLambda(auditionEvents)));
    }

    public final Function1<AuditionEvent, Unit> getSelectShowConfigurationListener() {
        Function1<? super AuditionEvent, Unit> listener = this.selectShowConfigurationListener;
        // Unchecked cast that narrows the wildcard so callers can pass an AuditionEvent directly.
        return (Function1<AuditionEvent, Unit>) listener;
    }

    public final void setData(List<AuditionEvent> auditionEvents) {
        TextView tv_show_intro = (TextView) this.findCachedView(ViewIds.tv_show_intro);
        tv_show_intro.setVisibility(View.GONE);
        // The list must not be empty, since get(0) throws on an empty list. Only the first event
        // is flagged, and the others keep whatever selection they already had.
        auditionEvents.get(0).setSelected(true);
        this.setUpRecyclerView(auditionEvents);
    }

    public final void setListener(Function1<? super AuditionEvent, Unit> listener) {
        this.selectShowConfigurationListener = listener;
    }

    public final void setSelectShowConfigurationListener(Function1<? super AuditionEvent, Unit> listener) {
        this.selectShowConfigurationListener = listener;
    }

    /**
     * Same lookup as in the header view: any miss, including a stored null, falls back to
     * findViewById.
     */
    public View findCachedView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            this.viewCache.put(n, view);
        }
        return view;
    }
}

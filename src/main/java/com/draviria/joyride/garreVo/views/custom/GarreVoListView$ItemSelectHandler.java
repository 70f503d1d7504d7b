package com.draviria.joyride.garreVo.views.custom;

import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Stores the clicked position and passes the matching game to the listener
public final class GarreVoListView$ItemSelectHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object this$0;
    public final Object $showTypeInfoList;

    public GarreVoListView$ItemSelectHandler(int i, Object garreVoListView, Object list) {
        super(1);
        this.kind = i;
        this.this$0 = garreVoListView;
        this.$showTypeInfoList = list;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both kinds behave the same; the kind only records which layout built the handler. Any
        // other kind throws.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // obj is the clicked position. A value outside the list throws from get, after
            // selectedIndex has already been stored.
            int intValue = ((Number) obj).intValue();
            GarreVoListView.access$setSelectedIndex$p((GarreVoListView) this.this$0, intValue);
            GarreVoListView.access$getListener$p((GarreVoListView) this.this$0)
                    .onClickedGame((PlaygroundGame) ((List) this.$showTypeInfoList)
                    .get(GarreVoListView.access$getSelectedIndex$p((GarreVoListView) this.this$0)));
            return Unit.INSTANCE;
        }
        int intValue = ((Number) obj).intValue();
        GarreVoListView.access$setSelectedIndex$p((GarreVoListView) this.this$0, intValue);
        GarreVoListView.access$getListener$p((GarreVoListView) this.this$0)
                .onClickedGame((PlaygroundGame) ((List) this.$showTypeInfoList)
                .get(GarreVoListView.access$getSelectedIndex$p((GarreVoListView) this.this$0)));
        return Unit.INSTANCE;
    }
}

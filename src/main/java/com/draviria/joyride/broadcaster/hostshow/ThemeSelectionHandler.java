package com.draviria.joyride.broadcaster.hostshow;

import java.util.List;

import kotlin.jvm.functions.Function1;

import y0.h;
import y0.n.b.i;

// Passes the theme at the clicked position to the theme listener.
public final class ThemeSelectionHandler extends i implements Function1 {
    public final Function1 selectThemeListener;
    public final List themesList;

    public ThemeSelectionHandler(Function1 selectThemeListener, List themesList) {
        super(1);
        this.selectThemeListener = selectThemeListener;
        this.themesList = themesList;
    }

    @Override
    public Object invoke(Object obj) {
        // A position outside themesList throws IndexOutOfBoundsException before the listener is
        // called. The listener receives the list element itself.
        int position = ((Number) obj).intValue();
        this.selectThemeListener.invoke(this.themesList.get(position));
        return h.a;
    }
}

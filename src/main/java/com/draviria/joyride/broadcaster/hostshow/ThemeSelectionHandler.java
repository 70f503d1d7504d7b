/*
 * A one-argument function object that turns a clicked grid position into the theme at that
 * position and passes the theme to a listener.
 */
package com.draviria.joyride.broadcaster.hostshow;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Passes the theme at the clicked position to the theme listener.
public final class ThemeSelectionHandler extends Lambda implements Function1 {
    public final Function1 selectThemeListener;
    public final List themesList;

    public ThemeSelectionHandler(Function1 selectThemeListener, List themesList) {
        super(1);
        this.selectThemeListener = selectThemeListener;
        this.themesList = themesList;
    }

    @Override
    public Object invoke(Object boxedPosition) {
        // The position arrives boxed as a Number. A position outside themesList makes get throw
        // IndexOutOfBoundsException before the listener runs.
        int position = ((Number) boxedPosition).intValue();
        this.selectThemeListener.invoke(this.themesList.get(position));
        return Unit.INSTANCE;
    }
}

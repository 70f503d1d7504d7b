/*
 * Adapts a Kotlin no-argument function to an Android click listener, so each click on the view it
 * is attached to calls that function once.
 */
package com.draviria.joyride.battle.view.custom.matchmaking;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements View.OnClickListener {
    public final Function0 dismissListener;

    @Override
    public final void onClick(final View view) {
        this.dismissListener.invoke();
    }

    public DismissClickListener(final Function0 dismissListener) {
        this.dismissListener = dismissListener;
    }
}

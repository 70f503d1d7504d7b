/*
 * Adapts a no-argument function to a view click listener: each tap runs the stored function once,
 * whichever view was clicked.
 */
package com.draviria.joyride.milenor.view;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LearnMoreClickListener implements View.OnClickListener {
    public final Function0 learnMoreAction;

    public LearnMoreClickListener(Function0 learnMoreAction) {
        this.learnMoreAction = learnMoreAction;
    }

    @Override
    public final void onClick(View view) {
        this.learnMoreAction.invoke();
    }
}

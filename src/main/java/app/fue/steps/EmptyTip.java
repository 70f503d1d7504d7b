/*
 * Step handler that draws nothing and does nothing on activation; all other behaviour comes from
 * FueStepHandler.
 */
package app.fue.steps;

import android.view.ViewGroup;

import app.fue.FueStepHandler;

public final class EmptyTip extends FueStepHandler {
    @Override // app.fue.FueStepHandler
    public void activate() {
    }

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
    }
}

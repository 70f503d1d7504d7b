/*
 * Step handler that draws nothing; its reveal only sets the inherited revealed flag and skips
 * FueStepHandler's own reveal.
 */
package app.fue.steps;

import android.view.ViewGroup;

import app.fue.FueStepHandler;

public class FlaggedTip extends FueStepHandler {
    @Override // app.fue.FueStepHandler
    public void reveal() {
        this.revealed = true;
    }

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
    }

    @Override // app.fue.FueStepHandler
    public void activate() {
    }
}

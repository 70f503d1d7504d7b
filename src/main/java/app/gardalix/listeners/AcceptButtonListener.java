/*
 * Handles taps on the accept button of an AcceptDeclineButtonsView: the first tap marks the view
 * as responded and notifies its response listener, and every later tap only bounces the accept
 * button.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.gardalix.views.AcceptDeclineButtonsView;

import app.battle.analytics.JoyrideUtils;

public class AcceptButtonListener implements View.OnClickListener {

    public final AcceptDeclineButtonsView buttonsView;

    public AcceptButtonListener(AcceptDeclineButtonsView buttonsView) {
        this.buttonsView = buttonsView;
    }

    @Override
    public void onClick(View v) {
        if (!buttonsView.responded) {
            // The flag is set before notifying, so it stays true even if the call below throws,
            // and a second tap takes the bounce branch.
            buttonsView.responded = true;
            try {
                buttonsView.responseListener.onAccept();
                buttonsView.playRejectAnimation();
            } catch (NullPointerException e) {
            }
        } else {
            JoyrideUtils.playBounceAnimation(buttonsView.acceptButton);
        }
    }
}

/*
 * Handles taps on the reject button: until the view has responded, it bounces the reject button
 * and calls the response listener's onReject, and after that taps do nothing.
 */
package app.gardalix.listeners;

import android.view.View;

import com.draviria.joyride.gardalix.views.AcceptDeclineButtonsView;

import app.battle.analytics.JoyrideUtils;

public class DeclineButtonListener implements View.OnClickListener {

    public final AcceptDeclineButtonsView buttonsView;

    public DeclineButtonListener(AcceptDeclineButtonsView buttonsView) {
        this.buttonsView = buttonsView;
    }

    @Override
    public void onClick(View v) {
        // responded is not set here, so each reject tap before an accept calls onReject again.
        if (!buttonsView.responded) {
            try {
                JoyrideUtils.playBounceAnimation(buttonsView.rejectButton);
                // A NullPointerException, such as one from a missing responseListener, is caught
                // and dropped after the bounce has started.
                buttonsView.responseListener.onReject();
            } catch (NullPointerException e) {
            }
        }
    }
}
